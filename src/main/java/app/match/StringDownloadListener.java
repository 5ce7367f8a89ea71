/*
 * Turns downloaded bytes into a String using the platform default charset and hands it to
 * LogSync.onLogDownloaded.
 */
package app.match;

import com.google.android.gms.tasks.OnSuccessListener;

public final class StringDownloadListener implements OnSuccessListener<byte[]> {
    public final LogSync callback;

    public StringDownloadListener(LogSync logSync) {
        this.callback = logSync;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(byte[] bArr) {
        String text = new String(bArr);
        this.callback.onLogDownloaded(text);
    }
}
