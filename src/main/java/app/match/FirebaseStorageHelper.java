/*
 * Opens Firebase Storage for the app's configured bucket, or with no bucket URL when none is set.
 * It then works on log files under "logs/": it fetches their metadata and uploads text to them.
 * Results reach the caller through small listener adapters.
 */
package app.match;

import app.levels.LevelList;

import android.net.Uri;
import android.util.Log;

import appcore.AppInstance;
import appcore.AppOptions;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.d0_2;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.UnsupportedEncodingException;

import app.ads2.ResultCallback;

import errors.ErrorCallback;

import metadata.MetadataCallback;

import storageutil.UriParser;

public final class FirebaseStorageHelper {
    public final FirebaseStorage storage;

    public FirebaseStorageHelper() {
        AppInstance appInstance = AppInstance.getInstance();
        appInstance.checkNotDeleted();
        AppOptions options = appInstance.options;
        String bucket = options.storageBucket;
        FirebaseStorage storageInstance = null;
        // No bucket is configured, so the storage instance is created without a bucket URL.
        if (bucket == null) {
            storageInstance = FirebaseStorage.a(appInstance, null);
        } else {
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                appInstance.checkNotDeleted();
                storageInstance = FirebaseStorage.a(appInstance, UriParser.normalize("gs://" + options.storageBucket));
            } catch (UnsupportedEncodingException e) {
                Log.e("FirebaseStorage", "Unable to parse bucket:".concat(bucket), e);
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
        }
        this.storage = storageInstance;
    }

    public final void fetchLogMetadata(String str, ErrorCallback errorCallback, MetadataCallback metadataCallback) {
        StorageReference reference = this.storage.b(d0_2.e("logs/", str));
        // StorageErrorListener forwards only StorageException code -13010, so other failures never
        // reach errorCallback.
        reference.getMetadata().addOnSuccessListener(new MetadataSuccessListener(metadataCallback)).addOnFailureListener(new StorageErrorListener(errorCallback));
    }

    public final void uploadLog(String str, String str2, ResultCallback callback) {
        // Null or empty text uploads nothing, and the callback is never called.
        if (!LevelList.isNullOrEmpty(str2)) {
            StorageReference reference = this.storage.b(d0_2.e("logs/", str));
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = str2.getBytes();
            Preconditions.a("bytes cannot be null", bytes != null);
            UploadTask uploadTask = new UploadTask(reference, bytes);
            if (uploadTask.j(2)) {
                uploadTask.n();
            }
            // The callback is optional; when given, it is called with null after a successful
            // upload.
            if (callback != null) {
                uploadTask.b.a(null, null, new UploadSuccessListener(callback));
            }
        }
    }
}
