/*
 * Runs when the log's metadata is found. It downloads the whole log, appends the player's e-mail
 * and a newline, and uploads the result under the same log name. KeySignInEmailLogged is set to
 * true only once that upload reports back.
 */
package storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import app.ads2.ResultCallback;
import app.game.PuzzleGame;
import app.match.FirebaseStorageHelper;

import metadata.MetadataCallback;

/** The month's sign-in log exists: the player's e-mail is appended to it. */
public final class SignInLogSuccessListener implements MetadataCallback {
    public final FirebaseStorageHelper helper;
    public final String log;
    public final PuzzleGame settings;

    public SignInLogSuccessListener(FirebaseStorageHelper helper, String log, PuzzleGame settings) {
        this.helper = helper;
        this.log = log;
        this.settings = settings;
    }

    @Override
    public void onMetadata(StorageMetadata metadata) {
        // The stored size from the metadata is the byte limit, so the download reads the full log.
        // The bytes are then decoded with the platform default charset.
        this.helper.storage.b("logs/" + this.log).getBytes(metadata.size).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                helper.uploadLog(log, new String(bytes) + settings.getPlayer().email + "\n", new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        settings.preferences.edit().putBoolean("KeySignInEmailLogged", true).commit();
                    }
                });
            }
        });
    }
}
