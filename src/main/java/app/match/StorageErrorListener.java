/*
 * Passes a storage failure to an ErrorCallback only when it is a StorageException with code
 * -13010; every other failure is dropped without notice.
 */
package app.match;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import errors.ErrorCallback;

public final class StorageErrorListener implements OnFailureListener {
    public final ErrorCallback callback;

    public StorageErrorListener(ErrorCallback errorCallback) {
        this.callback = errorCallback;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        if ((exc instanceof StorageException) && ((StorageException) exc).a == -13010) {
            this.callback.onError(exc);
        }
    }
}
