/*
 * Runs the online side of a checkers match: it sends encoded OnlineMessage bytes to the opponent,
 * reacts to incoming moves, draw offers, timeouts and censorship reports, and records each
 * finished game. finishGame is the common end point, and surrender, accepted draws, timeouts and
 * terminated sessions reach it before resetTurn clears the board, the turn timer and the request
 * flags. Several methods cast this to GameChatFragment, so the concrete instance must be one or
 * those calls throw ClassCastException. The flags drawOffered, drawPrompted, startRequested,
 * newGameRequested and rematchRequested are shared between dialogs and message handlers and are
 * cleared together in resetGameState.
 */
package app.dialogs;

import app.levels.OnlineMessage;
import app.levels.LevelList;
import app.levels.PlayerStats;

import app.menu.ActionMenu;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import clock.AdClock;

import app.ads2.AppSettings;
import app.ads2.MoveTiming;
import app.ads2.ResultCallback;
import app.levels.ResultHandler;

import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzbw;
import com.google.android.gms.internal.games_v2.zzdq;
import com.google.android.gms.internal.games_v2.zzfk;
import app.match.IgnoreFailureListener;
import app.match.ResultDispatchListener;

import checkers.CheckersGame;
import core.Color2;
import ia.GameStatus;
import app.levels.LevelRecord;
import app.opponent.Opponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

import elmelio.icheckers.R;
import elmelio.ui.games.ColorListener;
import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.OnlineState;
import elmelio.ui.games.SavedGameInfo;

import app.match.GameChatFragment;
import app.match.GameService;

import ta.SnapshotCompleteListener;
import ta.SnapshotContinuation;

import app.game.CheckersScreen;
import app.game.PuzzleGame;

import online.TurnTimer;

import app.ui.BaseDialog;

import app.dialog.DoubleButtonDialog;
import app.dialog.WaitingDialog;

import display.DisplayUtils;

public abstract class AbstractOnlineGame extends BaseOnlineGame {
   public CheckersScreen gameController;
   public SavedGameInfo currentGameInfo;
   /**
    * Queued moves; clearPending holds this list's lock while emptying it.
    */
   public ArrayList pendingMoves;
   /**
    * Set when the local player sends a draw offer; proposeDraw ignores further requests while it
    * is set, and showDrawOffer clears it when the opponent offers instead.
    */
   public boolean drawOffered;
   /**
    * Set once an incoming draw offer has been shown, so repeated offers open no more dialogs until
    * proposeDraw or resetGameState clears it.
    */
   public boolean drawPrompted;
   public boolean newGameRequested;
   public boolean rematchRequested;
   /**
    * Guards startIfReady so the ready message is sent at most once until resetGameState clears it.
    */
   public boolean startRequested;
   public ImageBuffer avatarBuffer;
   public boolean waitingForOpponent;
   public ResultHandler gameLog;
   public TurnTimer turnTimer;
   public Opponent opponentStats;

   /**
    * Chooses the send path in sendMessage; static, so it applies to every instance.
    */
   public static boolean useBlockingSend;

   public abstract void onBluetoothChosen();

   public abstract void sendBytes(byte[] data);

   public abstract void sendComplaint(String text);

   /**
    * Alternates the starting colour between calls through the static LevelList.playerSide, seeding
    * it randomly on first use. For example, if the seed is WHITE the calls return BLACK, then
    * WHITE, then BLACK.
    */
   public static Color2 pickStartingColor() {
      if(LevelList.playerSide == null)
         LevelList.playerSide = new Random().nextBoolean() ? Color2.WHITE : Color2.BLACK;
      return LevelList.playerSide = LevelList.playerSide.opposite();
   }

   public final void sendMessage(OnlineMessage message) {
      // Both branches encode the message the same way; the flag only decides whether sendBytes is
      // reached through the GameChatFragment cast or through the abstract method on this.
      if(useBlockingSend) {
         byte[] data = message.getBytes();
         ((GameChatFragment)this).sendBytes(data);
      }
      else {
         byte[] data = message.getBytes();
         this.sendBytes(data);
      }
   }

