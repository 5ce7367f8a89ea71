// Stand-in for Firebase UploadTask: j(2) queues the task once, n() stores the bytes,
// b holds the success listeners.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class UploadTask {
    private final StorageReference ref;
    private final byte[] bytes;
    private int state;
    private final TaskCompletionSource<Object> done = new TaskCompletionSource<>();
    public final Listeners b = new Listeners();

    public UploadTask(StorageReference ref, byte[] bytes) {
        this.ref = ref;
        this.bytes = bytes;
    }

    public synchronized boolean j(int newState) {
        if (state != 0) return false;
        state = newState;
        return true;
    }

    public void n() {
        synchronized (ref.storage) {
            ref.storage.files.put(ref.path, bytes.clone());
        }
        done.setResult(new StorageMetadata(ref.path, bytes.length));
    }

    public final class Listeners {
        /**
         * Activity and executor are ignored: the listener is not bound to the activity or run on
         * the executor.
         */
        public void a(Activity activity, Executor executor, OnSuccessListener listener) {
            done.getTask().addOnSuccessListener(listener);
        }
    }
}
