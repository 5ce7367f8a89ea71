package app.dialogs;

import app.game.PuzzleGame;

import elmelio.icheckers.IChAppActivity;

/**
 * Base of the online controller: the hosting activity, the shared settings, the registered
 * remote-move handler and the path of the current online session (null when there is none).
 */
public abstract class BaseOnlineGame {
   public IChAppActivity activity;
   public PuzzleGame settings;
   public boolean loading;
   public RemoteMoveHandler remoteMoveHandler;
   public String sessionPath;

   public abstract void startGameFlow();

   public abstract void startIfReady();

   public abstract void showLeaderboards();

   public abstract void showSettingsDialog();

   public abstract String getProviderTag();

   public abstract void unlockAchievements();

   public abstract void submitLeaderboards();

   /** An online session is open once matchmaking has set its path. */
   public boolean isReady() {
      return this.sessionPath != null;
   }

   /** Signs in again at start when auto-login was switched on and nobody is signed in. */
   public void checkSignIn() {
      if(this.settings.preferences.getBoolean("AutologinKey", false) && !this.activity.isSignedIn()) {
         this.activity.signInHelper.signIn(true);
      }
   }
}
