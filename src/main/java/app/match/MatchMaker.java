/*
 * Pairs two players through the database under /games. MatchStarter hands a MatchFinder to
 * database.f. Its c picks the first pending challenge that passes the name, block-list and rating
 * checks and empties it, and its a either joins that challenge's owner through startMatch(false)
 * or hands a ChallengePublisher to database.f. The publisher's c writes the local challenge and
 * watches a new game node; when that challenge reads null, the side starts as host, and
 * GameStateListener passes each player entry to MatchRoom. CancelRequest withdraws an unanswered
 * challenge, and OpenedListener calls leaveGame once the opened flag reads null.
 */
package app.match;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import e8.s0_2;

import java.util.concurrent.ConcurrentHashMap;

import elmelio.games.services.firebase.Challenge;
import elmelio.games.services.firebase.GamePlayer;

import app.dialog.WaitingDialog;

import app.dialogs.AbstractOnlineGame;

import app.game.GameServicesHelper;

import app.levels.LevelList;




public final class MatchMaker {

  /**
   * Every MatchFinder and ChallengePublisher is handed to this, and ChallengePublisher.c writes
   * the challenge under a child taken from it.
   */
  public z7.d_2 database;
  /**
   * The local challenge. Its pn and el are compared with each candidate, and its pid and pn are
   * written to the /a child when joining.
   */
  public Challenge challenge;
  public String opponentId;
  public String opponentName;
  /**
   * Always "/games/" plus a challenge ref. MatchFinder.a sets it when joining and
   * ChallengePublisher.c when hosting; GameState.release nulls it.
   */
  public String gamePath;
  public MatchRoom controller;
  public ChallengePublisher publisher;
  public CancelRequest canceller;
  public OpenedListener openedListener;
  public GameStateListener stateListener;
  public boolean isHost;

  /**
   * Must run after gamePath is set, because it becomes state.basePath, which onOpponentFound puts
   * in front of every player path.
   */
  public final void startMatch(boolean isHost) {
    this.isHost = isHost;
    MatchRoom controller = this.controller;
    GameState state = controller.state;
    state.basePath = gamePath;
    state.host = this.isHost;
    state.nextMessage = 1;
    GameServicesHelper game = state.game;
    String basePath = game.gameState.basePath;
    // With no base path the session path falls back to the literal "ID".
    if (LevelList.isNullOrEmpty(basePath)) {
      game.sessionPath = "ID";
    } else {
      game.sessionPath = basePath;
    }
    WaitingDialog.dismissCurrent();

    if (!this.isHost) {
      // Joining an existing challenge: write both players and open the game.
      String ownerId = opponentId;
      String ownerName = opponentName;
      Challenge own = challenge;
      String pid = own.pid;
      String pn = own.pn;
      // Each write below has its own gamePath check, so the remaining writes are skipped once
      // gamePath turns null.
      if (gamePath != null) {
        final z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        final z7.d_2 ownerRef = root.c(gamePath + "/o");
        // The challenge owner goes to /o and the local player to /a. Each is passed to
        // onOpponentFound right after its write, owner first, so remotePlayer is already set when
        // the local entry is handled.
        ownerRef.g(new GamePlayer(ownerId, ownerName));
        controller.onOpponentFound(ownerId, ownerName, ownerRef.d());

        if (gamePath != null) {
          final z7.d_2 playerRef = root.c(gamePath + "/a");
          playerRef.g(new GamePlayer(pid, pn));
          controller.onOpponentFound(pid, pn, playerRef.d());

          if (gamePath != null) {
            final z7.d_2 openedRef = root.c(gamePath + "/opened");
            // The flag is a Boolean, the value type GameStateListener on the hosting side treats
            // as its cue to watch /opened; this side watches the same path through its own
            // OpenedListener.
            openedRef.g(Boolean.TRUE);
            OpenedListener listener = new OpenedListener();
            openedListener = listener;
            listener.openedRef = openedRef;
            openedRef.a(new s0_2(openedRef.a, listener, new j8.i_2(openedRef.b, openedRef.c)));
          }
        }
      }
    }
  }

