// Stand-in for FirebaseStorage: one in-memory bucket per address; a() getInstance, b() getReference.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseStorage {
    private static final Map<String, FirebaseStorage> instances = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    /**
     * The app is ignored here; only the bucket picks the instance.
     */
    public static synchronized FirebaseStorage a(appcore.AppInstance app, Uri bucket) {
        String key = String.valueOf(bucket);
        FirebaseStorage storage = instances.get(key);
        if (storage == null) {
            storage = new FirebaseStorage();
            instances.put(key, storage);
        }
        return storage;
    }

    public StorageReference b(String path) {
        return new StorageReference(this, path);
    }
}
