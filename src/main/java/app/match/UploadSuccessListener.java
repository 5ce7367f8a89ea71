/*
 * Reports upload completion to a ResultCallback by calling onResult with null; the task's result
 * is not passed on.
 */
package app.match;

import app.ads2.ResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UploadSuccessListener implements OnSuccessListener {
    public final ResultCallback callback;

    public UploadSuccessListener(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.callback.onResult(null);
    }
}
