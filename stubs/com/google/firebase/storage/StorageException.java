// Stand-in for Firebase StorageException: a is the error code.
package com.google.firebase.storage;

public final class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public final int a;

    public StorageException(int code) {
        super("Storage error " + code);
        this.a = code;
    }
}
