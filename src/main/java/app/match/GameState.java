/*
 * Keeps the shared state of one online match and turns received messages into game actions.
 * MatchMaker and MatchRoom fill basePath, host, myPath and opponentPath. MatchRoom attaches a
 * MessageListener to the ms child of myPath. Each added child there is a Base64 string; it is
 * decoded and routed through handleBytes, which either appends a chunk of the opponent's avatar to
 * game.avatarBuffer or parses a typed OnlineMessage and calls into GameServicesHelper. release
 * lets go of the matchmaker's listeners and game node first and of the message listener last.
 */
package app.match;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.d0_2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import e8.s0_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.SavedGameInfo;

import app.dialog.DoubleButtonDialog;
import app.dialogs.ChatMessage;
import app.dialogs.ImageBuffer;
import app.dialogs.OpponentInfo;
import app.dialogs.ProfileDialog;
import app.dialogs.RematchAcceptListener;
import app.dialogs.TimerOffAcceptListener;

import app.game.GameServicesHelper;

import app.levels.ActionRunnable;
import app.levels.OnlineMessage;
import app.levels.LevelList;

import app.ui.BaseDialog;
import app.ui.SoundPlayer;

import app.opponent.Opponent;
import core.Color2;



public final class GameState {

  public String userId;
  public MatchMaker matchmaker;
  public MessageListener messageListener;
  public GameServicesHelper game;
  /**
   * Copied from MatchMaker.isHost in startMatch. MatchRoom compares it with whether a found entry
   * is the local player to decide which side starts the game.
   */
  public boolean host;
  /**
   * The game's /games path, set in startMatch. myPath and opponentPath are this plus "/" and a
   * per-player child, and leaveGame nulls all three.
   */
  public String basePath;
  public String myPath;
  public String opponentPath;
  public int nextMessage;

  /**
   * Skips the matchmaker side when there is no matchmaker or no gamePath, but the message listener
   * is still released in every case.
   */
  public final void release() {
    MatchMaker matchmaker = this.matchmaker;
    if (matchmaker != null && matchmaker.gamePath != null) {
      SnapshotListener stateListener = matchmaker.stateListener;
      if (stateListener != null) {
        stateListener.release();
      }
      MatchMaker.OpenedListener openedListener = matchmaker.openedListener;
      if (openedListener != null) {
        z7.k_2 openedRef = openedListener.openedRef;
        if (openedRef != null) {
          // The same listener and path wrapping that was given to openedRef.a is handed to
          // openedRef.b. The reference is then dropped, so OpenedListener.onDataChange finds none
          // and does not repeat this step.
          openedRef.b(new s0_2(openedRef.a, openedListener, new j8.i_2(openedRef.b, openedRef.c)));
          openedListener.openedRef = null;
        }
      }
      FirebaseDatabase.getInstance().getReference().c(matchmaker.gamePath).g(null);
      // Clearing gamePath makes a repeated release skip this whole block, and startMatch checks it
      // before each of its writes.
      matchmaker.gamePath = null;
    }
    SnapshotListener messageListener = this.messageListener;
    if (messageListener != null) {
      messageListener.release();
    }
  }

  /**
   * Created by MatchRoom.onOpponentFound for the entry matching challenge.pid, and stored in
   * messageListener so that leaveGame and release can let it go.
   */
  public final class MessageListener extends SnapshotListener {
    @Override
    public final void onChildAdded(DataSnapshot snapshot) {
      // Each child value is read as a Base64 string; Base64.decode throws IllegalArgumentException
      // on malformed input.
      String value = (String) ((m8.i_2) snapshot.b).a.getValue();
      byte[] bytes = Base64.decode(value, Base64.DEFAULT);
      handleBytes(bytes);
    }

