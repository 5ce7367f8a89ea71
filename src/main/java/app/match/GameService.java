package app.match;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

import java.util.UUID;

import app.dialogs.PlayerProfile;

/**
 * The activity's sign-in: the chosen service, the Firebase auth and the signed-in profile. The
 * profile key and the chosen service are kept in the host's preferences, so a player keeps the
 * same key between sign-ins.
 */
public final class GameService {
    public enum ServiceType { None, Anonymous, GoogleGames }

    public ServiceType serviceType;
    public FirebaseSignInFragment host;
    public FirebaseSignInFragment listener;
    public FirebaseAuth auth;
    public String tag;
    public PlayerProfile currentProfile;

    public final void signIn(boolean silent) {
        signIn(null, null);
    }

    public final void startSignInIntent(Object account, Object callback) {
        signIn(account, callback);
    }

    public final void signIn(Object account, Object callback) {
        if (this.auth == null || this.host == null) {
            return;
        }
        SharedPreferences prefs = this.host.getSharedPreferences("SignIn", Context.MODE_PRIVATE);
        // A silent sign-in at start uses the service chosen last time; with none chosen yet it
        // does nothing.
        if (this.serviceType == ServiceType.None) {
            this.serviceType = ServiceType.valueOf(prefs.getString("ServiceType", "None"));
            if (this.serviceType == ServiceType.None) {
                return;
            }
        }
        String key = prefs.getString("PlayerKey", null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("PlayerKey", key).putString("ServiceType", this.serviceType.name()).commit();
        PlayerProfile profile = new PlayerProfile();
        profile.key = key;
        profile.name = prefs.getString("PlayerName", "Player-" + key.substring(0, 6));
        profile.photoUrl = "";
        this.auth.f = profile;
        this.currentProfile = profile;
        if (this.listener != null) {
            this.listener.onSignedIn();
        }
    }
}
