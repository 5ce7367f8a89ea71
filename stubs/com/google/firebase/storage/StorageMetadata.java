// Stand-in for Firebase StorageMetadata: path and size of a stored object.
package com.google.firebase.storage;

public final class StorageMetadata {
    public final String path;
    public final long size;

    StorageMetadata(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
