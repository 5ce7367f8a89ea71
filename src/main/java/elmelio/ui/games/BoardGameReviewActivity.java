package elmelio.ui.games;

import androidx.activity.result.c_2;

import app.ads2.AppSettings;
import checkers.Move;
import checkers.MoveHistory;
import core.Color2;
import core.TextUtils2;
import display.DisplayUtils;
import app.game.ai.MoveNotation;
import app.game.SavedGameViewer;
import util.ActivityHelper;
import app.game.PuzzleGame;
import app.levels.LevelList;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import elmelio.icheckers.IChBoardView;
import elmelio.icheckers.R;
import elmelio.ui.checkers.CheckersGadgetView;

/**
 * Shows a saved game move by move, switches between saved games, removes one, or turns the shown
 * position into a new composition. Requires AppSettings.dialogCache; without it onCreate
 * finishes at once.
 */
public class BoardGameReviewActivity extends Activity {

	public IChBoardView			boardView			= null;
	public CheckersGadgetView	gadgetView			= null;

	public SavedBoardGame		savedGame			= null;
	public SavedGameViewer		reviewController	= null;

	public int					navigationCount		= 0;
	public static final int		INITIAL_STEP		= 0;

	// <editor-fold defaultstate="collapsed" desc="Button handlers">
	// Button handlers
	/** Called when the user clicks the Cancel button */
	public void onClickCancel(View view) {
		finish();
	}

	public void onClickGoToStart(View view) {
		// Counts only go-to-start clicks; the other navigation buttons leave it unchanged.
		navigationCount++;
		reviewController.goToStart();
		this.updateHistory();
	}

	/** Called when the user clicks the Previous button */
	public void onClickPrevious(View view) {
		reviewController.goToPrevious();
		this.updateHistory();
	}

	/** Called when the user clicks the Next button */
	public void onClickNext(View view) {
		reviewController.goToNext();
		this.updateHistory();
	}

	/** Called when the user clicks the Next Game button */
	public void onClickNextGame(View view) {
		// Wraps around, so with 5 saved games index 4 goes to 0. If the current game is not in the
		// list, indexOf gives -1 and nothing changes.
		PuzzleGame options = AppSettings.dialogCache;
		if (options != null) {
			int savedIndex = options.getSavedGames().indexOf(savedGame);
			int nextIndex = savedIndex;
			if (nextIndex >= 0) {
				nextIndex = (nextIndex + 1) % options.getSavedGames().size();
			}

			SavedBoardGame nextSavedGame = null;
			if (nextIndex >= 0) {
				nextSavedGame = options.getSavedGames().get(nextIndex);
			}

			if (nextSavedGame != null) {
				savedGame = nextSavedGame;
				options.saveLastOpenedIndex(savedGame);

				reviewController = options.createSession(savedGame);
				reviewController.loadSavedGame(boardView, gadgetView);

				this.updateHistory();
			}
		}
	}

	/** Called when the user clicks the Previous Game button */
	public void onClickPreviousGame(View view) {
		// Wraps around, so index 0 goes to the last game. A game that is not in the list (-1) also
		// goes to the last game. An empty list gives size - 1 = -1, so nothing changes.
		PuzzleGame options = AppSettings.dialogCache;
		if (options != null) {
			int savedIndex = options.getSavedGames().indexOf(savedGame);
			int nextIndex = savedIndex;
			if (nextIndex >= 0) {
				nextIndex = (nextIndex - 1);
			}
			if (nextIndex == -1) {
				nextIndex = options.getSavedGames().size() - 1;
			}

			SavedBoardGame nextSavedGame = null;
			if (nextIndex >= 0) {
				nextSavedGame = options.getSavedGames().get(nextIndex);
			}

			if (nextSavedGame != null) {
				savedGame = nextSavedGame;
				options.saveLastOpenedIndex(savedGame);

				reviewController = options.createSession(savedGame);
				reviewController.loadSavedGame(boardView, gadgetView);

				this.updateHistory();
			}
		}
	}

