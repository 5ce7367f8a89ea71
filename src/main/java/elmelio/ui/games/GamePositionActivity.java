/*
 * Screen for composing a checkers position on the board held by the shared PuzzleGame in
 * AppSettings.dialogCache. onCreate attaches that game's board view, starts it in Move edit mode
 * and hooks listeners that show the instructions text and warn when the composition limit is hit.
 * The toggle buttons switch the board's edit mode. Start saves the position as a game with white
 * to move and closes the screen, and the message button slides the bookmark message out and back.
 * Every handler that touches the board checks it for null first, because onCreate leaves it null
 * when no game is cached.
 */
package elmelio.ui.games;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;
import app.game.CheckersGame;
import app.game.PuzzleGame;
import app.levels.LevelList;
import elmelio.icheckers.R;
import util.ActivityHelper;

public final class GamePositionActivity extends Activity {
    /**
     * Null until onCreate finds a cached game with a board view; stays null otherwise.
     */
    public CheckersGame board = null;

    @Override
    public final void onCreate(Bundle bundle) {
        // Window features must be requested before setContentView, and the theme is applied before
        // super.onCreate so it governs the inflated layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow();
        ActivityHelper.applyTheme(this);
        ActivityHelper.lockOrientation(this);
        super.onCreate(bundle);
        this.setContentView(R.layout.compose_board_game);
        PuzzleGame game = AppSettings.dialogCache;
        // Without a cached game or board view the screen shows an empty layout and the click
        // handlers return early.
        if (game == null || game.getGameView() == null) {
            return;
        }
        RelativeLayout boardContainer = this.findViewById(R.id.boardContainer);
        this.board = game.getGameView();
        this.board.editMode = CheckersGame.EditMode.Move;
        // Shows a long toast when the board reports the composition limit.
        this.board.limitListener = new TooManyCompositionsListener(game, this);
        // Runs after board changes and copies the board's instructions into txtInfo. Null or empty
        // instructions leave the previous text in place.
        this.board.changeCallback = new ResultCallback() {
            @Override
            public final void onResult(Object obj) {
                GamePositionActivity gamePositionActivity = GamePositionActivity.this;
                gamePositionActivity.board.getClass();
                String bookmarkName = gamePositionActivity.board.getInstructions();
                if (!LevelList.isNullOrEmpty(bookmarkName)) {
                    TextView infoText = gamePositionActivity.findViewById(R.id.txtInfo);
                    infoText.setText(bookmarkName);
                }
            }
        };
        View host = this.board.createBoardView(this);
        // The board view takes the full width and a fixed height of 100 px before it is added to
        // the container.
        host.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        boardContainer.addView(host);
        ToggleButton changeFigureBtn = this.findViewById(R.id.btnChangeFigure);
        ToggleButton moveBtn = this.findViewById(R.id.btnMove);
        ToggleButton copyBtn = this.findViewById(R.id.btnCopy);
        this.board.getClass();
        this.board.getClass();
        this.board.getClass();
    }

    public void onClickBookmark(View v) {
    }

    /**
     * Slides the bookmark message container left by its own width over 500 ms. The listener then
     * clears the text and brings the container back in from the right.
     */
    public void onClickMessage(View v) {
        if (this.board == null) {
            return;
        }
        RelativeLayout messageLayout = this.findViewById(R.id.containerBookmarkMessage);
        // Width is read at click time, so it reflects the laid-out size. A container not yet laid
        // out would report 0 and not move.
        float width = messageLayout.getWidth();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(messageLayout, "translationX", -width);
        objectAnimator.setDuration(500L);
        objectAnimator.addListener(new BookmarkMessageAnimListener(this, messageLayout, width));
        objectAnimator.start();
    }

    public void onClickCancel(View v) {
        this.finish();
    }

    /**
     * Saves the composed position into the cached game and closes the screen.
     */
    public void onClickStart(View v) {
        if (this.board == null) {
            return;
        }
        CheckersGame composeBoard = this.board;
        composeBoard.getClass();
        SavedBoardGame saved = new SavedBoardGame();
        // A composed game always starts with white to move.
        saved.BeginWhites = true;
        // The board position is stored in its text code form.
        saved.BoardData = composeBoard.position.toCode();
        AppSettings.dialogCache.saveComposedGame(saved);
        this.finish();
    }

    /**
     * Makes the four edit-mode toggles act as one group: clicking one unchecks the other three and
     * sets the matching board edit mode. The clicked button keeps the state its own toggle gave
     * it, while the mode is set either way. Clicks from any other view change nothing.
     */
    public void onClickOperation(View v) {
        ToggleButton changeFigureButton = this.findViewById(R.id.btnChangeFigure);
        ToggleButton moveButton = this.findViewById(R.id.btnMove);
        ToggleButton copyButton = this.findViewById(R.id.btnCopy);
        ToggleButton removeButton = this.findViewById(R.id.btnRemove);
        if (v.getId() == R.id.btnChangeFigure) {
            moveButton.setChecked(false);
            copyButton.setChecked(false);
            removeButton.setChecked(false);
            CheckersGame board = this.board;
            if (board != null) {
                board.editMode = CheckersGame.EditMode.ChangeFigure;
            }
        } else if (v.getId() == R.id.btnMove) {
            changeFigureButton.setChecked(false);
            copyButton.setChecked(false);
            removeButton.setChecked(false);
            CheckersGame board = this.board;
            if (board != null) {
                board.editMode = CheckersGame.EditMode.Move;
            }
        } else if (v.getId() == R.id.btnCopy) {
            changeFigureButton.setChecked(false);
            moveButton.setChecked(false);
            removeButton.setChecked(false);
            CheckersGame board = this.board;
            if (board != null) {
                board.editMode = CheckersGame.EditMode.Copy;
            }
        } else if (v.getId() == R.id.btnRemove) {
            changeFigureButton.setChecked(false);
            moveButton.setChecked(false);
            copyButton.setChecked(false);
            CheckersGame board = this.board;
            if (board != null) {
                board.editMode = CheckersGame.EditMode.Remove;
            }
        }
    }
    /**
     * Resets the composed board. It does nothing when no board was set up.
     */
    public void onClickRefresh(View v) {
        if (this.board == null) {
            return;
        }
        this.board.resetBoard();
    }
}