   public final void sendPlayerInfo() {
      // Anonymous players serialize with the first flag false and never advertise an avatar;
      // others advertise one only when a custom avatar exists.
      boolean anonymous = activity.signInHelper.serviceType == GameService.ServiceType.Anonymous;
      boolean avatarReady = !anonymous && settings.hasCustomAvatar();
      Opponent playerInfo = settings.getPlayer();
      String data = playerInfo.serialize(!anonymous, avatarReady);
      // The serialized data gets a prefix and is then converted with the platform default charset.
      data = c_2.e(6) + data;
      byte[] bytes = data.getBytes();
      ((GameChatFragment)this).sendBytes(bytes);
   }

   /**
    * Records a finished game: in online mode it updates rating, history, win/draw/loss counters
    * and coins, saves them and submits achievements and leaderboards; otherwise it updates the
    * per-level record. Any exception is printed and swallowed, so a failure leaves the later steps
    * undone.
    */
   public final void finishGame(int winPoints, boolean draw, boolean won) {
      try {
         if(AppSettings.initialized) {
            long adClickTime = this.settings.preferences.getLong("AdClickTimeKey", 0L);
            // Results are not counted within 10 seconds of the last ad click
            if(((Date)AdClock.now().value).getTime() - adClickTime > 10000L) {

               String currentName = ((GameChatFragment)this).remotePlayer != null && ((GameChatFragment)this).remotePlayer.playerKey != null?((GameChatFragment)this).remotePlayer.playerKey:null;
               Opponent currentRating = this.settings.getPlayer();
               // The opponent rating falls back to 1287, is replaced by the saved game's PlayerELO
               // and then by the opponent's stats; only that last source marks the ratings as
               // available.
               float opponentRating = 1287;
               boolean ratingsAvailable = false;
               if(this.currentGameInfo != null) {
                  opponentRating = this.currentGameInfo.PlayerELO;
               }

               if(this.opponentStats != null) {
                  opponentRating = (float)this.opponentStats.elo;
                  ratingsAvailable = true;
               }

               // Score for the rating update: 1 for a win, 0.5 for a draw, 0 for a loss.
               float result = 1.0F;
               if(draw) {
                  result = 0.5F;
               }
               else if(won) {
                  result = 1.0F;
               }
               else {
                  result = 0.0F;
               }

               currentRating.updateRating(opponentRating, result, ratingsAvailable);
               // The game is stamped with coins, rating change and end time, added to history and
               // then dropped, so a second finishGame call cannot add it again.
               if(this.currentGameInfo != null) {
                  this.currentGameInfo.addedCoins = winPoints;
                  this.currentGameInfo.addedELO = currentRating.eloChange;
                  this.currentGameInfo.EndTime = ((Date)AdClock.now().value).getTime();
                  this.currentGameInfo.addedScores = 0;
                  // Win points in history: +1 for a win, 0 for a draw, -1 for a loss.
                  if(draw) {
                     this.currentGameInfo.addedWinPoints = 0;
                  }
                  else if(won) {
                     this.currentGameInfo.addedWinPoints = 1;
                  }
                  else {
                     this.currentGameInfo.addedWinPoints = -1;
                  }

                  this.currentGameInfo.savedGame = this.gameController.createSavedGame();
                  this.settings.getSavedGamesHistory().add(this.currentGameInfo);
                  this.currentGameInfo = null;
               }

               if(draw) {
                  ++currentRating.draws;
               }
               else if(won) {
                  ++currentRating.wins;
               }
               else {
                  ++currentRating.losses;
               }

               currentRating.coins += winPoints;

               // Stats, history and online info are stored locally before the cloud snapshot is
               // written.
               this.settings.saveStats();
               this.settings.saveHistory();
               this.settings.saveOnlineInfo();
               this.saveSnapshot(this.settings, false);
            }

            // Achievements and leaderboards are submitted even when the ad-click window skipped
            // the stat update.
            this.unlockAchievements();
            this.submitLeaderboards();
         }
         else {
            // More than one point counts as a high result for the level record.
            boolean high = winPoints > 1;
            PlayerStats levelStats = this.settings.getStats();
            // The index is made 1-based relative to minDifficulty. For example, difficulty 7 with
            // minimum 5 gives 3.
            int currentLevel = this.settings.getDifficulty() - this.settings.minDifficulty + 1;
            LevelRecord levelRecord = (LevelRecord)(levelStats.levels).get(currentLevel);
            levelRecord = levelRecord == null?new LevelRecord(currentLevel):levelRecord;
            Opponent playerInfo = this.settings.getPlayer();
            // Level games never change the rating, so the last rating change is zeroed before the
            // mode check.
            playerInfo.eloChange = 0.0F;
            // Outside levels mode nothing is recorded and the method ends here.
            if(!OnlineState.levelsMode) {
               return;
            }

            // A level with no record yet gets this new one in its table.
            levelStats.levels.put(currentLevel, levelRecord);
            playerInfo.coins += winPoints;
            if(draw) {
               levelRecord.record(LevelRecord.Outcome.Draw, new MoveTiming(0L), high);
            }
            else if(won) {
               levelRecord.record(LevelRecord.Outcome.Win, new MoveTiming(0L), high);
            }
            else {
               levelRecord.record(LevelRecord.Outcome.Lost, new MoveTiming(0L), high);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Asks for confirmation; on yes it notifies the opponent, records a loss with -1 points when
    * canUndo holds, and resets the turn in every case. Cancel does nothing.
    */
   public void confirmSurrender() {
      DoubleButtonDialog.show(activity, R.string.term_menu_surrender, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
         public final void onClick(View p1) {
            sendMessage(new OnlineMessage(7, ""));
            if(gameController.canUndo()) {
               gameController.getClass();
               finishGame(-1, false, false);
            }

            resetTurn();
         }
      }, null);
   }

   /**
    * Writes the player data to the Play Games snapshot named Snapshot-MyInfo; other sign-in types
    * skip it. A waiting dialog is shown first, open failures go to IgnoreFailureListener, and
    * SnapshotContinuation performs the write with gameState and allowAdd.
    */
   public final void saveSnapshot(OnlineState gameState, boolean allowAdd) {
      if(activity.signInHelper.serviceType == GameService.ServiceType.GoogleGames) {
         DisplayUtils snapshotsClient = new DisplayUtils();
         WaitingDialog.showWaiting(activity);
         zzbw.zzb();
         new zzfk(zzaq.zza(zzbw.zzc())).open("Snapshot-MyInfo", true, 3).addOnFailureListener(new IgnoreFailureListener()).continueWith(new SnapshotContinuation(snapshotsClient, gameState, allowAdd)).addOnCompleteListener(new SnapshotCompleteListener());
      }

   }

   @Override
   public final void startGameFlow() {
      // Signing out first ends any running session, which counts an unfinished online game as a
      // loss of -2 points.
      this.signOut();
      this.activity.updateButtonVisibility();
      // The dialog offers three routes: a chosen colour starts a local game, the online callback
      // starts sign-in, and the last callback hands over to onBluetoothChosen.
      NewGameDialog.show(this.activity, this.settings, true, new ColorListener() {
         public final void onColorChosen(Color2 color) {
            settings.setMyCheckersAreWhites(color == Color2.WHITE);

            try {
               gameController.beginGame(true);
            } catch(Exception e) {
               e.printStackTrace();
            }
         }
      }, null, new ResultCallback() {
         public final void onResult(Object status) {
            // Online play needs a sign-in helper with auth; without one only an error is shown.
            if(activity.signInHelper != null && activity.signInHelper.auth != null) {
               c_2.i(settings.preferences, "AutologinKey", true);
               // With no active network a connection error is shown instead of signing in.
               if(settings.connectivityManager.getActiveNetworkInfo() != null) {
                  if(activity.isSignedIn()) {
                     // Signed in but without a current user, the sign-in intent is started before
                     // signIn.
                     if(activity.getCurrentUser() == null) {
                        activity.signInHelper.startSignInIntent(null, null);
                     }
                     activity.signInHelper.signIn(true);
                  } else {
                     // Not signed in: the user picks Play Games, Google or guest sign-in from a
                     // menu handled by SignInMenuListener.
                     ActionMenu signInOptions = new ActionMenu(activity);
                     signInOptions.addItem(R.string.term_button_signin_play_games, false, false);
                     signInOptions.addItem(R.string.term_button_signin_google, false, false);
                     signInOptions.addItem(R.string.term_button_signin_guest, false, false);
                     signInOptions.show(new SignInMenuListener(activity, signInOptions));
                  }
               } else {
                  BaseDialog errorDialog = new BaseDialog(activity);
                  errorDialog.setContent(R.string.term_error_header, R.string.term_message_check_connection, false);
                  errorDialog.setPositiveButton(R.string.term_button_ok, null);
                  BaseDialog.showDialog(activity, errorDialog);
               }
            } else {
               DisplayUtils.showError(activity, "Online is not setup properly.");
            }
         }
      }, new ResultCallback() {
         public final void onResult(Object status) {
            onBluetoothChosen();
         }
      });
   }

   @Override
   public void startIfReady() {
      // A pending new-game request wins over sending the ready message, and startRequested keeps
      // the ready message from going out twice.
      if(!this.startRequested) {
         if(this.newGameRequested) {
            this.startNewGame();
         } else if(this.isReady()) {
            this.startRequested = true;
            this.sendMessage(new OnlineMessage(10, ""));
         }
      }

   }

   @Override
   public final void showLeaderboards() {
      GameService.ServiceType serviceType = activity.signInHelper.serviceType;
      // Leaderboards exist only for Play Games sign-in; other sign-in types get a message asking
      // to sign in that way.
      if(serviceType == GameService.ServiceType.GoogleGames) {
         zzbw.zzb();
         new zzdq(zzaq.zza(zzbw.zzc())).getAllLeaderboardsIntent().addOnSuccessListener(new ResultDispatchListener(activity, 1)).addOnFailureListener(new IgnoreFailureListener());
      }
      else {
         BaseDialog.showMessage(activity, this.settings.resources.getString((int) R.string.term_notification_header), this.settings.resources.getString((int) R.string.term_message_signin_with_play_games), this.settings.resources.getString((int) R.string.term_button_ok));
      }

   }

   @Override
   public final void showSettingsDialog() {
      PuzzleGame settings = this.settings;
      Opponent playerInfo = settings.getPlayer();
      ProfileDialog dialog = ProfileDialog.createPlayerInfoDialog(true, this, settings,
              playerInfo, this.activity.getCurrentUser(), null);
      ImageButton buttonView = dialog.findViewById(R.id.btnVip);
      // The VIP button keeps its layout visibility unless the player is VIP.
      if(playerInfo.vip) {
         buttonView.setVisibility(View.VISIBLE);
      }

      Button restoreButton = dialog.findViewById(R.id.dialogButtonRestore);
      Button resetButton = dialog.findViewById(R.id.dialogButtonReset);

      final Button finalRestoreButton = restoreButton;
      final Button finalResetButton = resetButton;
      // Reset is wired to SaveOnlineInfoClickListener and restore to LoadOnlineInfoClickListener;
      // the edit listener also receives both buttons.
      resetButton.setOnClickListener(new SaveOnlineInfoClickListener(dialog, settings, this));
      restoreButton.setOnClickListener(new LoadOnlineInfoClickListener(dialog, settings, this));
      // Anonymous players get no profile edit button.
      if(this.activity.signInHelper.serviceType != GameService.ServiceType.Anonymous) {
         ImageButton updateButton = dialog.findViewById(R.id.btnOnlineInfoSettings);
         updateButton.setVisibility(View.VISIBLE);
         updateButton.setOnClickListener(new ProfileEditClickListener(settings, playerInfo,
                 finalRestoreButton, finalResetButton, this, dialog));
      }

      dialog.show();
   }

   /**
    * Records a draw with 0 points when canUndo holds, resets the turn, and only then tells the
    * opponent.
    */
   public void acceptDraw() {
      if(this.gameController.canUndo()) {
         this.finishGame(0, true, false);
      }

      this.resetTurn();
      this.sendMessage(new OnlineMessage(9, ""));
   }

   /**
    * Only when the connection is ready: picks the alternating colour, starts locally, discards
    * queued moves from the previous game, then sends the colour as WHITE or BLACK, a follow-up
    * message and this player's info, in that order.
    */
   public final void startNewGame() {
      if(this.isReady()) {
         Color2 color = pickStartingColor();
         this.startGameAs(color);
         this.clearPending();
         this.sendMessage(new OnlineMessage(4, color == Color2.WHITE? "WHITE":"BLACK"));
         this.sendMessage(new OnlineMessage(12, ""));
         this.sendPlayerInfo();
      }

   }

   /**
    * Returns true after dropping a reported opponent whose display name is on the block list: it
    * reports a Block, ends the session without recording a loss, shows a toast and starts a new
    * challenge. Otherwise it returns false and changes nothing.
    */
   public final boolean handleBlacklisted() {
      if(this.isReady() && ((GameChatFragment)this).reportedPlayer != null && this.settings.isBlockedPlayer(((GameChatFragment)this).reportedPlayer.displayName, true)) {
         this.reportPlayer(3);
         WaitingDialog.dismissCurrent();
         this.endSession(false);
         Toast.makeText(this.activity, "The player was eliminated by BLACK list.", Toast.LENGTH_SHORT).show();
         if(((GameChatFragment)this).inPrivateRoom) {
            ((GameChatFragment)this).inPrivateRoom = true;
            // In a private room the stored room code is reused with its dashes removed; otherwise
            // a public challenge uses getPrivateRoomCode.
            String code = ((GameChatFragment)this).settings.preferences.getString("PrivateRoomKey", "");
            code = code != null?code.replaceAll("-", ""):code;
            ((GameChatFragment)this).startChallenge(code, false);
         } else {
            ((GameChatFragment)this).inPrivateRoom = false;
            ((GameChatFragment)this).startChallenge(((GameChatFragment)this).getPrivateRoomCode(), true);
         }

         return true;
      } else {
         return false;
      }
   }

    /**
     * Non-final, so a subclass can supply its own room code.
     */
    public String getPrivateRoomCode() {
        settings.getClass();
        return "";
    }

    /**
     * Ends the session as a termination, then calls the auth object only when the activity reports
     * being signed in and auth exists.
     */
    public final void signOut() {
      c_2.i(this.settings.preferences, "AutologinKey", false);
      this.activity.getClass();
      this.endSession(true);
      if(this.activity.isSignedIn() && this.activity.signInHelper.auth != null) {
         this.activity.signInHelper.auth.f();
      }

   }

   /**
    * When connected, releases the shared game state, records a -2 loss if termination is asked and
    * canUndo holds, resets the turn and clears the session path, avatar buffer and active flag.
    * When not connected it only closes any waiting dialog.
    */
   public final void endSession(boolean termination) {
      if(this.isReady()) {
         ((GameChatFragment)this).gameState.release();
         if(termination && this.gameController.canUndo()) {
            this.gameController.getClass();
            this.finishGame(-2, false, false);
         }

         this.resetTurn();
         this.sessionPath = null;
         this.avatarBuffer.reset();
         this.settings.sessionActive = false;
      } else {
         WaitingDialog.dismissCurrent();
      }

   }

   /**
    * Counts how often this player's avatar or chat was censored and, for Block, adds the reported
    * player's name to the stored block list; a null or empty payload is ignored.
    */
   public final void applyCensorFlag(OnlineMessage msg) {
      String censoredType = (String)msg.payload;
      GameChatFragment gcFragment = (GameChatFragment) this;
      if(!LevelList.isNullOrEmpty(censoredType)) {
         int cnt;
         if(censoredType.equals("Avatar")) {
            // This counter gates avatarReady in onConnected: from a count of 3 on, the avatar is
            // no longer offered.
            cnt = gcFragment.settings.preferences.getInt("IsAvatarCensoredKey", 0);
            gcFragment.settings.preferences.edit().putInt("IsAvatarCensoredKey", cnt + 1).commit();
            cnt = gcFragment.settings.preferences.getInt("IsAvatarCensoredKey", 0);
         }

         if(censoredType.equals("Chat")) {
            cnt = gcFragment.settings.preferences.getInt("IsChatCensoredKey", 0);
            gcFragment.settings.preferences.edit().putInt("IsChatCensoredKey", cnt + 1).commit();
         }

         if(censoredType.equals("Block")) {
            String key = gcFragment.reportedPlayer.displayName;
            // Needs reportedPlayer to be set; the current list is copied into a new set, extended
            // and written back as a whole.
            Set<String> blockedPlayers = new java.util.HashSet<String>(gcFragment.settings.getBlockedPlayers());
            blockedPlayers.add(key);
            gcFragment.settings.preferences.edit().putStringSet("VisibleBlockedPlayersListKey", blockedPlayers).commit();
         }
      }

   }

   /**
    * Passes the move to the handler registered by RemoteMoveHandler.markFinished; without one it
    * warns with a toast and a log entry. Either way the turn timer is refilled to its full
    * duration and restarted if it was running.
    */
   public final void handleMove(OnlineMessage msg) {
      this.gameController.getClass();
      RemoteMoveHandler moveHandler = this.remoteMoveHandler;
      if(moveHandler != null) {
         moveHandler.handleRemoteMove(msg);
      } else {
         Toast.makeText(this.activity, "Received move is not handled. It may be related with problems on the server.", Toast.LENGTH_LONG).show();
         Log.e("ONLINE", "Received move is not handled. It may be related with problems on the server.");
      }

      this.turnTimer.remaining = this.turnTimer.duration;
      if(this.turnTimer.running) {
         this.turnTimer.start();
      }

   }

   /**
    * Shows the opponent's draw offer once; an own pending offer is withdrawn since the opponent
    * now offers instead. Accept runs acceptDraw, reject just closes the dialog and leaves
    * drawPrompted set.
    */
   public final void showDrawOffer() {
      if(!this.drawPrompted) {
         if(this.drawOffered) {
            this.drawOffered = false;
         }

         this.drawPrompted = true;
         DoubleButtonDialog.show(this.activity, R.string.term_notification_header, R.string.term_message_opponent_proposes_draw, R.string.term_button_accept, R.string.term_button_reject, new View.OnClickListener() {
            public final void onClick(View p1) {
               acceptDraw();
            }
         }, null);
      }

   }

   /**
    * Maps reasons 1 to 5 to Avatar, Chat, Block, Cheating and Other and sends the name; any other
    * value throws a NullPointerException through throw null.
    */
   public final void reportPlayer(int reason) {
      String typeToReport;
      switch(reason) {
         case 1:
            typeToReport = "Avatar";
            break;
         case 2:
            typeToReport = "Chat";
            break;
         case 3:
            typeToReport = "Block";
            break;
         case 4:
            typeToReport = "Cheating";
            break;
         case 5:
            typeToReport = "Other";
            break;
         default:
            throw null;
      }

      this.sendMessage(new OnlineMessage(19, typeToReport));
   }

   /**
    * Copies the signed-in user's name, id and photo into the player record and decides whether the
    * avatar is offered; getCurrentUser must not return null, since its fields are read directly.
    */
   public void onConnected() {
      this.loading = false;
      PlayerProfile currentUser = ((GameChatFragment)this).activity.getCurrentUser();
      Opponent playerInfo = ((GameChatFragment)this).settings.getPlayer();
      playerInfo.adClicks = ((GameChatFragment)this).settings.preferences.getInt("AdClickCountKey", 0);
      ((GameChatFragment)this).saveSnapshot(((GameChatFragment)this).settings, false);
      playerInfo.name = currentUser.name;
      playerInfo.id = currentUser.key;
      if(!LevelList.isNullOrEmpty(currentUser.photoUrl)) {
         playerInfo.photoUrl = currentUser.photoUrl;
      }

      AppSettings appSettings = ((GameChatFragment)this).settings;
      // Offered only when uploaded for this player id, a custom avatar exists and it was censored
      // at most twice; a count of 2 still allows it, 3 does not.
      playerInfo.avatarReady = appSettings.preferences.getBoolean("IsAvatarUploadKey" + playerInfo.id, false) && (((GameChatFragment)this).settings.hasCustomAvatar() && ((GameChatFragment)this).settings.preferences.getInt("IsAvatarCensoredKey", 0) <= 2);
      ((GameChatFragment)this).localPlayer = new OpponentInfo(playerInfo.id, playerInfo.name);
      this.settings.saveOnlineInfo();
      // The profile is loaded only while the activity is not finishing.
      if(!this.activity.isFinishing()) {
         ProfileLoader.load(this.activity, this.settings, this);
      }

   }

   /**
    * Marks the game as online and non-local so finishGame takes the rating branch, then starts it
    * with the given colour; exceptions are printed and swallowed.
    */
   public final void startGameAs(Color2 color) {
      try {
         WaitingDialog.dismissCurrent();
         settings.setMyCheckersAreWhites(color == Color2.WHITE);
         settings.getClass();
         AppSettings.initialized = true;
         OnlineState.localMode = false;
         gameController.beginGame(true);
      } catch(Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Clears the countdown, ends the board game and resets session flags; each end-of-game path
    * here calls it.
    */
   public final void resetTurn() {
      this.gameController.showCountdown(0);
      this.gameController.endGame();
      this.resetGameState();
   }

   /**
    * If the game is started and the current player's state is finished, a -2 loss is recorded when
    * canUndo holds. Otherwise, with canUndo, a local check returns 4000 without any reset and only
    * a server notice records a +1 win. All other paths reset the turn, show the game-over message
    * and return 0.
    */
   public final int handleTimeout(boolean receivedFromServer) {
      CheckersGame game = this.gameController.gameState;
      boolean gameActive = game != null && game.status == GameStatus.Started;
      boolean timeout = game != null && this.gameController.currentPlayer().finished;
      int messageId;
      if(gameActive && timeout) {
         if(this.gameController.canUndo()) {
            this.gameController.renderer.play(this.gameController.renderer.load(R.raw.sound_lost));
            this.gameController.getClass();
            this.finishGame(-2, false, false);
            messageId = R.string.term_message_timeout_you_lost;
         } else {
            messageId = R.string.term_message_timeout;
         }
      } else if(this.gameController.canUndo()) {
         if(!receivedFromServer) {
            return 4000;
         }

         this.gameController.renderer.play(this.gameController.renderer.load(R.raw.sound_win2));
         this.gameController.getClass();
         this.finishGame(1, false, true);
         messageId = R.string.term_message_timeout_you_won;
      } else {
         messageId = R.string.term_message_timeout;
      }

      this.resetTurn();
      BaseDialog.showMessage(this.activity, R.string.term_message_header_game_over, messageId, R.string.term_button_ok);
      return 0;
   }

   /**
    * Confirming clears drawPrompted so a later opponent offer can show again, marks the offer as
    * sent and sends it; while an offer is pending no new dialog opens.
    */
   public void proposeDraw() {
      if(!this.drawOffered) {
         DoubleButtonDialog.show(this.activity, R.string.term_menu_propose_draw, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, new View.OnClickListener() {
            public final void onClick(View p1) {
               if(drawPrompted) {
                  drawPrompted = false;
               }

               drawOffered = true;
               sendMessage(new OnlineMessage(8, ""));
            }
         }, null);
      }

   }

   /**
    * Stops the timer if one exists and clears the opponent stats and every request flag.
    */
   public final void resetGameState() {
      if(this.turnTimer != null) {
         this.turnTimer.stop();
      }

      this.opponentStats = null;
      this.drawOffered = false;
      this.waitingForOpponent = false;
      this.startRequested = false;
      this.drawPrompted = false;
      this.rematchRequested = false;
      this.newGameRequested = false;
   }

   public final void clearPending() {
      synchronized(this.pendingMoves) {
         this.pendingMoves.clear();
      }
   }

}