	/**
	 * Saves the game cut at the shown position as a composed game. The history keeps only the
	 * moves played so far and the board is the current state. For example, viewing move 7 of 20
	 * keeps 7 moves.
	 */
	public void onClickStart(View view) {
		SavedGameViewer viewer = reviewController;

		SavedBoardGame newSaved = new SavedBoardGame();

		SavedBoardGame old = viewer.savedGame;

		newSaved.Title = old.Title;
		newSaved.Description = old.Description;
		newSaved.Created = old.Created;

		newSaved.WhitePlayerDuration = old.WhitePlayerDuration;
		newSaved.BlackPlayerDuration = old.BlackPlayerDuration;

		newSaved.IsSinglePlayer = old.IsSinglePlayer;
		newSaved.MyColorIsWhite = old.MyColorIsWhite;
		newSaved.BeginWhites = old.BeginWhites;

		newSaved.BoardData = old.BoardData;
		newSaved.History = old.History;
		newSaved.CustomData = old.CustomData;

		MoveHistory gh = viewer.gameHistory;
		String notation = gh.toNotation();

		MoveHistory mh = null;
		try {
			mh = MoveHistory.parse(notation);
			// The viewer's position is applied only if it lies within the parsed move list.
			if (gh.moveCount >= 0) {
				if (gh.moveCount <= mh.moves.size()) {
					mh.moveCount = gh.moveCount;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Without a copy, the shown position starts a history of its own.
			mh = new MoveHistory(viewer.gameState.toCode());
		}
		// Drops every move after the shown position.
		while (mh.moveCount < mh.moves.size()) {
			mh.undoLast();
		}

		newSaved.History = mh.toNotation();
		newSaved.BoardData = viewer.gameState.toCode();

		Move next = null;
		if (viewer.gameHistory.moveCount < viewer.gameHistory.moves.size()) {
			next = (Move) viewer.gameHistory.moves.get(viewer.gameHistory.moveCount);
		}
		// At the end of the history there is no next move, so BeginWhites keeps the value copied
		// from the old game.
		if (next != null) {
			newSaved.BeginWhites = next.mover == Color2.WHITE;
		}

		PuzzleGame options = AppSettings.dialogCache;
		options.saveComposedGame(newSaved);

		finish();
	}

	/** Called when the user clicks the Remove Game button */
	public void onClickRemoveGame(View view) {
		PuzzleGame options = AppSettings.dialogCache;
		if (options != null) {
			SavedBoardGame toRemove = savedGame;

			// Must run before removal, because it finds the current game by its index in the list.
			// After removal indexOf would give -1 and always jump to the last game.
			this.onClickPreviousGame(null);

			options.removeSavedGame(toRemove);
			// With no other game to go to, the removed one would stay on screen, so the screen closes.
			if (savedGame == toRemove) {
				finish();
			}
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Activity methods">
	// Activity methods
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// no window title, fullscreen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow();

		ActivityHelper.applyTheme(this);
		ActivityHelper.lockOrientation(this);

		super.onCreate(savedInstanceState);

		// Set the view from the XML layout
		setContentView(R.layout.board_game_review);

		// game options
		PuzzleGame options = AppSettings.dialogCache;
		// Everything below needs the options cache, so without it the activity ends before any
		// view is built.
		if (options != null) {
			savedGame = options.currentGame;
			options.saveLastOpenedIndex(savedGame);

			reviewController = options.createSession(savedGame);
		} else {
			finish();
			return;
		}

		// <editor-fold defaultstate="collapsed" desc="Visual properties">
		// visual properties
		Bundle extras = getIntent().getExtras();
		// With extras but no key, game navigation is hidden (default true). With no extras at all,
		// it stays visible.
		boolean disableGamesNavigation = extras != null ? extras.getBoolean("DisableGamesNavigation", true) : false;
		if (disableGamesNavigation) {
			Button btnLeft = (Button) this.findViewById(R.id.btnGameLeft);
			Button btnRight = (Button) this.findViewById(R.id.btnGameRight);
			ImageButton btnLeftWrapper = (ImageButton) this.findViewById(R.id.btnGameLeftWrapper);
			ImageButton btnRightWrapper = (ImageButton) this.findViewById(R.id.btnGameRightWrapper);

			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			btnLeftWrapper.setVisibility(View.GONE);
			btnRightWrapper.setVisibility(View.GONE);
		}

		// visualize the game result
		RelativeLayout reviewGameParent = (RelativeLayout) this.findViewById(R.id.reviewGameParent);
		CheckersGadgetView resultGadgetView = reviewController.initializeGadgetForSavedGame(this);
		if (resultGadgetView != null) {
			gadgetView = resultGadgetView;
			// add GadgetBar to the parent
			reviewGameParent.addView(gadgetView);
		}
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="Create the board view">
		RelativeLayout boardContainer = (RelativeLayout) this.findViewById(R.id.boardContainer);

		boardView = reviewController.createBoardView(this);

		int marginInPixels = (int) DisplayUtils.dpToPx(62.0f/* gadget bar height (58) plus margin */, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
		// The top margin is applied only while the gadget bar is visible, so the board does not
		// sit under it.
		if (gadgetView != null) {
			if (gadgetView.getVisibility() != View.GONE) {
				params.setMargins(0, marginInPixels, 0, 0);// left, top, right, bottom
			} else {
				params.setMargins(0, 0, 0, 0);// left, top, right, bottom
			}
		}
		boardView.setLayoutParams(params);
		boardContainer.addView(boardView);
		// </editor-fold>

		this.updateHistory();
	}

	/**
	 * Builds the move list as HTML in pages of 40 moves and shows the current move in white. An
	 * empty result hides the text view.
	 */
	public final void updateHistory() {
		SavedGameViewer viewer = reviewController;
		boolean flipped = viewer.boardView.isBoardFlipped();

		String formattedHistory = "", notation = "";

		int moveNumber = 1;
		boolean moverIsWhite = false;

		int historyPage = 40;
		if (viewer.gameHistory != null) {
			ArrayList<Move> moves = viewer.gameHistory.moves;

			// Start of the page that holds the current move. moveCount 45 gives 44 / 40 * 40 = 40,
			// so the list starts at move 41 after "..". moveCount 0 gives -1 / 40 = 0 in integer
			// division.
			int right = (viewer.gameHistory.moveCount - 1) / historyPage * historyPage;
			int nIndex = 1 + right;
			formattedHistory = nIndex > 1 ? ".. " : "";
			int movesCount = moves.size();
			int moveIndex = 1;
			for (Move it : moves) {
				// moves before the current page are hidden, except those of the last page
				boolean columnFrom = !(moveIndex < nIndex && moveIndex <= movesCount - historyPage);

				// Stops after move right + 43. With right 40, move 84 ends the list with " ..".
				if (columnFrom && moveIndex > right + historyPage + 3) {
					// last move displayed
					formattedHistory = c_2.c(formattedHistory, " ..");
					break;
				}

				if (it.mover == Color2.WHITE) {
					// A number is added only when white follows a non-white move, so consecutive
					// white entries share one number.
					if (!moverIsWhite) {
						if (columnFrom) {
							formattedHistory += moveNumber + ".";
						}
						moveNumber++;
					}
					moverIsWhite = true;
				} else {
					moverIsWhite = false;
				}

				if (columnFrom) {
					if (flipped) {
						notation = MoveNotation.formatFlipped(it);
					} else {
						notation = MoveNotation.format(it);
					}
					// moveIndex is 1-based, so it equals moveCount exactly at the last applied
					// move.
					if (moveIndex == viewer.gameHistory.moveCount) {
						formattedHistory = c_2.e(formattedHistory, "<font color=\"#ffffff\">", notation, "</font> ");
					} else {
						formattedHistory = TextUtils2.concat(formattedHistory, notation, " ");
					}
				}
				moveIndex++;
			}
		}

		TextView txtHistory = (TextView) findViewById(R.id.txtHistory);
		if (LevelList.isNullOrEmpty(formattedHistory)) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			txtHistory.setVisibility(View.INVISIBLE);
		} else {
			txtHistory.setText(Html.fromHtml(formattedHistory));
			txtHistory.setVisibility(View.VISIBLE);
		}
	}
	// </editor-fold>
}
