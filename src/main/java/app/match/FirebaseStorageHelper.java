package app.match;

import app.levels.LevelList;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import appcore.AppInstance;
import appcore.AppOptions;

import auth.AuthTokenSource;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.d0_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.GetMetadataTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.UnsupportedEncodingException;

import app.ads2.ResultCallback;

import config.ConfigBuilder;

import errors.ErrorCallback;

import inject.ValueProvider;

import interop.AppCheckTokenSource;

import metadata.MetadataCallback;

import storageutil.BackoffSender;
import storageutil.UriParser;

public final class FirebaseStorageHelper {
    public final FirebaseStorage storage;

    public FirebaseStorageHelper() {
        AppInstance appInstance = AppInstance.getInstance();
        appInstance.checkNotDeleted();
        AppOptions options = appInstance.options;
        String bucket = options.storageBucket;
        FirebaseStorage storageInstance = null;
        // With no bucket configured, the default storage instance is used.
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
        // Metadata is read for "logs/<str>".
        StorageReference reference = this.storage.b(d0_2.e("logs/", str));
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        GetMetadataTask metadataTask = new GetMetadataTask();
        metadataTask.a = reference;
        metadataTask.b = taskCompletionSource;
        Uri rootUri = reference.a.buildUpon().path("").build();
        FirebaseStorage storage = reference.b;
        Preconditions.a("storageUri cannot be null", rootUri != null);
        Preconditions.a("FirebaseApp cannot be null", storage != null);
        String path = rootUri.getPath();
        // 47 is '/'; both sides keep only the last path segment.
        int lastIndexOf = path.lastIndexOf(47);
        if (lastIndexOf != -1) {
            path = path.substring(lastIndexOf + 1);
        }
        String path2 = reference.a.getPath();
        int lastIndexOf2 = path2.lastIndexOf(47);
        // Throws when the reference's last segment matches the bucket root's empty one. An empty
        // str gives "logs/", which ends in an empty segment and so throws.
        if (path.equals(lastIndexOf2 != -1 ? path2.substring(lastIndexOf2 + 1) : path2)) {
            throw new IllegalArgumentException("getMetadata() is not supported at the root of the bucket.");
        }
        Object backoffDefault = BackoffSender.DEFAULT;
        AppInstance app = storage.a;
        app.checkNotDeleted();
        Context context = app.context;
        ValueProvider<AuthTokenSource> authProvider = storage.b;
        // Auth and App Check providers are optional; without them the request is sent with no
        // token of that kind.
        AuthTokenSource authSource = authProvider != null ? authProvider.get() : null;
        ValueProvider<AppCheckTokenSource> appCheckProvider = storage.c;
        AppCheckTokenSource appCheckSource = appCheckProvider != null ? appCheckProvider.get() : null;
        metadataTask.d = new BackoffSender(context, authSource, appCheckSource);
        ConfigBuilder.executor.execute(metadataTask);
        // Listeners are attached after the task is started; a Task still runs listeners added
        // after it has completed.
        taskCompletionSource.getTask().addOnSuccessListener(new MetadataSuccessListener(metadataCallback)).addOnFailureListener(new StorageErrorListener(errorCallback));
    }

    public final void uploadLog(String str, String str2, ResultCallback callback) {
        // Null or empty content uploads nothing, and the callback is never called.
        if (!LevelList.isNullOrEmpty(str2)) {
            StorageReference reference = this.storage.b(d0_2.e("logs/", str));
            // Encoded with the platform default charset, UTF-8 on Android.
            byte[] bytes = str2.getBytes();
            Preconditions.a("bytes cannot be null", bytes != null);
            UploadTask uploadTask = new UploadTask(reference, bytes);
            if (uploadTask.j(2)) {
                uploadTask.n();
            }
            // The callback is optional; without it the upload runs with no success notice.
            if (callback != null) {
                uploadTask.b.a(null, null, new UploadSuccessListener(callback));
            }
        }
    }
}
