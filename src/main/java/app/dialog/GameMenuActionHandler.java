/*
 * Carries out the action picked from a saved game's menu, branching on the string resource id.
 * Play loads the game into the host activity, and analyse and position hand the game to another
 * screen. Rename opens the category dialog, the two export branches build game text and share it,
 * and remove deletes the game. Play, analyse and position close the load dialog; rename, export
 * and remove leave it open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.ads2.AppSettings;
import app.callback.GameCallback;
import app.dialogs.BaseGameActivity;
import app.game.SavedGameViewer;
import app.levels.GameTitleParser;
import app.levels.LevelList;
import app.menu.ActionMenuListener;
import app.rename.GameRenameCallback;
import app.result.ResultHandler;
import app.ui.BaseDialog;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.MenuItemClickHandler;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.GamePositionActivity;
import elmelio.ui.games.ImportedGame;
import elmelio.ui.games.PgnTags;
import elmelio.ui.games.SavedBoardGame;

public final class GameMenuActionHandler implements ActionMenuListener {
    public GameMenuActionHandler(final GameCallback callback, final SavedBoardGame selectedGame, final LoadGameDialog dialog, final BoardGameActivity activityBoardGames, final IChAppActivity activity, final Button lastCategoryButton, final List withGames, final LinearLayout itemContainer, final LinearLayout itemView) {
        this.callback = callback;
        this.game = selectedGame;
        this.dialog = dialog;
        this.gameManager = activityBoardGames;
        this.activity = activity;
        this.button = lastCategoryButton;
        this.games = withGames;
        this.container = itemContainer;
        this.itemView = itemView;
    }

    public final GameCallback callback;
    public final SavedBoardGame game;
    public final LoadGameDialog dialog;
    public final BoardGameActivity gameManager;
    public final IChAppActivity activity;
    public final Button button;
    public final List games;
    public final LinearLayout container;
    public final LinearLayout itemView;

    @Override
    public void onItemSelected(final int position, final int resId) {
        final Dialog dialog = this.dialog;
        final SavedBoardGame game = this.game;

        if (resId == R.string.term_button_play) {
            // Load the chosen game in the host activity; report a failure in an error dialog.
            final GameCallback gameCallback = this.callback;
            // The casts run outside the try. Only failures from loadGame, or a null handler or
            // hostActivity, lead to the error dialog.
            final MenuItemClickHandler handler = (MenuItemClickHandler) gameCallback.handler;
            final IChAppActivity callbackActivity = (IChAppActivity) gameCallback.activity;
            try {
                final BaseGameActivity gameActivity = handler.hostActivity;
                gameActivity.helper.loadGame(game);
            } catch (Exception ex) {
                final BaseDialog errorDialog = new BaseDialog(callbackActivity);
                errorDialog.setContent(R.string.term_error_header, R.string.term_error_message_imposible_load_game, false);
                errorDialog.setPositiveButton(R.string.term_button_ok, null);
                BaseDialog.showDialog(callbackActivity, errorDialog);
            }
            // The load dialog closes whether loading succeeded or not.
            dialog.dismiss();
            return;
        }

        final BoardGameActivity activityGames = this.gameManager;
        final IChAppActivity activity = this.activity;
        // Same hand-over as AnalyzeGameClickListener: the game goes into currentGame before the
        // review screen starts.
        if (resId == R.string.term_button_analyse) {
            activityGames.currentGame = game;
            activity.startActivity(new Intent(activity, BoardGameReviewActivity.class));
            dialog.dismiss();
            return;
        }

        // Same flow as RenameGameClickListener: the stored title is split into its title and
        // category parts to prefill the category dialog.
        if (resId == R.string.term_button_rename) {
            final List<String> categories = activityGames.getSavedGamesCategories();
            final String title = GameTitleParser.parseTitle(game.Title);
            final String category = GameTitleParser.parseCategory(game.Title);
            CategoryDialog.showCategoryDialog(activity, title, category, categories, new GameRenameCallback(game, activityGames, this.button), new ResultHandler(activityGames, 8));
            return;
        }

        if (resId == R.string.term_menu_my_game_position) {
            AppSettings.dialogCache.setPositionGame(game);
            activity.startActivity(new Intent(activity, GamePositionActivity.class));
            dialog.dismiss();
            return;
        }

        if (resId == R.string.term_button_export_to_pdn) {
            // The session supplies both the position code and the move list used in the export.
            final SavedGameViewer session = activityGames.createSession(game);
            // When MyColorIsWhite is true, the player's own name becomes White and OpponentName
            // becomes Black; otherwise the two swap.
            final String whiteName = game.MyColorIsWhite ? activityGames.getPlayer().name : game.OpponentName;
            final String blackName = game.MyColorIsWhite ? game.OpponentName : activityGames.getPlayer().name;
            final String FEN = session.buildPositionCode();
            final PgnTags pgnTags = new PgnTags();
            pgnTags.site = "?";
            pgnTags.date = "????.??.??";
            pgnTags.white = "?";
            pgnTags.black = "?";
            pgnTags.result = "*";
            pgnTags.gameType = "";
            pgnTags.fen = "";
            pgnTags.moves = "";
            pgnTags.event = game.Title;
            pgnTags.site = "pub:" + this.activity.getPackageName();
            // Created is read as epoch milliseconds and formatted in the device's default time
            // zone.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            pgnTags.date = sdf.format(new Date(game.Created));
            pgnTags.white = whiteName;
            pgnTags.black = blackName;
            pgnTags.gameType = "20";
            pgnTags.result = "*";
            // Imported games keep their own player names and result in place of the derived names
            // and the open result.
            if (game instanceof ImportedGame) {
                final ImportedGame importedGame = (ImportedGame) game;
                pgnTags.white = importedGame.whitePlayer;
                pgnTags.black = importedGame.blackPlayer;
                pgnTags.result = importedGame.result;
            }
            pgnTags.fen = FEN;
            pgnTags.moves = SavedGameViewer.formatMoveHistory(session.gameHistory);
            final String pdn = pgnTags.toString();

            LoadGameDialog.shareExport(this.activity, game.Title, pdn);
            return;
        }

        // Writes the header lines by hand. Site always comes first, and Event follows only when
        // the title is neither null nor empty. Date, White, Black, a fixed open result and FEN
        // come next, with the move list appended directly after the FEN line.
        if (resId == R.string.term_button_export_to_pgn) {
            final SavedGameViewer session = activityGames.createSession(game);
            final String whiteName = game.MyColorIsWhite ? activityGames.getPlayer().name : game.OpponentName;
            final String blackName = game.MyColorIsWhite ? game.OpponentName : activityGames.getPlayer().name;
            final String FEN = session.buildPositionCode();
            final StringBuilder sb = new StringBuilder();
            final String moves = SavedGameViewer.formatMoveHistory(session.gameHistory);

            sb.append("[Site \"").append("pub:" + this.activity.getPackageName()).append("\"]\n");
            if (!LevelList.isNullOrEmpty(game.Title)) {
                sb.append("[Event \"").append(game.Title).append("\"]\n");
            }

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            sb.append("[Date \"").append(sdf.format(new Date(game.Created))).append("\"]\n");
            sb.append("[White \"").append(whiteName).append("\"]\n");
            sb.append("[Black \"").append(blackName).append("\"]\n");
            sb.append("[Result \"*\"]\n");
            sb.append("[FEN \"").append(FEN).append("\"]\n");
            sb.append(moves);
            final String pgn = sb.toString();

            LoadGameDialog.shareExport(this.activity, game.Title, pgn);
            return;
        }

        // Removes the game from the saved games and its category, and from the view, then saves.
        // The dialog stays open.
        if (resId == R.string.term_button_remove) {
            activityGames.removeSavedGame(game);
            this.container.removeView(this.itemView);

            activityGames.saveSavedGames();

            return;
        }
    }
}
