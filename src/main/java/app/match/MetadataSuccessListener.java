/*
 * Forwards a successful task result to a MetadataCallback, cast to StorageMetadata; a result of
 * any other type throws ClassCastException.
 */
package app.match;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import metadata.MetadataCallback;

public final class MetadataSuccessListener implements OnSuccessListener {
    public final MetadataCallback callback;

    public MetadataSuccessListener(MetadataCallback metadataCallback) {
        this.callback = metadataCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        this.callback.onMetadata((StorageMetadata) obj);
    }
}
