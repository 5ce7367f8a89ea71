/*
 * Runs when the lookup of the log fails, and treats that failure as the log not existing. It
 * uploads a new log holding only the player's e-mail and a newline. KeySignInEmailLogged is set to
 * true in the game's preferences only after that upload reports a result.
 */
package storage;

import app.ads2.ResultCallback;
import app.game.PuzzleGame;
import app.match.FirebaseStorageHelper;

import errors.ErrorCallback;

/** The month's sign-in log does not exist yet: it is created with the player's e-mail. */
public final class SignInLogFailureListener implements ErrorCallback {
    public final FirebaseStorageHelper helper;
    public final String log;
    public final PuzzleGame settings;

    public SignInLogFailureListener(FirebaseStorageHelper helper, String log, PuzzleGame settings) {
        this.helper = helper;
        this.log = log;
        this.settings = settings;
    }

    @Override
    public void onError(Exception e) {
        this.helper.uploadLog(this.log, this.settings.getPlayer().email + "\n", new ResultCallback() {
            @Override
            public void onResult(Object result) {
                settings.preferences.edit().putBoolean("KeySignInEmailLogged", true).commit();
            }
        });
    }
}
