/*
 * Adapts a task success to a ResultCallback: the task's result is dropped and onResult is called
 * with null, so only completion is reported.
 */
package app.match;

import app.ads2.ResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

public final class AvatarSuccessListener implements OnSuccessListener {
    public final ResultCallback callback;

    public AvatarSuccessListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.callback.onResult(null);
    }
}
