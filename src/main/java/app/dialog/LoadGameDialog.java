/*
 * Builds and shows a dialog that lists saved board games as buttons grouped under category
 * headers, and offers helpers for game labels and for sharing exported text. showLoadDialog reads
 * the table's saved list and its title-keyed category map. It fills the dialog's panel through
 * addCategoryHeader and addGameButton, then wires the checkbox, cancel and reset buttons before
 * calling show. Each game button shares its row, its button and a per-game session with a set of
 * click listeners, and the options listener is the one attached to the button. buildGameLabel
 * produces the button text and shortens long titles with truncateTitle.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.ImportedGame;
import elmelio.ui.games.SavedBoardGame;

import app.callback.GameCallback;
import clock.AdClock;
import display.DisplayUtils;
import app.game.SavedGameViewer;
import app.levels.GameTitleParser;
import app.levels.LevelList;
import app.ui.BaseDialog;

public final class LoadGameDialog extends BaseDialog {

    public static RelativeLayout rootLayout;

    /**
     * Adds one full-width text row to the panel when there is nothing to list. Its padding is 3dp
     * converted to pixels for the activity's display density.
     */
    public static void addEmptyMessage(IChAppActivity activity, LinearLayout panel) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        TextView messageView = new TextView(activity);
        messageView.setLayoutParams(params);
        messageView.setTextColor(-12053741);
        messageView.setBackgroundColor(570425344);
        int padding = (int)DisplayUtils.dpToPx(3.0F, activity);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(R.string.term_choose_game_no_games);
        panel.addView(messageView);
    }

    /**
     * The panel is filled before show is called, so the dialog opens already populated. In both
     * modes an empty saved list produces only the empty message, and the title, checkbox and
     * buttons are still set up afterwards.
     */
    public static void showLoadDialog(final IChAppActivity activity, final Context context, final BoardGameActivity theTable, final GameCallback callback) {

        List games = theTable.getSavedGames();
        // Keys become header text and values are lists of games. Because this is a HashMap,
        // iteration does not follow insertion order, so headers can appear in any order.
        HashMap categories = theTable.gamesByTitle;

        final LoadGameDialog dialog = new LoadGameDialog(activity, R.layout.load_board_game_dialog, R.drawable.back_toolbar_transparent);
        LinearLayout panel = (LinearLayout)dialog.findViewById(R.id.LoadGamePanel);
        Iterator categoryIterator;
        Entry entry;
        Iterator gameIterator;
        // In PDN mode only ImportedGame entries get buttons. Otherwise only non-imported games are
        // listed, followed by an uncategorized section.
        if (theTable.isShowingPdnGames()) {
            if (games.isEmpty()) {
                addEmptyMessage(activity, panel);
            } else {
                categoryIterator = categories.entrySet().iterator();

                while(true) {
                    while(categoryIterator.hasNext()) {
                        entry = (Entry)categoryIterator.next();
                        // Null or empty lists are skipped, so they get no header. A non-empty
                        // category still gets its header even if none of its games pass the type
                        // filter below.
                        if (entry.getValue() != null && !((List)entry.getValue()).isEmpty()) {
                            addCategoryHeader(activity, panel, (String)entry.getKey());
                            gameIterator = ((List)entry.getValue()).iterator();

                            while(gameIterator.hasNext()) {
                                SavedBoardGame game = (SavedBoardGame)gameIterator.next();
                                if (game instanceof ImportedGame) {
                                    // Imported games are passed false, so none of them opens its
                                    // options when it is created.
                                    addGameButton(activity, context, theTable, games, game, dialog, panel, false, callback);
                                }
                            }
                        }
                    }

                    // The enclosing loop runs only once; this break leaves it after the category
                    // walk.
                    break;
                }
            }
        } else if (games.isEmpty()) {
            addEmptyMessage(activity, panel);
        } else {
            categoryIterator = categories.entrySet().iterator();

            while(true) {
                while(categoryIterator.hasNext()) {
                    entry = (Entry)categoryIterator.next();
                    if (entry.getValue() != null && !((List)entry.getValue()).isEmpty()) {
                        addCategoryHeader(activity, panel, (String)entry.getKey());
                        gameIterator = ((List)entry.getValue()).iterator();

                        while(gameIterator.hasNext()) {
                            SavedBoardGame game = (SavedBoardGame)gameIterator.next();
                            if (!(game instanceof ImportedGame)) {
                                // Only the game whose position in the saved list equals the stored
                                // LastOpenedSavedGameIndKey value opens its options at once. For
                                // example, a stored 2 selects the third entry of games.
                                addGameButton(activity, context, theTable, games, game, dialog, panel, games.indexOf(game) == theTable.preferences.getInt("LastOpenedSavedGameIndKey", -1), callback);
                            }
                        }
                    }
                }

                // Games without a category are listed under their own header
                addCategoryHeader(activity, panel, theTable.context.getString(R.string.term_menu_no_category));
                // This walks the whole saved list, not the category map. A game that is not
                // imported shows here whenever its title parses to no category.
                gameIterator = games.iterator();

                while(gameIterator.hasNext()) {
                    SavedBoardGame game = (SavedBoardGame)gameIterator.next();
                    if (GameTitleParser.parseCategory(game.Title) == null && !(game instanceof ImportedGame)) {
                        // Passed false, so uncategorized entries never open their options when
                        // they are created.
                        addGameButton(activity, context, theTable, games, game, dialog, panel, false, callback);
                    }
                }
                break;
            }
        }

        TextView titleView = (TextView)dialog.findViewById(R.id.title);
        // The count is games.size(), the whole saved list, not the number of buttons added. For
        // example, with 5 entries in games the header ends in (5) however many buttons were built.
        titleView.setText(theTable.context.getString(R.string.term_choose_game_header) + " (" + games.size() + ")");
        // The toggle appears only when PDN support is enabled. Its initial state mirrors the
        // current mode, and changes go to BoardOptionToggleListener along with the dialog.
        if (BoardGameActivity.pdnEnabled) {

            CheckBox mCheckBoxShowWorldCups = (CheckBox)dialog.findViewById(R.id.chShowWorldCups);
            mCheckBoxShowWorldCups.setVisibility(View.VISIBLE);
            mCheckBoxShowWorldCups.setChecked(theTable.isShowingPdnGames());

            mCheckBoxShowWorldCups.setOnCheckedChangeListener(new BoardOptionToggleListener(callback, activity, theTable, dialog));
        }


        ((Button)dialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new DismissDialogClickListener2(dialog));
        ((Button)dialog.findViewById(R.id.dialogButtonReset)).setOnClickListener(new ResetStatsClickListener(callback, activity, theTable, dialog));
        // Shown last, so every listener is attached before the user can interact.
        dialog.show();



    }

    /**
     * Caps the length at 36. Longer titles keep their first 34 characters plus "..", so a
     * 40-character title becomes 34 + 2 = 36. A title of exactly 36 is returned unchanged, and
     * title must not be null.
     */
    public static String truncateTitle(String title) {
        return title.length() > 36 ? title.substring(0, 34) + ".." : title;
    }

    /**
     * Each header sits in its own vertical row added to the panel, matching the layout of game
     * rows. The button is made non-clickable so it acts as a label, and it is returned so callers
     * can adjust it further.
     */
    public static Button addCategoryHeader(IChAppActivity activity, LinearLayout panel, String text) {
        ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(0, 0, 0, 0);
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.VERTICAL);
        panel.addView(row);
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.setMargins(4, 4, 4, 2);
        Button header = new Button(activity);
        header.setLayoutParams(buttonParams);
        header.setBackgroundColor(-1152904429);

        header.setTextColor(-4683);
        header.setGravity(Gravity.LEFT);
        int padding = (int)DisplayUtils.dpToPx(3.0F, activity);
        header.setPadding(padding, padding, padding, padding);
        header.setClickable(false);
        header.setText(text);
        row.addView(header);
        return header;
    }

    // When openOptions is set, the item's options are shown right away
    public static void addGameButton(IChAppActivity activity, final Context context, BoardGameActivity theTable, final List games, final SavedBoardGame game, final LoadGameDialog dialog, final LinearLayout panel, boolean openOptions, final GameCallback callback) {

        // The row is added to the panel before its button. Both the row and the button are later
        // handed to the listeners, so they act on this one entry.
        ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(0, 0, 0, 0);
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.VERTICAL);
        panel.addView(row);
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.setMargins(4, 4, 4, 2);
        Button gameButton = new Button(activity);
        gameButton.setLayoutParams(buttonParams);
        gameButton.setTextColor(-12053741);
        gameButton.setGravity(Gravity.LEFT);
        gameButton.setBackgroundResource(R.drawable.menu_dialog_button);
        int padding = (int)DisplayUtils.dpToPx(3.0F, activity);
        gameButton.setPadding(padding, padding, padding, padding);
        gameButton.setText(buildGameLabel(theTable, game));
        row.addView(gameButton);
        // Every sub-listener is built for this one game. The options listener receives all of them
        // plus a session from theTable.createSession, and only it is attached to the button.
        GameItemMenuClickListener menuListener = new GameItemMenuClickListener(activity, context, theTable, games, game, dialog, panel, callback, row, gameButton);
        DeleteGameClickListener deleteListener = new DeleteGameClickListener(panel, row, theTable, game);
        AnalyzeGameClickListener analyzeListener = new AnalyzeGameClickListener(theTable, game, activity, dialog);
        EditGameClickListener editListener = new EditGameClickListener(game, activity, dialog);
        RenameGameClickListener renameListener = new RenameGameClickListener(activity, theTable, game, gameButton);
        boolean imported = game instanceof ImportedGame;
        SavedGameViewer session = theTable.createSession(game);
        GameItemOptionsClickListener optionsListener = new GameItemOptionsClickListener(row, gameButton, activity, session, theTable, menuListener, analyzeListener, editListener, imported, renameListener, deleteListener);
        gameButton.setOnClickListener(optionsListener);
        // Calling onClick directly runs the same path as a user tap.
        if (openOptions) {
            optionsListener.onClick(gameButton);
        }

    }

    /**
     * Produces styled text from simple HTML tags via Html.fromHtml. Imported games show only their
     * truncated title. Other games show the AdClock save time in bold, then either the side to
     * move chosen by BeginWhites when the parsed title is empty, or the truncated title in bold.
     */
    public static Spanned buildGameLabel(BoardGameActivity theTable, SavedBoardGame game) {
        String title = GameTitleParser.parseTitle(game.Title);
        GameTitleParser.parseCategory(game.Title);
        String label;
        if (game instanceof ImportedGame) {
            label = truncateTitle(title) + "<br>";
        } else if (LevelList.isNullOrEmpty(title)) {
            label = theTable.context.getString(R.string.term_choose_game_saved) + ": <b>" + new AdClock(game.Created) + "</b><br>" + (game.BeginWhites ? theTable.context.getString(R.string.term_choose_game_white_move) : theTable.context.getString(R.string.term_choose_game_black_move));
        } else {
            label = theTable.context.getString(R.string.term_choose_game_saved) + ": <b>" + new AdClock(game.Created) + "</b><br><b>" + truncateTitle(title) + "</b>";
        }
        return Html.fromHtml(label);
    }

    /**
     * Sends the subject and body as a plain-text ACTION_SEND intent wrapped in a chooser, so the
     * user picks the target app each time. The chooser title is a fixed English string.
     */
    public static void shareExport(IChAppActivity activity, String subject, String body) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(i, "Export to PDN"));



    }

    /**
     * All window setup is left to BaseDialog, using the given layout and background resources.
     */
    public LoadGameDialog(Context context, int layoutId, int backgroundId) {
        super(context, layoutId, backgroundId);
    }

}
