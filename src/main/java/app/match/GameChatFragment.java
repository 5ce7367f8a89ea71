/*
 * Carries the online side of a game. It sends game messages over a Bluetooth link or as numbered
 * Base64 entries under the opponent's database path. It also files complaints and starts rated or
 * unrated challenges behind a cancellable waiting dialog. It stores and uploads the player's
 * avatar too. gameState is shared by these paths: it holds the opponent path, the message counter
 * and the current MatchMaker, which startChallenge replaces and the cancel callback reads.
 */
package app.match;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.d0_2;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;
import app.dialog.WaitingDialog;
import app.dialog.WaitingDialogCloseClickListener;
import app.dialog.WaitingDialogDismissListener;
import app.dialogs.AbstractOnlineGame;
import app.dialogs.OpponentInfo;
import app.dialogs.PlayerProfile;
import app.levels.LevelList;

import clock.AdClock;


import app.opponent.Opponent;

import elmelio.games.services.bt.BTDeviceListActivity;
import elmelio.games.services.bt.BtConnection;
import elmelio.games.services.firebase.Challenge;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.OnlineState;

import core.TextUtils2;

import app.ui.BaseDialog;

import validation.PathValidator;

public abstract class GameChatFragment extends AbstractOnlineGame {
    public boolean inPrivateRoom;
    public GameState gameState;
    /**
     * Built on the first getPlayerInfo call and reused after that.
     */
    public OpponentInfo localPlayer;
    public OpponentInfo remotePlayer;
    /**
     * Player named in sendComplaint; while it is null, no complaint is written.
     */
    public OpponentInfo reportedPlayer;
    public boolean keepAvatar;
    public boolean timerOffRequested;
    /**
     * Set when Bluetooth is chosen; while its output stream exists, sendBytes uses it instead of
     * the database.
     */
    public BtConnection bluetooth;

    /** Developer reset of the player's record: results, coins and rating change. */
    public final void resetStats() {
        Opponent player = settings.getPlayer();
        player.wins = 0;
        player.draws = 0;
        player.losses = 0;
        player.coins = 0;
        player.eloChange = 0.0F;
        settings.saveStats();
    }

    /** The Bluetooth choice of the new-game dialog: pick the device to play with. */
    @Override // app.dialogs.AbstractOnlineGame
    public final void onBluetoothChosen() {
        // While the picker is open, this device also waits for the opponent to pick it.
        bluetooth = new BtConnection(this);
        bluetooth.listen();
        // The picker's answer comes back through the activity's onActivityResult under request
        // code 10002.
        activity.startActivityForResult(new Intent(activity, BTDeviceListActivity.class), 10002);
    }

    @Override // app.dialogs.AbstractOnlineGame
    public final void sendBytes(byte[] data) {
        // A game over Bluetooth carries the same messages over its socket.
        if (this.bluetooth != null && this.bluetooth.out != null) {
            this.bluetooth.send(data);
            return;
        }
        GameState gameState = this.gameState;
        // Without an opponent path there is nowhere to write, so the message is dropped.
        if (gameState.opponentPath == null) {
            return;
        }
        z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        // Base64.DEFAULT inserts line breaks into long output.
        String encoded = Base64.encodeToString(data, Base64.DEFAULT);
        // Both branches target opponentPath + "/ms/m" + the counter in hex and then advance the
        // counter: counter 10 targets .../ms/ma and leaves 11.
        if (gameState.host) {
            int number = gameState.nextMessage;
            gameState.nextMessage = number + 1;
            root.c(gameState.opponentPath + "/ms/m" + Integer.toHexString(number)).g(encoded);
            return;
        }
        int number = gameState.nextMessage;
        gameState.nextMessage = number + 1;
        root.c(gameState.opponentPath + "/ms/m" + Integer.toHexString(number)).g(encoded);
    }

