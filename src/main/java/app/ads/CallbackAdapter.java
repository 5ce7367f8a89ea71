package app.ads;

import ads.AdManager;
import app.ads2.ResultCallback;

/**
 * kind and target type must match: onResult expects an AdManager for kind 4.
 */
public final class CallbackAdapter implements ResultCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 4: {
                ((AdManager) target).showFullScreen(null);
                return;
            }
        }
    }
}
