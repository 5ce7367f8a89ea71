// Stand-in for FirebaseOptions: no storage bucket is configured, so the default storage is used.
package appcore;

public final class AppOptions {
    public String storageBucket;
}