    @Override // app.dialogs.AbstractOnlineGame
    public final void sendComplaint(String text) {
        PlayerProfile profile = activity.getCurrentUser();
        OpponentInfo opponentInfo = this.reportedPlayer;
        // A complaint needs a signed-in profile and a reported player; otherwise nothing is
        // written.
        if (profile == null || opponentInfo == null) {
            return;
        }
        GameState gameState = this.gameState;
        String reporterKey = profile.key;
        String reportedKey = opponentInfo.playerKey;
        gameState.getClass();
        z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        StringBuilder path = androidx.activity.result.c_2.f("complaints/complaint/", reportedKey, "/");
        // Characters that Firebase forbids or treats as separators in keys become hyphens. A time
        // such as 12:30:05.1 becomes 12-30-05-1, so the key stays one segment; the reporter key
        // follows after a hyphen.
        path.append(AdClock.now().toString().replace(' ', '-').replace('.', '-').replace(':', '-').replace('/', '-').replace('\\', '-')).append("-").append(reporterKey);
        root.c(path.toString()).g(text);
    }

    public final void resetDatabase() {
        this.gameState.getClass();
        z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        // Each listed top-level node is given null, and /reset then receives the current AdClock
        // time as text.
        root.c("/error").g(null);
        root.c("/chat").g(null);
        root.c("/games").g(null);
        root.c("/complaints").g(null);
        root.c("/endgameV3").g(null);
        root.c("/pr").g(null);
        root.c("/reset").g(AdClock.now().toString());
    }

    public final OpponentInfo getPlayerInfo() {
        // Id and name are copied once, so later changes to the player record do not reach the
        // cached OpponentInfo.
        if (this.localPlayer == null) {
            Opponent player = settings.getPlayer();
            this.localPlayer = new OpponentInfo(player.id, player.name);
        }
        return this.localPlayer;
    }

