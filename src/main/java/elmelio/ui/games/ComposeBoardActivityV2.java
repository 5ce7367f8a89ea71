/*
 * Lets the user set up a checkers position on a board editor taken from AppSettings.dialogCache
 * and save it as a new composed game. onCreate must run first: it sets the editor's default piece,
 * limit listener and change callback, then adds its view to the layout. Four toggle buttons choose
 * which piece type the editor places, Refresh and Clear reset or empty the board, and Start saves
 * the position. When the cache or its editor is missing, boardView stays null and the handlers
 * that check it do nothing.
 */
package elmelio.ui.games;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;
import core.Color2;
import app.game.CheckersGame;
import app.game.PuzzleGame;
import util.ActivityHelper;
import app.ui.SoundPlayer;
import app.levels.LevelList;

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

import elmelio.icheckers.R;

public class ComposeBoardActivityV2 extends Activity {

	// <editor-fold defaultstate="collapsed" desc="Class fields">
	// Class fields
	public CheckersGame	boardView	= null;
	public SoundPlayer	soundPlayer;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Button handlers">
	// Button handlers
	public void onClickMessage(View view) {
		if (boardView == null) {
			return;
		}

		int transitionDuration = 500;
		RelativeLayout messageContainer = (RelativeLayout) this.findViewById(R.id.containerBookmarkMessage);

		// The container slides left by its full current width over half a second; the container
		// and that width are handed to the listener for when the slide ends.
		float dstX = messageContainer.getWidth();
		ObjectAnimator yourAnimator = ObjectAnimator.ofFloat(messageContainer, "translationX", -dstX);
		yourAnimator.setDuration(transitionDuration);

		yourAnimator.addListener(new BookmarkMessageAnimListenerV2(this, messageContainer, dstX));

		yourAnimator.start();

		// play sound
		// <editor-fold defaultstate="collapsed" desc="Initialize Sound Player">
		{
			// The player is built on the first click and reused after that, though the sound is
			// loaded again on every click.
			if (soundPlayer == null) {
				soundPlayer = new SoundPlayer(AppSettings.dialogCache.activity, AppSettings.dialogCache);
			}
			if (soundPlayer == null) {
				soundPlayer = new SoundPlayer(AppSettings.dialogCache.activity, AppSettings.dialogCache);
			}
			soundPlayer.play(2, soundPlayer.load(R.raw.sound_paper_shift));
		}
		// </editor-fold>
	}

	/** Called when the user clicks the Cancel button */
	public void onClickCancel(View view) {
		finish();
	}

	public void onClickRefresh(View view) {
		if (boardView == null) {
			return;
		}
		boardView.resetBoard();
	}

	/** Called when the user clicks the Clear button */
	public void onClickClear(View view) {
		if (boardView == null) {
			return;
		}
		boardView.clearBoard();
	}

	/** Called when the user clicks the Bookmark button */
	public void onClickBookmark(View view) {
	}

	public void onClickStart(View view) {
		if (boardView == null) {
			return;
		}
		CheckersGame boardControl = boardView;
		int whites = boardControl.countPieces(Color2.WHITE);
		int blacks = boardControl.countPieces(Color2.BLACK);
		// A position is saved only if it has at least one piece of each color; with 3 whites and 0
		// blacks the method returns here and the screen stays open.
		if (whites <= 0 || blacks <= 0) {
			return;
		}

		// The editor builds the saved game from its current position, which is then stored as a
		// composition before the screen closes.
		SavedBoardGame newSaved = boardControl.createSavedGame();

		PuzzleGame options = AppSettings.dialogCache;
		options.saveComposedGame(newSaved);

		finish();
	}

	/** Called when the user clicks the Operation button */
	public void onClickOperation(View v) {
		ToggleButton btnW = (ToggleButton) this.findViewById(R.id.btnWhite);
		ToggleButton btnWK = (ToggleButton) this.findViewById(R.id.btnWhiteKing);
		ToggleButton btnB = (ToggleButton) this.findViewById(R.id.btnBlack);
		ToggleButton btnBK = (ToggleButton) this.findViewById(R.id.btnBlackKing);

		// The four toggles act as one group: all except the clicked one are unchecked, so at most
		// one stays checked.
		if (v.getId() != btnW.getId()) {
			btnW.setChecked(false);
		}
		if (v.getId() != btnWK.getId()) {
			btnWK.setChecked(false);
		}
		if (v.getId() != btnB.getId()) {
			btnB.setChecked(false);
		}
		if (v.getId() != btnBK.getId()) {
			btnBK.setChecked(false);
		}

		// A view that is none of the four toggles unchecks them all and leaves the selected piece
		// unchanged.
		if (v.getId() == R.id.btnWhite) {
			if (boardView != null) {
				boardView.selectedPiece = CheckersGame.PieceType.White;
			}
		} else if (v.getId() == R.id.btnWhiteKing) {
			if (boardView != null) {
				boardView.selectedPiece = CheckersGame.PieceType.WhiteKing;
			}
		} else if (v.getId() == R.id.btnBlack) {
			if (boardView != null) {
				boardView.selectedPiece = CheckersGame.PieceType.Black;
			}
		} else if (v.getId() == R.id.btnBlackKing) {
			if (boardView != null) {
				boardView.selectedPiece = CheckersGame.PieceType.BlackKing;
			}
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Activity methods">
	// Activity methods
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// no window title, fullscreen mode, keep the screen on
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindow();

		ActivityHelper.applyTheme(this);
		ActivityHelper.lockOrientation(this);

		super.onCreate(savedInstanceState);

		// Set the view from the XML layout
		setContentView(R.layout.compose_board_game_v2);

		PuzzleGame dlgCache = AppSettings.dialogCache;
		// Without the cache or its editor, the screen stays open with an empty board container and
		// boardView stays null.
		if (dlgCache == null || dlgCache.getGameView() == null) {
			return;
		}

		// Create the board view
		RelativeLayout boardContainer = (RelativeLayout) this.findViewById(R.id.boardContainer);

		boardView = dlgCache.getGameView();
		// White pieces are placed until another toggle is chosen.
		boardView.selectedPiece = CheckersGame.PieceType.White;
		// The editor is shared with the saved-game position screen, whose edit tools do not apply here.
		boardView.editMode = null;
		// Shows a long toast on this screen when the editor reports its limit.
		boardView.limitListener = new ToManyMessageListener(dlgCache, this);
		boardView.changeCallback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				// Text is replaced only when the editor has non-empty instructions; otherwise the
				// previous text stays.
				String newInstructions = boardView.getInstructions();
				if (!LevelList.isNullOrEmpty(newInstructions)) {
					TextView txtInfo = (TextView) findViewById(R.id.txtInfo);
					txtInfo.setText(newInstructions);
				}
			}
		};
		View boardControl = boardView.createBoardView(this);

		// The height is a fixed 100 pixels, while the width fills the container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
		boardControl.setLayoutParams(params);
		boardContainer.addView(boardControl);
		// Called only after the view is in the container.
		boardView.onViewAttached();
	}

	// </editor-fold>
}
