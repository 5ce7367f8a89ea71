/*
 * Abstract base activity that keeps a board game's stored state in preferences: saved games, their
 * categories, recent history, puzzle lists and daily puzzle stats. Each list getter loads lazily,
 * decoding a Base64-serialized value on its first call and caching it in a field. The matching
 * save method writes the list back only if that field has been loaded. Saved games are also
 * indexed by the category parsed from their titles in gamesByTitle, and savedGamesKey decides
 * which stored list is read. Subclasses supply the positions, puzzles, game view and sessions.
 */
package elmelio.ui.games;

import app.levels.GameTitleParser;
import app.levels.LevelList;
import clock.AdClock;
import app.ads2.Base64Serializer;
import app.ads2.MoveTiming;
import app.game.ai.Opening;
import core.TextUtils2;
import app.game.CheckersGame;
import app.game.MoveHistoryReplayer;
import app.game.SavedGameViewer;
import app.game.SkinCatalog;
import elmelio.icheckers.R;
import app.puzzle.Puzzle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A board game activity.
 */
public abstract class BoardGameActivity extends OnlineState
{
    public static boolean pdnEnabled;

    public static ArrayList pdnGames;
    public MoveHistoryReplayer session;
    public CheckersGame gameController;
    public List<SavedGameInfo> history;
    public List<SavedBoardGame> savedGames;
    /**
     * Maps a category name to its saved games; filled by indexGame when getSavedGames loads, and
     * emptied by setShowPdnGames.
     */
    public HashMap gamesByTitle;
    /**
     * Preference key of the saved-games list; setShowPdnGames switches it between "SavedGamesPdn2"
     * and "SavedGames2".
     */
    public String savedGamesKey;
    public ArrayList categories;
    public boolean pdnOpen;

    /**
     * Position chosen to be loaded.
     */
    public static Opening pendingPosition;

    /**
     * Openings, loaded once by getPositions or at start-up.
     */
    public static List<Opening> openings;
    public SavedBoardGame currentGame;
    public SavedBoardGame composedGame;
    public List<Integer> starredPuzzles;
    public List<String> solvedPuzzles;
    public List<Integer> failedPuzzles;
    public boolean positionEditEnabled;
    public boolean pdnExportEnabled;
    /**
     * NewGameDialog.show builds nothing while this is false.
     */
    public boolean canShowDialog = true;
    /**
     * When set, the new-game dialog locks its single-player checkbox if a parental-control
     * password is stored.
     */
    public boolean parentalControl;
    public boolean onlineEnabled;
    public boolean bluetoothEnabled;
    public boolean showDraws;
    /**
     * String resources used as the content descriptions of the two side buttons in the new-game
     * dialog; a value of 0 or less skips the description.
     */
    public int skinANameRes = R.string.term_piece_white;
    public int skinBNameRes = R.string.term_piece_black;
    public static ArrayList puzzleCache;
    public static boolean pendingFlag;


    /**
     * Currently selected puzzle.
     */
    public static Puzzle currentPuzzle;

    /**
     * gamesByTitle must be non-null whenever the title yields a category. Each game is inserted at
     * the front of its list, so loading g1 and then g2 in category X leaves X mapped to [g2, g1].
     */
    public final void indexGame(SavedBoardGame game)
    {
        HashMap map = gamesByTitle;

        // Group the game under the category taken from its title
        if (GameTitleParser.parseCategory(game.Title) != null)
        {
            String key = GameTitleParser.parseCategory(game.Title);
            if (!map.containsKey(key))
            {
                List<SavedBoardGame> temp = new ArrayList<SavedBoardGame>();
                map.put(key, temp);
            }

            List<SavedBoardGame> temp = (List<SavedBoardGame>)map.get(key);
            temp.add(0, game);
        }
    }

    public abstract List<Opening> getPositions();

    // Icons of the selected skin's white and black men, for the side buttons of a new game.
    public final int getSkinAIcon()
    {
        return SkinCatalog.getInstance(this.context).getSelectedSkin().b;
    }

    public final int getSkinBIcon()
    {
        return SkinCatalog.getInstance(this.context).getSelectedSkin().c;
    }