    public final void startChallenge(final String roomCode, boolean rated) {
        String suffix;
        final GameState gameState = this.gameState;
        // With no active network, the player sees a connection-failed message and no game state is
        // touched.
        if (settings.connectivityManager.getActiveNetworkInfo() == null) {
            BaseDialog.showMessage(activity, R.string.term_message_header_game_over, R.string.term_message_connection_failed, R.string.term_button_ok);
            return;
        }
        // The previous game's state and the avatar buffer are cleared before a new challenge
        // starts.
        gameState.release();
        avatarBuffer.reset();
        IChAppActivity iChAppActivity = activity;
        // Cancels the current matchmaker's published challenge at most once. It acts only when a
        // publisher exists and no CancelRequest is stored yet, and it stores the request before
        // handing it to the database. The cancel button and the dismiss listener both call it, yet
        // only one request goes out.
        final ResultCallback cancelCallback = new ResultCallback() {
            @Override // app.ads2.ResultCallback
            public final void onResult(Object obj) {
                MatchMaker matchMaker = GameChatFragment.this.gameState.matchmaker;
                if (matchMaker != null) {
                    MatchMaker.ChallengePublisher challengePublisher = matchMaker.publisher;
                    z7.d_2 database = matchMaker.database;
                    if (challengePublisher == null || matchMaker.canceller != null) {
                        return;
                    }
                    MatchMaker.CancelRequest cancelRequest = matchMaker.new CancelRequest(challengePublisher);
                    matchMaker.canceller = cancelRequest;
                    database.f(cancelRequest);
                }
            }
        };
        WaitingDialog waitingDialog = new WaitingDialog(iChAppActivity);
        Button button = (Button) waitingDialog.findViewById(R.id.dialogBtnCancel);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new WaitingDialogCloseClickListener(cancelCallback, waitingDialog));
        waitingDialog.setOnDismissListener(new WaitingDialogDismissListener(cancelCallback, waitingDialog));
        BaseDialog.showDialog(iChAppActivity, waitingDialog);
        ImageView imageView = (ImageView) waitingDialog.findViewById(R.id.customProgress);
        imageView.setBackgroundResource(R.drawable.progress);
        ((AnimationDrawable) imageView.getBackground()).start();
        // Only one waiting dialog is tracked: any earlier one is dismissed and this one takes its
        // place.
        Dialog dialog = WaitingDialog.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        WaitingDialog.currentDialog = waitingDialog;
        Opponent player = settings.getPlayer();
        Challenge challenge = new Challenge(player.id, player.name);
        // Rated challenges carry the rating cut toward zero, so 1523.8 becomes 1523; unrated ones
        // keep whatever the Challenge constructor set.
        if (rated) {
            challenge.el = (int) player.elo;
        }
        // A null or empty code adds nothing; "abc" gives the suffix "-abc", which is appended to
        // the user id to form the challenge path.
        if (LevelList.isNullOrEmpty(roomCode)) {
            suffix = "";
        } else {
            suffix = d0_2.e("-", roomCode);
        }
        String str2 = gameState.userId;
        MatchMaker previous = gameState.matchmaker;
        // A challenge still published by the previous matchmaker is cancelled the same way as in
        // cancelCallback, before gameState.matchmaker is replaced.
        if (previous != null) {
            MatchMaker.ChallengePublisher publisher = previous.publisher;
            if (publisher != null && previous.canceller == null) {
                MatchMaker.CancelRequest cancelRequest = previous.new CancelRequest(publisher);
                previous.canceller = cancelRequest;
                previous.database.f(cancelRequest);
            }
        }
        if (!LevelList.isNullOrEmpty(suffix)) {
            str2 = androidx.activity.result.c_2.c(str2, suffix);
        }
        MatchRoom matchRoom = new MatchRoom(gameState, challenge);
        FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance();
        firebaseInstance.ensureRepo();
        // The null check and the path validation both run before the reference is built directly
        // from the repo and the path.
        if (str2 == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
        }
        PathValidator.validateRootPath(str2);
        e8.k_2 dbPath = new e8.k_2(str2);
        z7.d_2 reference = new z7.d_2(firebaseInstance.repo, dbPath);
        MatchMaker matchMaker = new MatchMaker();
        matchMaker.database = reference;
        matchMaker.controller = matchRoom;
        gameState.matchmaker = matchMaker;
        matchMaker.challenge = challenge;
        // The match is started on a thread of its own, off the calling thread.
        new Thread(new MatchStarter(matchMaker, challenge)).start();
    }

    public final void uploadAvatar(final Bitmap bitmap) {
        AppSettings appSettings = this.settings;
        appSettings.getClass();
        if (bitmap != null) {
            // The bitmap is kept in OnlineState and also stored in preferences as a quality-80
            // JPEG in Base64; commit writes synchronously.
            OnlineState.customAvatar = bitmap;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            String encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            appSettings.preferences.edit().putString("myCustomAvatarKey2", encodeToString).commit();
            com.google.android.gms.internal.ads.c_2.i(appSettings.preferences, "ShowCustomAvatarKey", true);
        }
        final Opponent player = settings.getPlayer();
        FirebaseStorageHelper firebaseStorageHelper = new FirebaseStorageHelper();
        final ResultCallback uploadCallback = new ResultCallback() {
            @Override // app.ads2.ResultCallback
            public final void onResult(Object obj) {
                // Runs only after a successful upload: it marks the upload done for this player
                // id, sets the censored flag to 0 and sets avatarReady.
                AppSettings appSettings2 = GameChatFragment.this.settings;
                appSettings2.preferences.edit().putBoolean("IsAvatarUploadKey" + player.id, true).commit();
                GameChatFragment.this.settings.preferences.edit().putInt("IsAvatarCensoredKey", 0).commit();
                player.avatarReady = true;
            }
        };
        // With no player id, the avatar is kept only locally and not uploaded; with no bitmap,
        // nothing is uploaded.
        if (LevelList.isNullOrEmpty(player.id) || bitmap == null) {
            return;
        }
        String avatarPath = TextUtils2.concat("avatars/", player.id, ".jpg");
        StorageReference reference = firebaseStorageHelper.storage.b(avatarPath);
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream2);
        byte[] byteArray = byteArrayOutputStream2.toByteArray();
        Preconditions.a("bytes cannot be null", byteArray != null);
        UploadTask uploadTask = new UploadTask(reference, byteArray);
        if (uploadTask.j(2)) {
            uploadTask.n();
        }
        // AvatarSuccessListener drops the upload result and calls this callback with null.
        uploadTask.b.a(null, null, new AvatarSuccessListener(uploadCallback));
    }
}
