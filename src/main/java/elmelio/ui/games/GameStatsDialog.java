package elmelio.ui.games;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.levels.PlayerStats;
import app.levels.LevelRecord;
import elmelio.icheckers.R;
import app.dialogs.BaseGameActivity;
import app.game.PuzzleGame;
import app.ui.BaseDialog;

/**
 * A dialog which shows the game stats.
 */
public final class GameStatsDialog extends BaseDialog
{
    /**
     * Initializes a new instance of the GameStatsDialog class.
     *
     * @param context The context.
     * @param id      The layout id.
     * @param defaultStyle The background drawable id.
     */
    public GameStatsDialog(Context context, int id, int defaultStyle)
    {
        super(context, id, defaultStyle);
    }

    /**
     * Shows the dialog.
     *
     * @param activity The parent activity.
     * @param game     The game whose stats are shown.
     */
    public static void show(final BaseGameActivity activity, PuzzleGame game)
    {
        // Builds and fills the stats table, then wires Reset and Cancel. The dialog is shown only
        // after every row and the total are in place.
        final GameStatsDialog dialog = new GameStatsDialog(activity, R.layout.game_stats_dialog, R.drawable.bkg_control_box);

        PlayerStats scoreTable = game.getStats();
        boolean showDraws = game.showDraws;

        TableLayout tableLayout = (TableLayout)dialog.findViewById(R.id.scores_table);
        tableLayout.setGravity(Gravity.LEFT);
        tableLayout.setStretchAllColumns(true);

        // Add header
        TableRow headerRow = new TableRow(activity);
        headerRow.setGravity(Gravity.LEFT);
        headerRow.setBackgroundColor(0xff481313);
        headerRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.LEFT);
        textView.setText("#");
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(0xffffedb5);
        textView.setPadding(2, 2, 2, 2);
        textView.setTextSize(12.0f);
        headerRow.addView(textView);
        addHeaderCell(activity, headerRow, R.string.term_stats_won);

        if (showDraws)
            addHeaderCell(activity, headerRow, R.string.term_stats_draw);

        addHeaderCell(activity, headerRow, R.string.term_stats_lost);

        tableLayout.addView(headerRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Add a row for each entry, from the highest key down
        List<LevelRecord> list = new ArrayList<LevelRecord>();
        // Entries are looked up by key from count down to 1, so the row for key count comes first.
        // Every key in that range must be present, since each entry's fields are read without a
        // null check.
        for (int key = scoreTable.count; key > 0; key--)
            list.add(scoreTable.levels.get(Integer.valueOf(key)));

        boolean evenRow = true;
        for (LevelRecord entry : list)
        {
            TableRow tableRow = new TableRow(activity);
            tableRow.setGravity(Gravity.LEFT);
            // Rows alternate starting with the first data row. Odd-numbered rows keep the layout
            // background and even ones get a faint shade.
            if (!evenRow)
                tableRow.setBackgroundColor(0x11000000);
            evenRow = !evenRow;

            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A zero count is shown as "-" rather than 0.
            addTextCell(activity, tableRow, entry.level > 0 ? ("" + entry.level) : "-");

            addTextCell(activity, tableRow, entry.wins > 0 ? ("" + entry.wins) : "-");

            if (showDraws)
                addTextCell(activity, tableRow, entry.draws > 0 ? ("" + entry.draws) : "-");

            addTextCell(activity, tableRow, entry.losses > 0 ? ("" + entry.losses) : "-");

            tableLayout.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView txtScores = (TextView)dialog.findViewById(R.id.scores);
        String scoreText = game.context.getString(R.string.term_stats_scores) + ": ";
        int totalScores = 0;
        // The total walks every entry in the table, not only keys 1 to count. For level 3, wins 2,
        // draws 1 and losses 0, the bonus is 1000 * (3 - 1) = 2000 and the second term is 2 * 3 *
        // 2 + 1 * 3 = 15, giving 2015.
        for (LevelRecord entry : game.getStats().levels.values())
        {
            int level = entry.level;
            int wins = entry.wins;

            // A level with wins adds 1000 per level above the first.
            if (wins > 0)
                totalScores += 1000 * Math.max(0, level - 1);

            int losses = entry.losses;
            int draws = entry.draws;

            // Losses only decide whether this term is added; they do not enter the sum.
            if (wins + losses + draws > 0)
                totalScores += wins * level * 2 + draws * level;
        }
        txtScores.setText(scoreText + totalScores);

        Button button = (Button)dialog.findViewById(R.id.dialogButtonReset);
        button.setOnClickListener(new ResetStatsListener(activity, game, dialog));

        button = (Button)dialog.findViewById(R.id.dialogButtonCancel);
        button.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    /**
     * Adds a header table cell.
     *
     * @param activity The parent activity.
     * @param tableRow The row.
     * @param title    The title.
     */
    public static void addHeaderCell(BaseGameActivity activity, TableRow tableRow, int title)
    {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.LEFT);
        textView.setText(title);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(0xffffedb5);
        textView.setPadding(2, 2, 2, 2);
        textView.setTextSize(12.0f);
        tableRow.addView(textView);
    }

    /**
     * Adds a text cell.
     *
     * @param activity The parent activity.
     * @param tableRow The row.
     * @param text     The text.
     */
    public static void addTextCell(BaseGameActivity activity, TableRow tableRow, String text)
    {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(0xff481313);
        textView.setPadding(2, 1, 2, 1);
        textView.setTextSize(11.0f);
        tableRow.addView(textView);
    }
}
