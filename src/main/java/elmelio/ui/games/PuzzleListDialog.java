/*
 * Dialog listing the game's puzzles as buttons, optionally filtered to one difficulty. show builds
 * a button per puzzle with its index, difficulty, state marks and opening move count. Choosing one
 * goes through PuzzleSelectListener, which records the puzzle as current before a callback starts
 * BoardGamePuzzleActivity. The dialog also wires a cancel button and a stats reset button guarded
 * by a confirmation.
 */
package elmelio.ui.games;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads2.Benchmark;
import app.ads2.ResultCallback;
import display.DisplayUtils;
import elmelio.icheckers.R;
import app.puzzle.Puzzle;
import app.ui.BaseDialog;

public final class PuzzleListDialog extends BaseDialog {
    /**
     * Any value below 1 disables filtering. PuzzleMenuHandler passes this for its all-puzzles
     * entry.
     */
    public static final int ALL_DIFFICULTIES = 0;

    public static final class IntPair {
        public int first;
        public int second;
    }

    public PuzzleListDialog(Context context, int layoutId, int backgroundId) {
        super(context, layoutId, backgroundId);
    }

    /**
     * For difficulty below 1, returns the list from getPuzzles itself rather than a copy.
     * Otherwise it builds a new list of the puzzles whose difficulty matches exactly. An unmatched
     * difficulty gives an empty list.
     */
    public static List<Puzzle> filterByDifficulty(BoardGameActivity gameX, int difficulty) {
        List<Puzzle> puzzles = gameX.getPuzzles();
        if (difficulty < 1)
            return puzzles;
        List<Puzzle> filtered = new ArrayList<>(100);
        for (Puzzle puzzle : puzzles)
            if (puzzle.difficulty == difficulty)
                filtered.add(puzzle);
        return filtered;
    }

    public static void show(Context context, BoardGameActivity gameX, int filterValue) {
        // Shared by every puzzle button. It runs after PuzzleSelectListener has set the current
        // puzzle.
        ResultCallback callback = new ResultCallback() {
            @Override
            public final void onResult(Object item) {
                context.startActivity(new Intent(context, BoardGamePuzzleActivity.class));
            }
        };

        new Benchmark().start(0L);

        List<Puzzle> puzzles = filterByDifficulty(gameX, filterValue);

        PuzzleListDialog dialog = new PuzzleListDialog(context, R.layout.game_puzzles_dialog, R.drawable.back_toolbar_transparent);
        LinearLayout puzzleLayout = dialog.findViewById(R.id.PuzzlesPanel);
        // One button per puzzle in list order. The label is built from localized terms, so its
        // text follows the device language.
        for (Puzzle puzzle : puzzles) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 4, 4, 2);

            Button button = new Button(context);
            button.setLayoutParams(params);
            button.setTextColor(-12053741);
            button.setGravity(Gravity.LEFT);
            button.setBackgroundResource(R.drawable.menu_dialog_button);

            // A 3 dp padding converted to pixels for the current screen density.
            int i = (int) DisplayUtils.dpToPx(3.0f, context);
            button.setPadding(i, i, i, i);

            // For example, puzzle 7 of difficulty 4 that is solved and marked, with 12 opening
            // moves, reads "7. <difficulty>: 4, <solved>, ★☆★" followed by "<moves>: 12" on the
            // second line.
            StringBuilder builder = new StringBuilder();
            builder.append(puzzle.index + ". ");
            builder.append(gameX.resources.getString(R.string.term_settings_difficulty));
            builder.append(": ");
            builder.append(puzzle.difficulty);

            if (puzzle.failed) {
                builder.append(", ");
                // The failed mark is upper-cased while the solved mark keeps its resource case.
                builder.append(gameX.resources.getString(R.string.term_composition_failed).toUpperCase());
                builder.append("");
            }

            if (puzzle.solved) {
                builder.append(", ");
                builder.append(gameX.resources.getString(R.string.term_composition_solved));
                builder.append("");
            }

            if (puzzle.marked) {
                builder.append(", ★☆★");
            }

            builder.append("\n");
            builder.append(gameX.resources.getString(R.string.term_debutes_moves));
            builder.append(": ");
            // A count of 0 on the puzzle falls back to the count from its listener, which is cast
            // to Puzzle.
            builder.append(puzzle.getDebutMoves() != 0 ? puzzle.getDebutMoves() : ((Puzzle) puzzle.getListener()).getDebutMoves());

            button.setText(builder.toString());
            button.setOnClickListener(new PuzzleSelectListener(gameX, puzzle, dialog, callback));
            puzzleLayout.addView(button);
        }
        Button cancelButton = dialog.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new DismissClickListener(dialog));

        Button resetBtn = dialog.findViewById(R.id.dialogButtonReset);
        resetBtn.setOnClickListener(new StatsResetListener(dialog, gameX));

        dialog.show();
    }
}
