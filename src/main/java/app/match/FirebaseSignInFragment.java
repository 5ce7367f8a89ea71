/*
 * Base activity that binds a GameService to FirebaseAuth when it is created. On start it reloads
 * the player's profile when a Firebase user exists but no profile is loaded. It also answers
 * whether a player is signed in and who they are. These methods share the helper's auth,
 * serviceType and currentProfile.
 */
package app.match;

import android.os.Bundle;
import android.util.Log;

import app.dialogs.PlayerProfile;

import com.google.firebase.auth.FirebaseAuth;

public abstract class FirebaseSignInFragment extends androidx.fragment.app.FragmentActivity {
    public String signInTag;
    public GameService signInHelper = null;

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A subclass may assign its own helper before onCreate; otherwise a plain one with service
        // type None is made here.
        if (this.signInHelper == null) {
            GameService gameService = new GameService();
            gameService.serviceType = GameService.ServiceType.None;
            this.signInHelper = gameService;
        }
        GameService gameService2 = this.signInHelper;
        String str = this.signInTag;
        gameService2.host = this;
        gameService2.listener = this;
        // If getInstance throws, auth keeps its previous value, which is null for a fresh helper,
        // and tag stays unset; onStart and isSignedIn check auth for null.
        try {
            gameService2.auth = FirebaseAuth.getInstance();
            gameService2.tag = str;
        } catch (Exception e) {
            Log.e("SignIn", "Error on FB setuping.");
        }
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onDestroy() {
        FirebaseAuth firebaseAuth = this.signInHelper.auth;
        if (firebaseAuth != null) {
            firebaseAuth.f();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onStart() {
        super.onStart();
        GameService gameService = this.signInHelper;
        // Signed in but with no profile loaded yet, the helper signs in again so the profile gets
        // filled.
        if (gameService != null && gameService.auth != null && isSignedIn() && getCurrentUser() == null) {
            this.signInHelper.signIn(null, null);
        }
    }

    /** Called once a sign-in has completed. */
    public void onSignedIn() {
    }

    public PlayerProfile getCurrentUser() {
        GameService gameService = this.signInHelper;
        if (gameService.auth.f != null) {
            return gameService.currentProfile;
        }
        return null;
    }

    public final boolean isSignedIn() {
        GameService gameService = this.signInHelper;
        FirebaseAuth firebaseAuth = gameService.auth;
        if (firebaseAuth == null || firebaseAuth.f == null) {
            return false;
        }
        // With service type None the method reports false even while Firebase holds a user.
        if (gameService.serviceType == GameService.ServiceType.None) {
            if (firebaseAuth != null) {
                firebaseAuth.f();
                return false;
            }
            return false;
        }
        // A user whose profile is not loaded yet is still signed in; onStart then loads it.
        return true;
    }
}
