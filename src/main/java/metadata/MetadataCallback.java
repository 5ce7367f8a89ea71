package metadata;

import com.google.firebase.storage.StorageMetadata;

/** Told the metadata of a stored object that exists. */
public interface MetadataCallback {
    void onMetadata(StorageMetadata metadata);
}