    /** One received message, from the database or from a Bluetooth connection. */
    public final void handleBytes(byte[] bytes) {
      try {
        new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      GameServicesHelper game = GameState.this.game;
      if (bytes != null) {
        ImageBuffer avatar = game.avatarBuffer;
        // The first byte tells avatar chunks apart from text messages.
        if (bytes.length < 2 || (byte) com.google.android.gms.internal.ads.c_2.e(16) != bytes[0]) {
          OnlineMessage message = new OnlineMessage();
          message.payload = "";
          try {
            String text = new String(bytes, "UTF-8");
            if (text.length() > 0) {
              // The first character encodes the message type.
              message.type = com.google.android.gms.internal.ads.c_2.a(text.charAt(0));
              // Everything after the first character is the payload, so a one-character message
              // carries an empty payload.
              message.payload = text.substring(1, text.length());
            }
          } catch (UnsupportedEncodingException e) {
            // Type 1 matches none of the branches below and ends in the unhandled-message toast,
            // where the switch names it Undefined.
            message.type = 1;
          }
          int type = message.type;
          // The payload names the sender's colour and the local side takes the other one, e.g.
          // payload WHITE makes this side BLACK. The message is ignored once a game is running, so
          // a repeated start cannot restart play.
          if (type == 4) {
            if (!game.gameController.isGameStarted()) {
              if (!game.keepAvatar) {
                avatar.reset();
              }
              Color2 color;
              if (((String) message.payload).equals("WHITE")) {
                color = Color2.BLACK;
              } else {
                color = Color2.WHITE;
              }
              game.clearPending();
              game.startGameAs(color);
              // The type 12 reply makes the sender start its turn timer too, matching the local
              // turnTimer.start below.
              game.sendMessage(new OnlineMessage(12, ""));
              game.sendPlayerInfo();
              game.turnTimer.start();
              LevelList.playerSide = color;
            }
          } else if (type == 12) {
            game.turnTimer.start();
          } else if (type == 3) {
            // Without a move handler yet, the move is posted through a Handler on the current
            // thread's looper and tried again after 2000 ms by ActionRunnable.
            if (game.remoteMoveHandler != null) {
              game.handleMove(message);
            } else {
              Toast.makeText(game.activity, "Received move is not handled. We try to wait..", Toast.LENGTH_LONG).show();
              new Handler().postDelayed(new ActionRunnable(game, message, 4, false), 2000L);
            }
          } else if (type == 17) {
            Toast.makeText(game.activity, "Received undo move is not handled", Toast.LENGTH_LONG).show();
          } else if (type != 13) {
            if (type == 7) {
              // finishGame runs only when canUndo reports true, but resetTurn and the game-over
              // message run in every case.
              if (game.gameController.canUndo()) {
                game.finishGame(1, false, true);
              }
              game.resetTurn();
              BaseDialog.showMessage(game.activity, R.string.term_message_header_game_over,
                  R.string.term_message_opponent_surrendered, R.string.term_button_ok);
            } else if (type == 8) {
              game.showDrawOffer();
            } else if (type == 9) {
              if (game.gameController.canUndo()) {
                game.finishGame(0, true, false);
              }
              game.resetTurn();
              BaseDialog.showMessage(game.activity, R.string.term_message_header_game_over,
                  R.string.term_message_opponent_accepted_draw, R.string.term_button_ok);
            } else if (type == 14) {
              // The flag keeps repeated proposals from stacking dialogs; it is not cleared here,
              // so later proposals are ignored while it stays set.
              if (!game.timerOffRequested) {
                game.timerOffRequested = true;
                DoubleButtonDialog.show(game.activity, R.string.term_notification_header,
                    R.string.term_message_request_turn_off_timer, R.string.term_button_accept,
                    R.string.term_button_reject, new TimerOffAcceptListener(game), null);
              }
            } else if (type == 15) {
              game.turnTimer.turnOff();
              BaseDialog.showMessage(game.activity, R.string.term_menu_turn_off_timer,
                  R.string.term_message_opponent_accepted_proposal, R.string.term_button_ok);
            } else if (type == 10) {
              // The same single-dialog guard as the timer proposal, using rematchRequested.
              if (!game.rematchRequested) {
                game.rematchRequested = true;
                DoubleButtonDialog.show(game.activity, R.string.term_newgame_header, R.string.term_message_opponent_rematch,
                    R.string.term_button_accept, R.string.term_button_reject, new RematchAcceptListener(game), null);
              }
            } else if (type != 11) {
              if (type == 6) {
                // Incoming stats replace currentGameInfo with a fresh SavedGameInfo holding the
                // opponent's name and ELO before the profile dialog is built.
                game.opponentStats = Opponent.parse((String) message.payload);
                SavedGameInfo info = new SavedGameInfo();
                game.currentGameInfo = info;
                Opponent stats = game.opponentStats;
                info.PlayerName = stats.name;
                info.PlayerELO = stats.elo;
                SoundPlayer sounds = game.gameController.renderer;
                sounds.play(sounds.load(R.raw.sound_chat));
                Opponent opponentStats = game.opponentStats;
                if (opponentStats != null) {
                  Dialog dialog = ProfileDialog.createPlayerInfoDialog(false, game, game.settings, opponentStats, null, game.remotePlayer);
                  ImageButton vipButton = (ImageButton) dialog.findViewById(R.id.btnVip);
                  if (opponentStats.vip) {
                    vipButton.setVisibility(View.VISIBLE);
                  }
                  ((TextView) dialog.findViewById(R.id.title))
                      .setText(R.string.term_online_about_opponent);
                  Activity activity = game.activity;
                  // The dialog is built either way but shown only while the activity exists and is
                  // not finishing.
                  if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                  }
                }
              } else if (type == 2) {
                String text = (String) message.payload;
                OpponentInfo opponent = game.remotePlayer;
                // Chat is dropped while no remote player is known. Otherwise the chat setting must
                // be on (default true), the sender's name must not be on the chat blacklist and
                // the text must not be blank.
                if (opponent != null) {
                  String name = opponent.displayName;
                  if (game.settings.preferences.getBoolean("IsChatEnabledKey", true)
                      && !game.settings.getChatBlackList().contains(name)
                      && !LevelList.isNullOrBlank(text)) {
                    // The first 19 entries of profanityWords are checked with a case-sensitive
                    // substring match, and a hit drops the message without any notice.
                    for (int i = 0; i < 19; i++) {
                      if (text.contains(ChatMessage.profanityWords[i])) {
                        return;
                      }
                    }
                    game.gameLog.addEntry(name, text);
                    Toast.makeText(game.activity, name + ": " + text, Toast.LENGTH_LONG).show();
                    SoundPlayer sounds = game.gameController.renderer;
                    sounds.play(sounds.load(R.raw.sound_chat));
                    return;
                  }
                }
              } else if (type == 19) {
                game.applyCensorFlag(message);
              } else if (type == 18) {
                Toast.makeText(game.activity, "The game was rejected, try to looking for other player..", Toast.LENGTH_SHORT)
                    .show();
              } else {
                // Any other type ends here, including 1, 5, 16 and codes outside 1 to 19. The
                // switch gives each known code its name and "null" for the rest, e.g. type 5 shows
                // [Version].
                IChAppActivity activity = game.activity;
                StringBuilder builder = new StringBuilder("Received unhandled message. Please UPDATE the game!!! [");
                String typeName;
                switch (message.type) {
                  case 1:
                    typeName = "Undefined";
                    break;
                  case 2:
                    typeName = "Chat";
                    break;
                  case 3:
                    typeName = "Move";
                    break;
                  case 4:
                    typeName = "StartType";
                    break;
                  case 5:
                    typeName = "Version";
                    break;
                  case 6:
                    typeName = "Stats";
                    break;
                  case 7:
                    typeName = "Surrender";
                    break;
                  case 8:
                    typeName = "ProposeDraw";
                    break;
                  case 9:
                    typeName = "AcceptDraw";
                    break;
                  case 10:
                    typeName = "ProposeRematch";
                    break;
                  case 11:
                    typeName = "AcceptRematch";
                    break;
                  case 12:
                    typeName = "StartTimeout";
                    break;
                  case 13:
                    typeName = "Dice";
                    break;
                  case 14:
                    typeName = "ProposeTurnOffTimer";
                    break;
                  case 15:
                    typeName = "AcceptTurnOffTimer";
                    break;
                  case 16:
                    typeName = "Avatar";
                    break;
                  case 17:
                    typeName = "Undo";
                    break;
                  case 18:
                    typeName = "Rejected";
                    break;
                  case 19:
                    typeName = "Complaint";
                    break;
                  default:
                    typeName = "null";
                    break;
                }
                Toast.makeText(activity, builder.append(typeName).append("]").toString(), Toast.LENGTH_LONG).show();
              }
            }
          }
        } else if (!avatar.complete) {
          // Avatar chunk: bytes[1] is the chunk index, 127 marks the last chunk.
          avatar.chunkLog = d0_2.g(new StringBuilder().append(avatar.chunkLog), bytes[1], ";");
          // Bytes after the two header bytes are appended in arrival order; the index is not used
          // to reorder chunks.
          avatar.buffer.write(bytes, 2, bytes.length - 2);
          if (bytes[1] == 127) {
            try {
              byte[] imageData = avatar.buffer.toByteArray();
              Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
              avatar.bitmap = bitmap;
              // A decode that yields no bitmap or a zero-sized one clears bitmap but leaves buffer
              // and complete as they were, so later chunks keep appending to the same bytes.
              if (bitmap != null && bitmap.getHeight() > 0 && avatar.bitmap.getWidth() > 0) {
                avatar.buffer.flush();
                // Once the image is accepted a fresh buffer replaces the used one, and complete
                // makes further marker packets be ignored.
                avatar.buffer = new ByteArrayOutputStream(10000);
                avatar.complete = true;
              } else {
                avatar.bitmap = null;
              }
            } catch (Exception e) {
              // Decode errors are only printed; complete stays false.
              e.printStackTrace();
            }
          }
        }
      }
    }
  }
}
