/*
 * Applies player entries found under the game node to the shared GameState, and ends the match.
 * onOpponentFound runs once per entry, called by startMatch on the joining side and by
 * GameStateListener on the hosting side. The entry matching challenge.pid gets the message
 * listener on its ms child. The side whose host flag differs from whether the entry is its own
 * goes on to start the game. leaveGame is the common exit for cancelled entries, a vanished opened
 * flag and cancelled listeners.
 */
package app.match;

import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import app.dialog.WaitingDialog;
import app.dialogs.AbstractOnlineGame;
import app.dialogs.OpponentInfo;
import app.game.GameServicesHelper;
import app.levels.OnlineMessage;
import app.ui.BaseDialog;

import core.Color2;



import elmelio.games.services.firebase.Challenge;
import elmelio.icheckers.R;

public final class MatchRoom {
  public final GameState state;
  public final Challenge challenge;
  
  public MatchRoom(GameState state, Challenge challenge) {
    this.state = state;
    this.challenge = challenge;
  }
  
  /**
   * Clears the paths and remotePlayer before any dialog. The same canUndo check picks the win
   * message and gates finishGame(2, ...), while resetTurn runs in every case.
   */
  public final void leaveGame() {
    GameState state = this.state;
    SnapshotListener messageListener = state.messageListener;
    if (messageListener != null) {
      messageListener.release();
    }
    state.basePath = null;
    state.myPath = null;
    state.opponentPath = null;
    GameServicesHelper game = state.game;
    game.remotePlayer = null;
    if (game.isReady()) {
      game.sessionPath = null;
      game.avatarBuffer.reset();
      if (game.gameController.canUndo()) {
        BaseDialog.showMessage(game.activity, game.settings.context.getString(R.string.term_notification_header),
            game.settings.context.getString(R.string.term_message_left_game_you_win),
            game.settings.context.getString(R.string.term_button_ok));
      } else if (game.gameController.gameState != null) {
        BaseDialog.showMessage(game.activity, game.settings.context.getString(R.string.term_notification_header),
            game.settings.context.getString(R.string.term_message_left_game),
            game.settings.context.getString(R.string.term_button_ok));
      }
    }
    if (game.gameController.canUndo()) {
      game.finishGame(2, false, true);
    }
    game.resetTurn();
  }
  
  public final void onOpponentFound(String opponentId, String opponentName, String path) {
    // An entry whose id equals challenge.pid gets the message listener under its ms child; any
    // other entry only sets opponentPath.
    boolean isChallenger = opponentId.equals(challenge.pid);
    GameState state = this.state;
    if (isChallenger) {
      state.myPath = state.basePath + "/" + path;
      z7.k_2 messages = FirebaseDatabase.getInstance().getReference().c(state.myPath).c("ms");
      GameState.MessageListener listener = state.new MessageListener();
      state.messageListener = listener;
      listener.query = messages;
      messages.a(new e8.a_2(messages.a, listener, new j8.i_2(messages.b, messages.c)));
    } else {
      state.opponentPath = state.basePath + "/" + path;
    }

    GameServicesHelper game = state.game;
    GameState gameState = game.gameState;
    boolean isSelf = opponentId.equals(game.getPlayerInfo().playerKey);
    if (!isSelf) {
      game.remotePlayer = game.reportedPlayer = new OpponentInfo(opponentId, opponentName);
    }
    boolean host = gameState.host;
    // Only the side that sees the other player joins the game.
    if (host && !isSelf || !host && isSelf) {
      // remotePlayer is still null here only if no entry with another key has been seen, e.g. both
      // entries carry the local key; the code goes on after the warning.
      if (game.remotePlayer == null) {
        Toast.makeText(game.activity,
            "The opponent ID is not found or you use THE SAME user name in different devices. If the problem persist contact game Game publisher.",
            Toast.LENGTH_LONG).show();
      }
      WaitingDialog.dismissCurrent();
      if (!game.gameController.isGameStarted()) {
        OpponentInfo starter;
        if (gameState.host) {
          starter = game.getPlayerInfo();
        } else {
          starter = game.remotePlayer;
        }
        OpponentInfo self = game.getPlayerInfo();
        if (starter != null && self != null) {
          // On the hosting side the starter is its own info and matches, so it picks the colours
          // and sends type 4; the joining side normally waits for that message in handleBytes.
          if (starter.playerKey.equals(self.playerKey)) {
            Color2 color = AbstractOnlineGame.pickStartingColor();
            game.clearPending();
            game.sendMessage(new OnlineMessage(4, color == Color2.WHITE ? "WHITE" : "BLACK"));
            game.sendMessage(new OnlineMessage(12, ""));
            game.sendPlayerInfo();
            game.turnTimer.start();
            game.startGameAs(color);
          }
        } else {
          // A missing starter or missing local info ends the session instead of starting a game.
          game.endSession(false);
        }
      }
    }
  }
}
