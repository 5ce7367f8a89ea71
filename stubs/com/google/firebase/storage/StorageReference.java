// Stand-in for Firebase StorageReference: a path in the in-memory bucket.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StorageReference {
    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    /**
     * Completes the task before returning; Firebase completes it later, after fetching from its
     * servers.
     */
    public Task<byte[]> getBytes(long maxSize) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        byte[] bytes;
        synchronized (storage) {
            bytes = storage.files.get(path);
        }
        if (bytes == null) source.setException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND));
        else if (bytes.length > maxSize) source.setException(new StorageException(StorageException.ERROR_UNKNOWN));
        else source.setResult(bytes.clone());
        return source.getTask();
    }

    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        byte[] bytes;
        synchronized (storage) {
            bytes = storage.files.get(path);
        }
        // Metadata holds only path and size here.
        if (bytes == null) source.setException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND));
        else source.setResult(new StorageMetadata(path, bytes.length));
        return source.getTask();
    }
}
