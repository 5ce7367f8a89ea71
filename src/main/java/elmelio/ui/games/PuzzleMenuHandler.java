/*
 * Menu listener for the puzzles menu. showMenu builds five entries, and onItemSelected maps the
 * chosen index either to a filtered or full PuzzleListDialog or to reopening the last puzzle by
 * its saved id.
 */
package elmelio.ui.games;

import android.content.Context;
import android.content.Intent;

import app.game.PuzzleGame;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import app.puzzle.Puzzle;
import elmelio.icheckers.R;

public final class PuzzleMenuHandler implements ActionMenuListener {
    public final int baseId;
    public final int offset;
    public final Context context;
    /**
     * Receives the PuzzleGame passed to the constructor.
     */
    public final BoardGameActivity game;

    public PuzzleMenuHandler(int i, int i2, Context context, PuzzleGame game) {
        this.baseId = i;
        this.offset = i2;
        this.context = context;
        this.game = game;
    }

    /**
     * Shows the puzzle menu: one entry per difficulty of the puzzles, 3 to 5, then all puzzles,
     * then the last puzzle opened.
     */
    public static void showMenu(Context context, PuzzleGame game) {
        ActionMenu menu = new ActionMenu(context);
        menu.addItem(R.string.term_puzzles_difficulty_3, false, false);
        menu.addItem(R.string.term_puzzles_difficulty_4, false, false);
        menu.addItem(R.string.term_puzzles_difficulty_5, false, false);
        menu.addItem(R.string.term_puzzles_all, false, false);
        // The last flag is true exactly when no LastPuzzleIDKey is stored.
        menu.addItem(R.string.term_puzzles_continue, false, game.preferences.getInt("LastPuzzleIDKey", -1) < 0);
        menu.show(new PuzzleMenuHandler(5, 3, context, game));
    }

    @Override
    public final void onItemSelected(int i, int i2) {
        // With the 5 and 3 that showMenu passes, resType is 2. Index 4 continues the last puzzle,
        // index 3 lists all puzzles, and indexes 0 to 2 filter by i + 3, giving difficulties 3, 4
        // and 5 in the order the entries were added.
        int resType = this.baseId - this.offset;
        Puzzle puzzle = null;
        if (i == resType + 2) {
            // "Pick up from where left"
            int lastPuzzleId = game.preferences.getInt("LastPuzzleIDKey", -1);
            // Searches the puzzle list for the saved id. A missing id or an id no longer in the
            // list ends the call without any feedback.
            if (lastPuzzleId >= 0) {
                for (Puzzle puzzleItem : game.getPuzzles()) {
                    if (puzzleItem.puzzleId == lastPuzzleId) {
                        puzzle = puzzleItem;
                        break;
                    }
                }
            }
            if (puzzle == null) {
                return;
            }
            // Sets the same shared current puzzle that PuzzleSelectListener sets, then starts the
            // puzzle activity.
            BoardGameActivity.currentPuzzle = puzzle;
            this.context.startActivity(new Intent(this.context, BoardGamePuzzleActivity.class));
            return;
        }
        else if(i == resType + 1) {
            // "Pick puzzle from List of all puzzles"
            PuzzleListDialog.show(this.context, this.game, PuzzleListDialog.ALL_DIFFICULTIES);
        }
        else {
            // "Pick puzzle from list of filtered puzzles"
            PuzzleListDialog.show(this.context, this.game, i + this.offset);
        }
    }
}
