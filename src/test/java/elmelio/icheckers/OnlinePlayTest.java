/*
 * Robolectric tests play online games against a Rival, a second client in the same process that
 * reads and writes the same in-memory database as the app. The app is driven through its New game
 * dialog, menus and board taps, while the rival posts or takes challenges, sends typed messages
 * under the app's node and collects whatever the app writes under its own. Both sides work through
 * callbacks, so idle sleeps in short rounds and drains the main looper before each check. Static
 * state is reset before and after every test, and most games begin with startOnline, where the app
 * joins the rival's challenge and the rival sends its colour, one more message and its profile.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ads2.AppSettings;
import app.ads2.CountryList;
import app.ads2.PreferencesHelper;
import app.dialog.WaitingDialog;
import app.dialogs.PlayerProfile;
import app.match.FirebaseStorageHelper;
import app.match.GameService;
import app.match.MatchMaker;
import app.match.MatchStarter;
import app.graphics.RoundedDrawable;
import app.levels.LevelList;
import app.opponent.Opponent;

import com.google.firebase.storage.UploadTask;

import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzfk;
import core.Color2;
import display.CellState;
import elmelio.games.services.firebase.GamePlayer;
import elmelio.ui.games.NewGameDialog;
import elmelio.ui.games.OnlineState;

/**
 * Online play against a second client that this test runs on the same in-memory database: it
 * posts a challenge, writes and reads messages in the app's wire format (Base64 of the type
 * character and the payload under "<game>/<o|a>/ms").
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    /** The second client: the host of a game it published as a challenge, or the joiner of the app's. */
    static final class Rival implements ChildEventListener {
        /**
         * All of the rival's reads and writes start from the default database instance's root.
         */
        final z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        /**
         * Path of the game node, "/games/" followed by the game's key.
         */
        final String game;
        /** The rival's own node under the game, "o" or "a"; the app's is the other. */
        final String own;
        /**
         * Decoded messages in arrival order, each still beginning with its type character.
         */
        final List<String> received = new ArrayList<>();
        /**
         * Number in the next message key; keys are "m" plus the number in hex, so the tenth
         * message goes under "ma".
         */
        int counter = 1;

        Rival(int rating) {
            // The public list, as opposed to a private room's list.
            this("challenges", rating);
        }

        /** Posts a challenge in the given list: "challenges", or "challenges-<code>" for a private room. */
        Rival(String list, int rating) {
            // The challenge's "ref" field below is this path without its "/games/" prefix.
            game = "/games/" + root.c("/games").e().d();
            Map<String, Object> challenge = new HashMap<>();
            // "rival-key" is the id the tests later look for in challenges, game nodes, complaints
            // and avatar paths.
            challenge.put("pid", "rival-key");
            challenge.put("pn", "Rival");
            challenge.put("el", rating);
            challenge.put("ref", game.substring("/games/".length()));
            root.c(list).e().g(challenge);
            // The rival posted the challenge, so it hosts under "o" and the app joins under "a".
            own = "o";
            // Messages for a player are written under that player's node, so the rival listens on
            // its own "o/ms".
            z7.d_2 inbox = root.c(game + "/o/ms");
            inbox.a(new e8.a_2(inbox.a, this, new j8.i_2(inbox.b, null)));
        }

        /** Takes the app's challenge from "challenges" as the app's own joiner does: the app hosts the game. */
        Rival() {
            // Takes whichever challenge comes first in map order; with no challenge list at all
            // the map is null and this throws.
            Map<String, Map> list = (Map) OnlinePlayTest.read("challenges");
            String key = list.keySet().iterator().next();
            Map challenge = list.get(key);
            game = "/games/" + challenge.get("ref");
            // Taking the app's challenge makes the app the host "o", with the challenge's pid and
            // name, and the rival the joiner "a".
            own = "a";
            root.c("challenges").c(key).g(null);
            root.c(game + "/o").g(new GamePlayer((String) challenge.get("pid"), (String) challenge.get("pn")));
            root.c(game + "/a").g(new GamePlayer("rival-key", "Rival"));
            // "opened" is written only after both players, as the last step of joining.
            root.c(game + "/opened").g(Boolean.TRUE);
            z7.d_2 inbox = root.c(game + "/a/ms");
            inbox.a(new e8.a_2(inbox.a, this, new j8.i_2(inbox.b, null)));
        }

        /** Sends one message to the app, under the app's node. */
        void send(int type, String payload) {
            // The type character comes first, then the payload; the UTF-8 bytes are Base64 encoded
            // and go to "/a/ms" when the rival is "o", otherwise to "/o/ms".
            String text = com.google.android.gms.internal.ads.c_2.e(type) + payload;
            root.c(game + (own.equals("o") ? "/a" : "/o") + "/ms/m" + Integer.toHexString(counter++))
                    .g(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        }

        Object read(String path) {
            // The path is relative to the game node and starts with "/", as in "/opened".
            return root.a.get(new e8.k_2(game + path)).getValue();
        }

        @Override
        public void onChildAdded(DataSnapshot snapshot) {
            // Each added child holds one Base64 string, decoded back to the type character and
            // payload send wrote.
            String value = (String) snapshot.b.a.getValue();
            received.add(new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8));
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }

        /** The payloads of the received messages of one type. */
        List<String> of(int type) {
            // Keeps arrival order and strips the type character; a type that never arrived gives
            // an empty list.
            List<String> list = new ArrayList<>();
            char code = com.google.android.gms.internal.ads.c_2.e(type);
            for (String text : received) if (text.charAt(0) == code) list.add(text.substring(1));
            return list;
        }
    }

    static void idle() throws InterruptedException {
        // Ten rounds of 30 ms, about 0.3 seconds of real time, draining the main looper each round
        // so that callbacks from other threads both run and get their posted work handled.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Runs both before and after each test, so no challenge, game, cached profile or waiting
     * dialog carries over into another test.
     */
    @After
    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference().g(null);
        AppSettings.initialized = false;
        OnlineState.onlineInfo = null;
        WaitingDialog.currentDialog = null;
    }

    /** Signs in as a guest, whereupon the app takes the rival's challenge; the rival starts the game with the app as white. */
    static IChAppActivity startOnline(Rival rival) throws InterruptedException {
        IChAppActivity main = signInAsGuest();
        // The rival's colour message says BLACK, so the app plays white; the profile that follows
        // gives the rival a rating of 1600.
        rival.send(4, "BLACK");
        rival.send(12, "");
        rival.send(6, "{\"name\":\"Rival\",\"elo\":1600}");
        idle();
        return main;
    }

    /** Starts the app, taps Online in the New game dialog and signs in as a guest, which starts a search. */
    static IChAppActivity signInAsGuest() throws InterruptedException {
        return signIn(R.string.term_button_signin_guest);
    }

    /** Starts the app, taps Online in the New game dialog and takes the given sign-in choice. */
    static IChAppActivity signIn(int choice) throws InterruptedException {
        SharedPreferences prefs = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("IsSinglePlayer", true).commit();
        IChAppActivity main = Robolectric.buildActivity(IChAppActivity.class).setup().get();
        // The Online button shows the sign-in menu, where choose clicks the given entry.
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonOnline).performClick();
        ShadowLooper.idleMainLooper();
        choose(choice);
        // Idling lets sign-in and the search run, so a challenge is taken or posted by the time
        // this returns.
        idle();
        return main;
    }

    /** The app's move by two taps, as the rival receives it. */
    static void move(IChAppActivity main, Rival rival, int x1, int y1, int x2, int y2, String wire) throws InterruptedException {
        // Only the newest type-3 message the rival received is compared, so earlier moves are not
        // checked again.
        MainScreenTest.tap(main, x1, y1);
        MainScreenTest.tap(main, x2, y2);
        idle();
        List<String> moves = rival.of(3);
        assertEquals(wire, moves.get(moves.size() - 1));
    }

    /** Three moves a side, so that the game counts for the rating. */
    static void sixMoves(IChAppActivity main, Rival rival) throws InterruptedException {
        // Wire notation names columns a to j from the left and ranks as 10 minus the row: column
        // 1, row 6 is b4 and column 0, row 5 is a5.
        move(main, rival, 1, 6, 0, 5, "b4-a5");
        // Each rival reply is applied by the app, so after three moves a side the history holds
        // six.
        rival.send(3, "i7-j6");
        idle();
        move(main, rival, 3, 6, 2, 5, "d4-c5");
        rival.send(3, "g7-h6");
        idle();
        move(main, rival, 5, 6, 4, 5, "f4-e5");
        rival.send(3, "h8-i7");
        idle();
        assertEquals(6, main.helper.gameState.history.moves.size());
    }

    /**
     * A rerun of the publishing transaction posts no second challenge, and a search whose
     * challenge was taken meanwhile joins nothing.
     */
    @Test
    public void retriedSearchTransactionsPublishOneChallengeAndJoinNoGameThatWasTaken() throws Exception {
        IChAppActivity main = signInAsGuest();
        MatchMaker matchmaker = main.controller.gameState.matchmaker;
        // The publishing transaction runs again, as on a retry.
        matchmaker.database.f(matchmaker.publisher);
        idle();
        // After the rerun there is still exactly one challenge, the app's own.
        assertEquals(1, ((Map) read("challenges")).size());

        // A search's first run picks the rival's challenge; another player takes it; the retry finds none.
        Rival rival = new Rival(1500);
        MatchMaker.MatchFinder finder = matchmaker.new MatchFinder(new MatchStarter(matchmaker, matchmaker.challenge));
        // The finder's first run is handed the current "challenges" snapshot, which still holds
        // the rival's challenge.
        finder.c(new z7.i_2(new c8.j_2(FirebaseDatabase.getInstance().getReference().a.get(new e8.k_2("challenges"))), new e8.k_2("")));
        Map<String, Map> challenges = (Map) read("challenges");
        // Only the entry whose pid is the rival's is removed; the app's own challenge stays.
        for (String key : challenges.keySet()) {
            if ("rival-key".equals(challenges.get(key).get("pid"))) FirebaseDatabase.getInstance().getReference().c("challenges").c(key).g(null);
        }
        matchmaker.database.f(finder);
        idle();
        // Nothing was written under the rival's "/a", so the app joined no game.
        assertNull(rival.read("/a"));
    }

    @Test
    public void appTakesTheChallengeMovesPassBothWaysAndTheRatingChanges() throws Exception {
        Rival rival = new Rival(1600);
        IChAppActivity main = startOnline(rival);
        // Taking the challenge leaves the public list empty.
        assertNull(FirebaseDatabase.getInstance().getReference().a.get(new e8.k_2("challenges")).getValue());
        assertEquals("rival-key", ((Map) rival.read("/o")).get("pid"));
        assertEquals(Boolean.TRUE, rival.read("/opened"));
        // The app sits under "a" with its own player id.
        assertEquals(AppSettings.dialogCache.getPlayer().id, ((Map) rival.read("/a")).get("pid"));
        assertTrue(main.helper.isGameStarted());
        // The app tells its own profile when the game starts.
        assertEquals(AppSettings.dialogCache.getPlayer().name, Opponent.parse(rival.of(6).get(0)).name);

        sixMoves(main, rival);
        // A move off the rules is dropped on arrival.
        rival.send(3, "a7-a6");
        idle();
        assertEquals(6, main.helper.gameState.history.moves.size());

        Opponent me = AppSettings.dialogCache.getPlayer();
        float before = me.elo;
        // A type-7 message from the rival ends the game as the app's win: its rating rises, one
        // win and one saved game named after the rival are recorded, and no game is running.
        rival.send(7, "");
        idle();
        assertTrue(me.elo > before);
        assertEquals(1, me.wins);
        assertEquals(1, AppSettings.dialogCache.getSavedGamesHistory().size());
        assertEquals("Rival", AppSettings.dialogCache.getSavedGamesHistory().get(0).PlayerName);
        assertFalse(main.helper.isGameStarted());
        // The changed profile is kept: read back from the stored record.
        OnlineState.onlineInfo = null;
        assertEquals(me.elo, AppSettings.dialogCache.getPlayer().elo, 0);
        assertEquals(1, AppSettings.dialogCache.getPlayer().wins);
    }

    @Test
    public void anAcceptedDrawOfferEndsInADrawThenARematchStartsAndTheRivalLeaves() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = startOnline(rival);
        sixMoves(main, rival);
        // A type-8 message from the rival shows a dialog whose button A accepts; the app answers
        // with one type-9 message and counts one draw.
        rival.send(8, "");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        idle();
        assertEquals(1, rival.of(9).size());
        assertEquals(1, AppSettings.dialogCache.getPlayer().draws);
        assertFalse(main.helper.isGameStarted());

        // The rival proposes a rematch: accepted, the app starts it and tells the colours.
        rival.send(10, "");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        idle();
        // Starting the rematch, the app sends one type-4 colour message.
        assertEquals(1, rival.of(4).size());
        assertTrue(main.helper.isGameStarted());

        // The rival leaves: the game node goes, the session ends.
        FirebaseDatabase.getInstance().getReference().c(rival.game).g(null);
        idle();
        assertFalse(main.controller.isReady());
        assertNull(main.controller.remotePlayer);
        assertFalse(main.helper.isGameStarted());
    }

    @Test
    public void chatLinesPassBothWaysAndAComplaintBlocksTheRivalsChat() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = startOnline(rival);
        // The latest dialog right after the start is the rival's profile, kept for the complaint
        // below.
        Dialog profile = ShadowDialog.getLatestDialog();
        rival.send(2, "hello");
        idle();
        // An incoming line shows as a toast of the sender's name, a colon and the text.
        assertEquals("Rival: hello", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btnChat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.message)).setText("hi there");
        chat.findViewById(R.id.dialogButtonA).performClick();
        idle();
        assertEquals(List.of("hi there"), rival.of(2));
        // The log holds two lines: the rival's and the app's.
        assertEquals(2, ((List) main.controller.gameLog.messages).size());

        // The rival's profile offers a complaint about the chat: it is filed in the database, the
        // rival is told, and the rival's chat is blocked.
        profile.findViewById(R.id.dialogButtonComplaint).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menuPanel)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        idle();
        // The rival gets one type-19 message with the reason, and the database holds one complaint
        // under the rival's pid.
        assertEquals(List.of("Chat"), rival.of(19));
        Map complaints = (Map) FirebaseDatabase.getInstance().getReference().a.get(new e8.k_2("complaints/complaint/rival-key")).getValue();
        assertEquals(1, complaints.size());
        assertEquals("Chat", complaints.values().iterator().next());

        rival.send(2, "blocked now");
        idle();
        // After the complaint the rival's line is not logged, so the log stays at two.
        assertEquals(2, ((List) main.controller.gameLog.messages).size());

        // With more lines than it shows, the chat opens scrolled to its last line.
        for (int i = 0; i < 20; i++) main.controller.gameLog.addEntry(i % 2 == 0 ? "Rival" : "Me", "line " + i);
        main.findViewById(R.id.btnChat).performClick();
        idle();
        ScrollView scroll = ShadowDialog.getLatestDialog().findViewById(R.id.chatScroll);
        // The scroll offset equals content height minus visible height, the largest offset there
        // is, so the last line is in view.
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());
    }

    @Test
    public void theOptionsScreenTurnsOffTheLastMoveMarkAndTheChatAndAPasswordLocksTheOnePlayerBox() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = startOnline(rival);
        move(main, rival, 1, 6, 0, 5, "b4-a5");
        rival.send(3, "i7-j6");
        // After this idle the rival's move is applied; j6 is column 9 and row 10 - 6 = 4, hence
        // cell [4][9].
        idle();
        // The rival's last move, i7-j6, is marked on its target square.
        assertEquals(CellState.Exclusive, main.helper.boardView.getCells()[4][9].state);

        // The board options entry of this menu starts the options screen for a result.
        main.findViewById(R.id.btnMenu).performClick();
        choose(R.string.term_menu_board_options);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        IChOptionsActivity options = Robolectric.buildActivity(IChOptionsActivity.class, intent).setup().get();
        CheckBoxPreference mark = (CheckBoxPreference) options.findPreference("UseMarkLastMove");
        CheckBoxPreference chat = (CheckBoxPreference) options.findPreference("IsChatEnabledKey");
        EditTextPreference password = (EditTextPreference) options.findPreference("ParentalControlPsw");
        // Defaults: last-move mark and chat on, quick search and the blacklist filter off, no
        // password.
        assertTrue(mark.isChecked() && chat.isChecked());
        assertFalse(((CheckBoxPreference) options.findPreference("IsQuickGameSearchKey")).isChecked());
        assertFalse(((CheckBoxPreference) options.findPreference("ignorePlayersFromBlackList")).isChecked());
        assertEquals("", password.getText());
        mark.setChecked(false);
        chat.setChecked(false);
        password.setText("1234");
        // RESULT_OK hands the changed options back to the main screen, which applies them to the
        // running game.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);

        // With the mark turned off, the rival's target square is no longer marked.
        assertEquals(CellState.None, main.helper.boardView.getCells()[4][9].state);
        rival.send(2, "hello");
        idle();
        // With chat off, an incoming line is neither logged nor shown as a toast.
        assertTrue(((List) main.controller.gameLog.messages).isEmpty());
        assertNotEquals("Rival: hello", ShadowToast.getTextOfLatestToast());

        // With a password set, the one-player box of the New game dialog is locked.
        main.findViewById(R.id.btnMenu).performClick();
        choose(R.string.term_menu_new_game);
        assertFalse(NewGameDialog.currentDialog.findViewById(R.id.singlePlayerBox).isEnabled());
    }

    /** Taps the entry of the latest menu that shows the given text. */
    static void choose(int textId) {
        // Unlike the menu helper in MainScreenJobsTest, only the first matching entry is clicked,
        // it must be enabled, and no match fails the test with the missing text.
        ViewGroup panel = ShadowDialog.getLatestDialog().findViewById(R.id.menuPanel);
        String text = RuntimeEnvironment.getApplication().getString(textId);
        for (int i = 0; i < panel.getChildCount(); i++) {
            Button item = (Button) panel.getChildAt(i);
            if (item.getText().toString().equals(text)) {
                assertTrue(item.isEnabled());
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static Object read(String path) {
        // Reads from the database root; a path with nothing stored gives null.
        return FirebaseDatabase.getInstance().getReference().a.get(new e8.k_2(path)).getValue();
    }

    @Test
    public void aWaitingChallengeIsCancelledAndAPrivateRoomIsFoundByItsCode() throws Exception {
        IChAppActivity main = signInAsGuest();
        Map own = (Map) read("challenges");
        // With no challenge waiting, signing in posts exactly one, carrying the app's own player
        // id.
        assertEquals(1, own.size());
        assertEquals(AppSettings.dialogCache.getPlayer().id, ((Map) own.values().iterator().next()).get("pid"));
        // Cancelling the wait removes that challenge.
        WaitingDialog.currentDialog.findViewById(R.id.dialogBtnCancel).performClick();
        idle();
        assertNull(read("challenges"));

        // The room's list is "challenges-" plus the code's digits; the code is typed with a dash
        // and still finds that list.
        Rival rival = new Rival("challenges-123456", 1500);
        main.findViewById(R.id.btnMenu).performClick();
        choose(R.string.term_button_private_room);
        choose(R.string.term_menu_enter_private_room);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.message)).setText("123-456");
        code.findViewById(R.id.dialogButtonA).performClick();
        idle();
        // Joining empties the room's list, opens the game and shows the rival as the remote
        // player.
        assertNull(read("challenges-123456"));
        assertEquals(Boolean.TRUE, rival.read("/opened"));
        assertEquals("Rival", main.controller.remotePlayer.displayName);
    }

    @Test
    public void whenNoChallengeWaitsTheAppPostsOneAndHostsTheRivalWhoTakesIt() throws Exception {
        LevelList.playerSide = Color2.BLACK; // the host's next draw: white
        IChAppActivity main = signInAsGuest();
        // Rival() takes the app's posted challenge, so the app hosts this game.
        Rival rival = new Rival();
        idle();
        assertNull(read("challenges"));
        assertTrue(main.helper.isGameStarted());
        // The host's colour message says WHITE, and one type-12 message and the app's profile
        // follow it.
        assertEquals(List.of("WHITE"), rival.of(4));
        assertEquals(1, rival.of(12).size());
        assertEquals(AppSettings.dialogCache.getPlayer().name, Opponent.parse(rival.of(6).get(0)).name);
        assertEquals("Rival", main.controller.remotePlayer.displayName);
        move(main, rival, 1, 6, 0, 5, "b4-a5");
        rival.send(3, "i7-j6");
        idle();
        assertEquals(2, main.helper.gameState.history.moves.size());
    }

    @Test
    public void aGameAgainstTheComputerGivesWayToTheOnlineGameSoughtFromTheMenu() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = MainScreenTest.start(true, 1);
        MainScreenTest.tap(main, 1, 6);
        MainScreenTest.tap(main, 0, 5);
        MainScreenTest.awaitMoves(main.helper, 2);
        main.findViewById(R.id.btnMenu).performClick();
        choose(R.string.term_menu_new_game);
        NewGameDialog.currentDialog.findViewById(R.id.dialogButtonOnline).performClick();
        ShadowLooper.idleMainLooper();
        choose(R.string.term_button_signin_guest);
        idle();
        rival.send(4, "BLACK");
        // Only after the rival's colour message does the check find AppSettings initialized and
        // one type-12 message sent.
        idle();
        assertTrue(AppSettings.initialized);
        assertEquals(1, rival.of(12).size());
        // The online game is now the one on the board: the move from column 1, row 6 is sent as
        // b4-a5.
        move(main, rival, 1, 6, 0, 5, "b4-a5");
        rival.send(3, "i7-j6");
        idle();
        assertEquals(2, main.helper.gameState.history.moves.size());
    }

    @Test
    public void playGamesPlayerGetsAchievementsAndLeaderboardScoresAtGameEnd() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = signIn(R.string.term_button_signin_play_games);
        rival.send(4, "BLACK");
        rival.send(12, "");
        idle();
        // Wins start at 11, so the win below makes 12.
        AppSettings.dialogCache.getPlayer().wins = 11;
        sixMoves(main, rival);
        rival.send(7, "");
        idle();

        // The account's scores and achievements are read from its private fields with field().
        zzaq account = zzaq.zza(null);
        Map scores = (Map) field(account, "scores");
        // Both the wins and the games leaderboard get 12.
        assertEquals(12L, scores.get(main.getString(R.string.leaderboard_wins)));
        assertEquals(12L, scores.get(main.getString(R.string.leaderboard_games)));
        assertTrue(((java.util.Set) field(account, "achievements")).contains(main.getString(R.string.achievement_beginner)));
        // The record is kept in the Play Games snapshot too.
        byte[] saved = new zzfk(account).open("Snapshot-MyInfo", true, 3).getResult().contents;
        // The snapshot's bytes parse back as a record with 12 wins.
        assertEquals(12, Opponent.parse(new String(saved)).wins);

        main.findViewById(R.id.btnMenu).performClick();
        choose(R.string.term_menu_leaderboards);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult board = shadowOf(main).getNextStartedActivityForResult();
        // The leaderboards entry starts an activity for a result with request code 10000 and the
        // leaderboards action.
        assertEquals(10000, board.requestCode);
        assertEquals("com.google.android.gms.internal.games_v2.LEADERBOARDS", board.intent.getAction());
    }

    static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones; a missing
        // name throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void signInLogGetsThePlayersEmailAppendedOnceAtStart() throws Exception {
        Opponent me = new Opponent();
        me.email = "player@example.org";
        OnlineState.onlineInfo = me;
        java.util.Date now = new java.util.Date();
        // The name follows today's date: the year's last two digits and the month from 1 to 12,
        // neither zero padded, since Date.getYear counts from 1900 and getMonth from 0.
        String name = "sign-in-v5" + (now.getYear() + 1900) % 100 + "M" + (now.getMonth() + 1) + ".txt";
        String log = "logs/" + name;
        FirebaseStorageHelper storage = new FirebaseStorageHelper();
        // The log already holds one line before the app starts.
        storage.uploadLog(name, "other@example.org\n", null);
        IChAppActivity main = Robolectric.buildActivity(IChAppActivity.class).setup().get();
        idle();
        // Start appends the player's email as a new line after the existing one.
        String expected = "other@example.org\nplayer@example.org\n";
        assertEquals(expected, new String(storage.storage.b(log).getBytes(1000).getResult()));
        // A stored flag records that the email was logged.
        assertTrue(AppSettings.dialogCache.preferences.getBoolean("KeySignInEmailLogged", false));

        // A second sign-in check appends nothing: the log reads the same as before.
        main.controller.checkSignIn();
        idle();
        assertEquals(expected, new String(storage.storage.b(log).getBytes(1000).getResult()));
    }

    @Test
    public void aSignedInUserWhoseProfileIsNotLoadedStaysSignedInAndGetsItOnStart() {
        // Only created, not started, so the profile can be set before start runs.
        ActivityController<IChAppActivity> controller = Robolectric.buildActivity(IChAppActivity.class).create();
        IChAppActivity main = controller.get();
        main.signInHelper.serviceType = GameService.ServiceType.Anonymous;
        main.signInHelper.auth.f = new PlayerProfile();
        // The user already counts as signed in before start.
        assertTrue(main.isSignedIn());
        controller.start();
        // After start there is a current user and the sign-in is kept.
        assertNotNull(main.getCurrentUser());
        assertTrue(main.isSignedIn());
    }

    @Test
    public void profilesShowTheRivalsAvatarAndTheOwnIsEditedUploadedBackedUpAndRestored() throws Exception {
        Rival rival = new Rival(1500);
        // The rival's avatar is in Storage already.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 40 JPEG at quality 80 serves as the rival's avatar.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        FirebaseStorageHelper storage = new FirebaseStorageHelper();
        // Stored under "avatars/" plus the rival's pid plus ".jpg".
        UploadTask upload = new UploadTask(storage.storage.b("avatars/rival-key.jpg"), jpeg.toByteArray());
        if (upload.j(2)) upload.n();
        IChAppActivity main = signIn(R.string.term_button_signin_google);
        rival.send(4, "BLACK");
        // The profile marks the avatar ready, so the rival's profile dialog shows the stored
        // picture as a RoundedDrawable.
        rival.send(6, "{\"name\":\"Rival\",\"elo\":1600,\"avatarReady\":true}");
        idle();
        Dialog rivalsProfile = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) rivalsProfile.findViewById(R.id.imgAvatar)).getDrawable() instanceof RoundedDrawable);

        // The own profile, from the chat dialog: a new country and a picked avatar, uploaded.
        main.findViewById(R.id.btnChat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChatOnlineSettings).performClick();
        Dialog own = ShadowDialog.getLatestDialog();
        own.findViewById(R.id.btnOnlineInfoSettings).performClick();
        // The country's index in the country list is used as the spinner position.
        int index = CountryList.getCountryNames().indexOf("NL");
        ((Spinner) own.findViewById(R.id.countryChoice)).setSelection(index);
        idle();
        Opponent me = AppSettings.dialogCache.getPlayer();
        assertEquals("NL", me.country);
        own.findViewById(R.id.imgAvatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Tapping the avatar starts the picture picker for a result with request code 10003.
        assertEquals(10003, pick.requestCode);
        // A result with no picture in it changes nothing.
        main.onActivityResult(10003, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertFalse(me.avatarReady);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A result with a bitmap under "data" marks the avatar ready and uploads it under the
        // player's own id, read back here with a limit of 102400 bytes.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        assertTrue(me.avatarReady);
        assertTrue(storage.storage.b("avatars/" + me.id + ".jpg").getBytes(102400).getResult().length > 0);

        // Backup, a changed record, restore.
        own.findViewById(R.id.dialogButtonReset).performClick();
        // Confirming the backup stores the record as it is now: 0 wins and country NL.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonA).performClick();
        // Wins are changed only after the backup.
        me.wins = 7;
        main.controller.showSettingsDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonRestore).performClick();
        Opponent restored = AppSettings.dialogCache.getPlayer();
        // Restore brings back the backed-up 0 wins and NL, with a revision one higher than the
        // changed record's.
        assertEquals(0, restored.wins);
        assertEquals("NL", restored.country);
        assertEquals(me.revision + 1, restored.revision);
    }

    @Test
    public void theTurnTimerRunningOutOnTheAppsTurnLosesTheGame() throws Exception {
        Rival rival = new Rival(1500);
        IChAppActivity main = startOnline(rival);
        sixMoves(main, rival);
        // After the six moves it is the app's turn; 50 seconds leave the game running.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertTrue(main.helper.isGameStarted());
        // 11 more seconds, 61 in all, end the game as the app's loss and show the timeout message.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(main.helper.isGameStarted());
        assertEquals(1, AppSettings.dialogCache.getPlayer().losses);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(main.getString(R.string.term_message_timeout_you_lost), message.getText().toString().trim());
    }
}