    /**
     * Lazy load: a missing value or a decode failure leaves an empty list, which is cached and
     * returned.
     */
    public final List<Integer> getFailedPuzzles()
    {
        if (failedPuzzles == null)
        {
            failedPuzzles = new ArrayList<Integer>();
            String json = preferences.getString("FailedPuzzlesKey2", "");
            if (LevelList.isNullOrEmpty(json))
                return failedPuzzles;

            try
            {
                failedPuzzles = (List<Integer>)Base64Serializer.deserialize(json);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return this.failedPuzzles;
    }

    /**
     * Returns the puzzle after the current one, wrapping around: with three puzzles and the
     * current one at index 2, the result is index 0. A current puzzle missing from the list gives
     * index -1, so the first puzzle is returned. No current puzzle gives null.
     */
    public final Puzzle getNextPuzzle()
    {
        if (currentPuzzle != null)
        {
            int i = getPuzzles().indexOf(currentPuzzle);
            if (i < getPuzzles().size() - 1)
                return getPuzzles().get(i + 1);
            return getPuzzles().get(0);
        }

        return null;
    }

    public final float getPuzzleScore()
    {
        long date = preferences.getLong("PuzzleSpentDateKey", 0L);
        Date spentDate = new Date(date);
        // The stored timestamp is cut back to midnight of its own day before it is compared with
        // AdClock.today(), so any time during that day counts as today.
        boolean isToday = new AdClock((new Date(spentDate.getYear(), spentDate.getMonth(), spentDate.getDate())).getTime()).value.getTime() == AdClock.today().value.getTime();

        if (isToday)
            return preferences.getFloat("PuzzleScoreAddedKey", 0.0F);
        return 0.0f;
    }

    /**
     * Like getPuzzleScore, time spent on an earlier day reads as zero.
     */
    public final MoveTiming getPuzzleTime()
    {
        long date = preferences.getLong("PuzzleSpentDateKey", 0L);
        Date spentDate = new Date(date);
        boolean isToday = new AdClock((new Date(spentDate.getYear(), spentDate.getMonth(), spentDate.getDate())).getTime()).value.getTime() == AdClock.today().value.getTime();

        if (isToday)
        {
            long time = preferences.getLong("PuzzleSpentTimeKey", 0L);
            return new MoveTiming(time);
        }

        return new MoveTiming(0L);
    }

    public final List<SavedBoardGame> getSavedGames()
    {
        if (savedGames == null)
        {
            // If the stored value is missing or fails to decode, the cache stays an empty list and
            // nothing is indexed.
            savedGames = new ArrayList<SavedBoardGame>();
            String games = preferences.getString(savedGamesKey, "");
            if (LevelList.isNullOrEmpty(games))
                return savedGames;

            try {
                List<SavedBoardGame> temp = (List<SavedBoardGame>)Base64Serializer.deserialize(games);
                savedGames = temp;
                for (SavedBoardGame g : savedGames)
                {
                    // Indexing happens only here, on the first load, which is why setShowPdnGames
                    // clears gamesByTitle together with this cache.
                    indexGame(g);
                }
                                    
            } catch (Exception exception) {
                exception.printStackTrace(); 
            }
        }

        return savedGames;
    }

    public final List<String> getSavedGamesCategories()
    {
        if (categories == null)
        {
            String val = preferences.getString("SavedGamesCategoriesKey", null);
            if (val == null)
                categories = new ArrayList<String>();
            else
            {
                // The regex matches a single backslash, the separator that saveCategories writes
                // between names.
                String[] values = val.split("\\\\");
                categories = new ArrayList<String>(Arrays.asList(values));
            }
        }
        return categories;
    }

    public final List<SavedGameInfo> getSavedGamesHistory()
    {
        // A missing value or a decode failure leaves an empty cached list.
        if (history == null)
        {
            history = new ArrayList<SavedGameInfo>();
            String temp = preferences.getString("SavedGamesHistory3Key", "");
            if (LevelList.isNullOrEmpty(temp))
                return history;

            try {
                history = (List<SavedGameInfo>)Base64Serializer.deserialize(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return history;
    }

    public final boolean isShowingPdnGames()
    {
        // False whenever PDN is disabled, whatever the stored preference says.
        return pdnEnabled && preferences.getBoolean("ShowSavedPdnGamesKey", false);
    }

    public final List<String> getSolvedPuzzles()
    {
        if (solvedPuzzles == null)
        {
            solvedPuzzles = new ArrayList<String>();
            String temp = preferences.getString("SolvedPuzzles", "");
            if (LevelList.isNullOrEmpty(temp))
                return solvedPuzzles;

            try {
                solvedPuzzles = (List<String>)Base64Serializer.deserialize(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return solvedPuzzles;
    }

    public final List<Integer> getStarredPuzzles()
    {
        if (starredPuzzles == null)
        {
            starredPuzzles = new ArrayList<Integer>();
            String temp = preferences.getString("StarredPuzzlesKey", "");
            if (LevelList.isNullOrEmpty(temp))
                return starredPuzzles;

            try {
                starredPuzzles = (List<Integer>)Base64Serializer.deserialize(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return starredPuzzles;
    }

    /**
     * Like the score, the solved count resets to 0 once the stored day is not today.
     */
    public final int getPuzzleSolvedCount()
    {
        long date = preferences.getLong("PuzzleSpentDateKey", 0);
        Date spentDate = new Date(date);
        boolean isToday = new AdClock((new Date(spentDate.getYear(), spentDate.getMonth(), spentDate.getDate())).getTime()).value.getTime() == AdClock.today().value.getTime();
        if (isToday)
            return preferences.getInt("PuzzleSolvedCountKey", 0);
        return 0;
    }

    public abstract List<Puzzle> getPuzzles();

    public final void removeSavedGame(SavedBoardGame gameInfo)
    {
        HashMap map = gamesByTitle;
        // getSavedGames is called first so the list is loaded before anything is removed from it.
        getSavedGames().remove(gameInfo);

        if (GameTitleParser.parseCategory(gameInfo.Title) != null)
        {
            String temp = GameTitleParser.parseCategory(gameInfo.Title);
            List<SavedBoardGame> list = (List<SavedBoardGame>)map.get(temp);
            if (list != null)
                list.remove(gameInfo);

            // Once the category holds no games, it is dropped from the category list, the
            // remembered last category is cleared, and the categories are saved; the games list is
            // saved in every case.
            if (!map.containsKey(temp) || ((List<SavedBoardGame>)map.get(temp)).size() == 0)
            {
                getSavedGamesCategories().remove(temp);
                saveLastCategory(null);
                saveCategories();
            }
        }
        saveSavedGames();
    }

    public final void resetPuzzleStats()
    {
        // Stamps today's date and zeroes the solved count, spent time and score together, so the
        // daily getters then read 0 for today.
        preferences.edit().putLong("PuzzleSpentDateKey", AdClock.today().value.getTime()).putInt("PuzzleSolvedCountKey", 0).putLong("PuzzleSpentTimeKey", 0L).putFloat("PuzzleScoreAddedKey", 0.0F).commit();
    }

    public final void saveFailedPuzzles()
    {
        // Nothing is written unless the list was loaded, so an untouched list never overwrites the
        // stored one.
        if (failedPuzzles != null)
        {
            try
            {
                String json = Base64Serializer.serialize((Serializable)failedPuzzles);
                preferences.edit().putString("FailedPuzzlesKey2", json).commit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public abstract CheckersGame getGameView();

    public final void saveComposedGame(SavedBoardGame game)
    {
        // A null game leaves both the field and the stored values unchanged.
        if (game == null)
            return;

        composedGame = game;
        try
        {
            String json = Base64Serializer.serialize(game);
            preferences.edit().putString("ComposedGamePosition", json).commit();
            // The board data is stored separately as the last position, the same key that
            // setPositionGame writes.
            preferences.edit().putString("ComposedGameLastPosition", composedGame.BoardData).commit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // The position editor opens on this game's board: its createBoardView reads the stored last
    // position.
    public final void setPositionGame(SavedBoardGame game)
    {
        preferences.edit().putString("ComposedGameLastPosition", game.BoardData).commit();
    }

    public final void saveSavedGames()
    {
        if (savedGames != null)
        {
            try
            {
                String json = Base64Serializer.serialize((Serializable)savedGames);
                preferences.edit().putString(savedGamesKey, json).commit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public final void saveHistory()
    {
        if (history != null)
        {
            // Keeps at most 30 entries by dropping the ones at the front: with 33 entries, the
            // first 3 are removed before saving.
            while (history.size() > 30)
                history.remove(0);

            try
            {
                String json = Base64Serializer.serialize((Serializable)history);
                preferences.edit().putString("SavedGamesHistory3Key", json).commit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public final void saveSolvedPuzzles()
    {
        if (solvedPuzzles != null)
        {
            try
            {
                String json = Base64Serializer.serialize((Serializable)solvedPuzzles);
                preferences.edit().putString("SolvedPuzzles", json).commit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public final void setEscapeGame(boolean flag)
    {
        com.google.android.gms.internal.ads.c_2.i(preferences, "EscapeGameKey", flag);
    }

    public final void saveLastOpenedIndex(SavedBoardGame gameInfo)
    {
        // Stores -1 if the game is not in the saved list.
        int index = getSavedGames().indexOf(gameInfo);
        preferences.edit().putInt("LastOpenedSavedGameIndKey", index).commit();
    }

    public final void saveLastCategory(String category)
    {
        preferences.edit().putString("SavedGamesLastCategoryKey2", category).commit();
    }

    public final void setShowPdnGames(boolean flag)
    {
        // Returns early when nothing would change, so the cache and index survive.
        if (flag == isShowingPdnGames())
            return;

        if (flag)
            savedGamesKey = "SavedGamesPdn2";
        else
            savedGamesKey = "SavedGames2";
        // Clearing the cache makes the next getSavedGames reload from the new key, and that reload
        // rebuilds the emptied index.
        savedGames = null;

        if (gamesByTitle != null)
            gamesByTitle.clear();

        com.google.android.gms.internal.ads.c_2.i(preferences, "ShowSavedPdnGamesKey", flag);
    }


    public final void setLastUnlockedPuzzleId(int key, int value)
    {
        // The stored id only ever grows, separately for each key: with 5 stored, a value of 3 is
        // ignored and a value of 7 is written.
        if (value <= preferences.getInt("LastUnlockedPuzzleIdKey" + key, 0))
            return;

        preferences.edit().putInt("LastUnlockedPuzzleIdKey" + key, value).commit();
    }

    public abstract SavedGameViewer createSession(SavedBoardGame gameInfo);


    public final void saveCategories()
    {
        List<String> list = getSavedGamesCategories();
        String temp = null;
        // An empty list stores null, which getSavedGamesCategories reads back as an empty list.
        if (list != null && list.size() != 0)
        {
            temp = "";
            for (String s : list)
                temp = TextUtils2.concat(temp, s, "\\");
            temp = LevelList.removeSuffix(temp, "\\");
        }

        preferences.edit().putString("SavedGamesCategoriesKey", temp).commit();
    }


    // Stamps today as the day of the daily puzzle stats.
    public final void savePuzzleSpentDate()
    {
        preferences.edit().putLong("PuzzleSpentDateKey", AdClock.today().value.getTime()).commit();
    }

    /**
     * Adds to today's running score, for example 2.5 stored and 1 added gives 3.5. If the stored
     * day is not today, all daily stats are reset first and the score starts at the given amount.
     */
    public final void addPuzzleScore(float score)
    {
        long date = preferences.getLong("PuzzleSpentDateKey", 0);
        Date spentDate = new Date(date);
        boolean isToday = (new Date(spentDate.getYear(), spentDate.getMonth(), spentDate.getDate())).getTime() == AdClock.today().value.getTime();
        if (isToday)
        {
            float temp = getPuzzleScore() + score;
            preferences.edit().putFloat("PuzzleScoreAddedKey", temp).commit();
        }
        else
        {
            resetPuzzleStats();
            preferences.edit().putFloat("PuzzleScoreAddedKey", score).commit();
        }
    }
}
