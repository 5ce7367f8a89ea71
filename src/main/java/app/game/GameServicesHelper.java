/*
 * Runs the online side of the game for one activity on top of GameChatFragment. The constructor
 * sets up the shared state. The overridden hooks start a sign-in log lookup in storage, unlock
 * achievements and submit leaderboard scores, reading the player from settings.getPlayer() and the
 * counters from settings.preferences. The sign-in step is skipped for addresses on the
 * ExcludedAccounts lists and when "KeySignInEmailLogged" is already true.
 */
package app.game;

import app.dialogs.ExcludedAccounts;
import app.dialogs.ImageBuffer;
import app.levels.ResultHandler;
import app.levels.LevelList;
import app.match.FirebaseStorageHelper;
import app.match.GameChatFragment;
import app.match.GameState;

import storage.SignInLogFailureListener;

import clock.AdClock;

import app.opponent.Opponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;

import online.TurnTimer;

import storage.SignInLogSuccessListener;

public final class GameServicesHelper extends GameChatFragment {

    /**
     * The online controller of one activity: its database state (challenges are listed under
     * "challenges" plus the provider tag), chat log, avatar buffer, pending moves and a 60 second
     * turn timer. The game screen is attached by setting gameController.
     */
    public GameServicesHelper(IChAppActivity activity, PuzzleGame settings) {
        this.activity = activity;
        this.settings = settings;
        this.gameState = new GameState();
        this.gameState.game = this;
        this.gameState.userId = "challenges" + getProviderTag();
        this.avatarBuffer = new ImageBuffer();
        this.gameLog = new ResultHandler(new ArrayList());
        this.pendingMoves = new ArrayList();
        this.turnTimer = new TurnTimer(this, 60);
    }

    @Override
    public final void checkSignIn()
    {
        // The base check runs first; the steps below are extra, and their failures are swallowed
        // by the empty catch.
        super.checkSignIn();

        try
        {
            Opponent player = settings.getPlayer();
            String email = player.email;

            // Accounts on the exclusion lists are never logged
            if (!LevelList.isNullOrEmpty(email))
            {
                ArrayList debugDomains = ExcludedAccounts.domains;
                Iterator iterator = debugDomains.iterator();
                while (iterator.hasNext()) {
                    // Domain entries match as suffixes of the address; email entries match only
                    // exactly.
                    if (email.endsWith((String)iterator.next()))
                    {
                        return;
                    }
                }
                
                ArrayList debugEmails = ExcludedAccounts.emails;
                iterator = debugEmails.iterator();
                while (iterator.hasNext()) {
                    if (((String)iterator.next()).equals(email))
                    {
                        return;
                    }
                }
            }
            
            // The lookup needs both the flag unset and a non-empty address; this class reads the
            // flag but never sets it.
            if ((!this.settings.preferences.getBoolean("KeySignInEmailLogged", false)) && (!LevelList.isNullOrEmpty(player.email)))
            {
                String prefix = new StringBuilder().append("sign-in-v5").append("").toString();
                AdClock clock = AdClock.now();
                StringBuilder builder = com.google.android.gms.internal.ads.d0_2.h(prefix);
                
                Date date = (Date)clock.value;
                // The parts handed to these helpers are the prefix, the last two digits of the
                // year (getYear counts from 1900), "M", the month as 1 to 12 (getMonth counts from
                // 0) and ".txt".
                String log = com.google.android.gms.internal.ads.d0_2.g(
                        builder.append((date.getYear() + 1900) % 100).append("M"), date.getMonth() + 1, ".txt");
                
                FirebaseStorageHelper storageHelper = new FirebaseStorageHelper();
                
                // The metadata lookup reports to one of two listeners, and both are given the same
                // helper, log name and settings.
                storageHelper.fetchLogMetadata(log, 
                        new SignInLogFailureListener(storageHelper, log, this.settings),
                        new SignInLogSuccessListener(storageHelper, log, this.settings));
            }
        }
        catch (Exception e)
        {
        }      
    }

    /**
     * The constructor appends this tag to "challenges" to form gameState.userId.
     */
    @Override
    public final String getProviderTag()
    {
        return "";
    }

    /**
     * Each check stands alone, so one call can unlock several achievements, and the game-count
     * limits are strict. Example: 120 games at a ratio of 5.0 unlocks beginner, experienced,
     * strong and expert, but not professional, which needs more than 200 games.
     */
    @Override
    public final void unlockAchievements()
    {
        if (settings.getPlayer().getGamesCount() > 10)
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_beginner));
        }

        if (settings.getPlayer().wins > 20)
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_advanced_player));
        }

        if (settings.getPlayer().getGamesCount() > 50)
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_experienced_player));
        }

        if ((settings.getPlayer().getGamesCount() > 50) && (settings.getPlayer().getRatio() >= 2.0D))
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_strong_player));
        }

        if ((settings.getPlayer().getGamesCount() > 200) && (settings.getPlayer().getRatio() >= 3.0D))
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_profesional_player));
        }

        if ((settings.getPlayer().getGamesCount() > 100) && (settings.getPlayer().getRatio() >= 5.0D))
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_expert));
        }

        if ((settings.getPlayer().getGamesCount() > 500) && (settings.getPlayer().getRatio() >= 10.0D))
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_grandmaster));
        }

        if (settings.preferences.getInt("AdClickCountKey", 0) >= 5)
        {
            activity.unlockAchievement(activity.getString(R.string.achievement_sponsor));
        }
    }

    /**
     * Each board gets a score only when its value is positive. ELO is cut to an int first and also
     * needs more than 10 wins, so an ELO of 0.9 is never sent.
     */
    @Override
    public final void submitLeaderboards()
    {
        Opponent defaultScore = settings.getPlayer();
        if (((int) defaultScore.elo > 0) && (defaultScore.wins > 10))
        {
            String leaderboard = activity.getString(R.string.leaderboard_elo_rating);

            activity.submitScore(leaderboard, (int) defaultScore.elo);
        }

        if (defaultScore.getScore() > 0L)
        {
            String leaderboard = activity.getString(R.string.leaderboard_score);
            activity.submitScore(leaderboard, defaultScore.getScore());
        }

        if (settings.preferences.getInt("AdClickCountKey", 0) > 0)
        {
            String leaderboard = activity.getString(R.string.leaderboard_sponsors);
            activity.submitScore(leaderboard, settings.preferences.getInt("AdClickCountKey", 0));
        }

        if (defaultScore.wins > 0)
        {
            String leaderboard = activity.getString(R.string.leaderboard_wins);
            activity.submitScore(leaderboard, defaultScore.wins);
        }

        if (defaultScore.getGamesCount() > 0)
        {
            String leaderboard = activity.getString(R.string.leaderboard_games);
            activity.submitScore(leaderboard, defaultScore.getGamesCount());
        }
    }
}