  /**
   * Used on both sides to end the match once gamePath/opened reads null.
   */
  public final class OpenedListener implements ValueEventListener {
    public z7.d_2 openedRef = null;
    
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
      // Hands itself to ref.b as GameState.release does and clears openedRef so release skips that
      // step, then calls leaveGame.
      if (((m8.i_2) snapshot.b).a.getValue() == null) {
        z7.k_2 ref = openedRef;
        if (ref != null) {
          ref.b(new s0_2(ref.a, this, new j8.i_2(ref.b, ref.c)));
          openedRef = null;
        }
        MatchMaker.this.controller.leaveGame();
      }
    }
  }

  /**
   * Created by MatchFinder.a when no pending challenge fits. Its c publishes the local challenge,
   * and its onDataChange waits for that challenge to read null.
   */
  public final class ChallengePublisher implements z7.m_2, ValueEventListener {
    public z7.d_2 challengeRef;
    public z7.d_2 gamesRef;
    public final Challenge challenge;

    public ChallengePublisher(Challenge challenge) {
      this.challenge = challenge;
    }

    @Override
    public final void a() {
      Log.d("MatchMaker", "Published player challenge");
    }

    @Override
    public final void onCancelled(DatabaseError error) {
      Log.d("MatchMaker", "Cancelled: " + error.getMessage());
    }

    @Override
    public final z7.n_2 c(z7.i_2 data) {
      // A retried run keeps the challenge and the listeners of the first.
      if (challengeRef != null) {
        return new z7.n_2(true, ((m8.n_2) data.a.a).F(data.b));
      }
      // The value of gamesRef.d() becomes challenge.ref, which a joining MatchFinder.a turns into
      // the same "/games/" path stored here as gamePath.
      String key = (gamesRef = FirebaseDatabase.getInstance().getReference().c("/games").e()).d();
      Challenge challenge = this.challenge;
      challenge.ref = key;
      String path = "/games/" + challenge.ref;
      MatchMaker matchmaker = MatchMaker.this;
      matchmaker.gamePath = path;
      // Handle notifications from games
      GameStateListener listener = matchmaker.new GameStateListener();
      matchmaker.stateListener = listener;
      // Set to the pid of the published challenge.
      listener.opponentId = challenge.pid;
      z7.k_2 games = gamesRef;
      if (games != null) {
        listener.query = games;
        games.a(new e8.a_2(games.a, listener, new j8.i_2(games.b, games.c)));
      }

      (challengeRef = matchmaker.database.e()).g(challenge);
      // challengeRef now holds the challenge. This publisher is passed to its a(...), and
      // CancelRequest later reads the same ref.
      z7.k_2 ref = challengeRef;
      ref.a(new s0_2(ref.a, this, new j8.i_2(ref.b, ref.c)));

      c8.j_2 holder = data.a;
      e8.k_2 dataPath = data.b;
      m8.n_2 node = ((m8.n_2) holder.a).F(dataPath);
      return new z7.n_2(true, node);
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
      // Refs and matchmaker.publisher are cleared before startMatch(true), so a later c run would
      // publish afresh instead of returning early.
      if (((m8.i_2) snapshot.b).a.getValue() == null) {
        challengeRef = null;
        gamesRef = null;
        MatchMaker matchmaker = MatchMaker.this;
        matchmaker.publisher = null;
        matchmaker.startMatch(true);
      }
    }
  }
  
  /**
   * Withdraws the publisher's pending challenge. c releases the game-state listener, hands the
   * publisher to challengeRef.b and empties the pending child matching challengeRef.d(). a then
   * drops challengeRef and writes null through gamesRef. c dereferences challengeRef, so it must
   * run while the challenge is still published.
   */
  public final class CancelRequest implements z7.m_2 {
    public final ChallengePublisher publisher;

    public CancelRequest(ChallengePublisher publisher) {
      Log.d("MatchMaker.Cancel", "Opened cancel request");
      this.publisher = publisher;
    }

    @Override
    public final void a() {
      ChallengePublisher publisher = this.publisher;
      publisher.challengeRef = null;
      z7.d_2 gamesRef = publisher.gamesRef;
      if (gamesRef != null) {
        gamesRef.g(null);
      }
    }

    @Override
    public final z7.n_2 c(z7.i_2 data) {
      SnapshotListener stateListener = MatchMaker.this.stateListener;
      if (stateListener != null) {
        stateListener.release();
      }
      ChallengePublisher publisher = this.publisher;
      z7.k_2 ref = publisher.challengeRef;
      ref.b(new s0_2(ref.a, publisher, new j8.i_2(ref.b, ref.c)));
      // The key is read here while challengeRef is still set; a() nulls it afterwards.
      String challengeKey = publisher.challengeRef.d();

      // Remove our own pending challenge.
      for (z7.i_2 child : data.a()) {
        e8.k_2 path = child.b;
        // Only the child whose path matches challengeKey is emptied; other pending challenges are
        // left as they are.
        if ((path.g() != null ? path.g().a : null).contentEquals(challengeKey)) {
          e8.k_2 childPath = child.b;
          new b4.i_2(childPath).f(null);
          ConcurrentHashMap mappers = i8.a_2.a;
          h8.m_2.c(null);
          c8.j_2 childHolder = child.a;
          m8.n_2 empty = b0.e_2.a(null, m8.g_2.e);
          childHolder.a = ((m8.n_2) childHolder.a).e(childPath, empty);
        }
      }

      c8.j_2 holder = data.a;
      e8.k_2 dataPath = data.b;
      m8.n_2 result = ((m8.n_2) holder.a).F(dataPath);
      return new z7.n_2(true, result);
    }
  }

  /**
   * Watches the hosting side's game node; each added child is either a player entry or the Boolean
   * opened flag written by the joining side.
   */
  public final class GameStateListener extends SnapshotListener {
    public String opponentId;

    @Override
    public final void onChildAdded(DataSnapshot snapshot) {
      MatchMaker matchmaker = MatchMaker.this;
      MatchRoom controller = matchmaker.controller;
      m8.i_2 data = (m8.i_2) snapshot.b;
      Object value = data.a.getValue();
      z7.d_2 ref = (z7.d_2) snapshot.c;
      // The opened flag ends player reporting: this listener releases itself and an OpenedListener
      // takes over on gamePath/opened.
      if (value instanceof Boolean) {
        release();
        final z7.d_2 root = FirebaseDatabase.getInstance().getReference();
        final OpenedListener opened = matchmaker.new OpenedListener();
        matchmaker.openedListener = opened;
        z7.d_2 openedRef = root.c(matchmaker.gamePath + "/opened");
        opened.openedRef = openedRef;
        openedRef.a(new s0_2(openedRef.a, opened, new j8.i_2(openedRef.b, openedRef.c)));
        return;
      }
      final GamePlayer opponent = i8.a_2.b(data.a.getValue(), GamePlayer.class);
      if (LevelList.isNullOrEmpty(opponent.pid)) {
        // Cancelled game.
        release();
        controller.leaveGame();
        return;
      }
      // Synchronise games.
      if (opponent.pid.equals(this.opponentId)) {
        controller.onOpponentFound(opponent.pid, opponent.name, ref.d());
        return;
      }
      controller.onOpponentFound(opponent.pid, opponent.name, ref.d());
    }

    @Override
    public final void onCancelled(DatabaseError error) {
      // A cancelled query ends the match the same way as an entry without a pid.
      release();
      MatchMaker.this.controller.leaveGame();
    }
  }

  /**
   * c leaves the chosen challenge in foundChallenge, and a acts on it, so a relies on the latest c
   * run.
   */
  public final class MatchFinder implements z7.m_2 {
    public Challenge foundChallenge = null;
    public final MatchStarter starter;

    public MatchFinder(MatchStarter starter) {
      this.starter = starter;
    }

    @Override
    public final void a() {
      Challenge found = foundChallenge;
      if (found != null) {
        // Found a matching challenge.
        MatchMaker matchmaker = MatchMaker.this;
        matchmaker.opponentId = found.pid;
        matchmaker.opponentName = found.pn;
        matchmaker.gamePath = "/games/" + foundChallenge.ref;
        Log.d("MatchMaker.Matcher", "Found match, onComplete");
        matchmaker.startMatch(false);
        return;
      }
      // Didn't find a matching challenge, so we need to set our own.
      MatchMaker owner = starter.matchmaker;
      // The new publisher stays in owner.publisher until ChallengePublisher.onDataChange clears
      // it.
      ChallengePublisher newPublisher = owner.publisher = owner.new ChallengePublisher(starter.challenge);
      owner.database.f(newPublisher);
    }

    @Override
    public final z7.n_2 c(z7.i_2 data) {
      e8.k_2 dataPath = data.b;
      c8.j_2 dataHolder = data.a;
      // A retried run starts with no challenge found.
      foundChallenge = null;
      // Iterate over all pending challenges.
      for (z7.i_2 challengeChild : data.a()) {
        c8.j_2 holder = challengeChild.a;
        e8.k_2 childPath = challengeChild.b;
        final Challenge challenge =
            i8.a_2.b(((m8.n_2) holder.a).F(childPath).getValue(), Challenge.class);
        MatchMaker matchmaker = MatchMaker.this;
        MatchRoom controller = matchmaker.controller;
        Challenge own = matchmaker.challenge;
        AbstractOnlineGame game = controller.state.game;
        // Quick search narrows the allowed rating gap from 450 to 350.
        int maxDiff = game.settings.preferences.getBoolean("IsQuickGameSearchKey", false) ? 350 : 450;
        String name = challenge.pn;
        int diff;
        // Check if it is not blacklisted.
        if (name == null || !game.settings.isBlockedPlayer(name, true)) {
          String challengeName = challenge.pn;
          String ownName;
          // A challenge carrying the local player's own name is never chosen, which also skips
          // this player's own earlier challenge.
          if (challengeName != null && (ownName = own.pn) != null && challengeName.equals(ownName)) {
            diff = -1;
          } else {
            Integer challengeElo = challenge.el;
            Integer ownElo = own.el;
            // A missing or zero ELO counts as 1287, which the clamp raises to 1487. For example,
            // no own ELO against a challenger at 1900 gives diff 413, which is accepted under the
            // 450 limit but rejected under the 350 quick-search limit.
            int ownRating = 1287;
            int challengeRating = challengeElo != null && challengeElo.intValue() != 0
                ? challengeElo.intValue() : 1287;
            if (ownElo != null && ownElo.intValue() != 0) {
              ownRating = ownElo;
            }
            // Ratings are clamped to 1487..3000 before comparing.
            diff = Math.abs(Math.min(Math.max(challengeRating, 1487), 3000)
                - Math.min(Math.max(ownRating, 1487), 3000));
            // After clamping, any two ratings at or below 1487 give diff 0, and anything above
            // 3000 counts as 3000.
            if (diff > maxDiff) {
              diff = -1;
            }
          }
        } else {
          diff = -1;
        }

        if (diff >= 0) {
          // Try and grab this challenge.
          foundChallenge = challenge;
          // The chosen child is emptied in the result and the run returns at once, so at most one
          // challenge is taken per run: the first qualifying one in data.a() order.
          new b4.i_2(childPath).f(null);
          h8.m_2.c(null);
          c8.j_2 childHolder = challengeChild.a;
          m8.n_2 empty = b0.e_2.a(null, m8.g_2.e);
          childHolder.a = ((m8.n_2) childHolder.a).e(childPath, empty);
          return new z7.n_2(true, ((m8.n_2) dataHolder.a).F(dataPath));
        }
      }

      // No suitable challenge found.
      Log.d("MatchMaker.Matcher", "Didn't find any matching challenge");
      // foundChallenge stays null, so a() publishes the local challenge instead.
      return new z7.n_2(true, ((m8.n_2) dataHolder.a).F(dataPath));
    }
  }
}
