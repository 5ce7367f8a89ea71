/*
 * Forwards only the end of an animation to the callback it is built with, passing the finished
 * Animator as the result.
 */
package xa;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ads2.ResultCallback;

/**
 * Reports the end of an animation to a callback.
 */
public final class CallbackAnimatorListener extends AnimatorListenerAdapter {
    public final ResultCallback callback;

    public CallbackAnimatorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation also reaches this method, so the callback runs then too.
        callback.onResult(animation);
    }
}
