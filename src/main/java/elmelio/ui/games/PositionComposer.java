package elmelio.ui.games;

import android.app.Activity;

import app.ads2.ResultCallback;
import app.game.PuzzleGame;
import app.game.ai.StandardBoard;
import core.Color2;
import elmelio.icheckers.IChBoardView;

/**
 * Base of the position editor: the board being composed, its view, the piece to place and the
 * listeners for the piece cap and for every change.
 */
public abstract class PositionComposer {

    public enum PieceType {
        White,
        WhiteKing,
        Black,
        BlackKing
    }

    public enum EditMode {
        Move,
        ChangeFigure,
        Copy,
        Remove
    }

    public PuzzleGame appSettings;
    public StandardBoard position;
    public IChBoardView boardView;
    public PieceType selectedPiece;
    public EditMode editMode;
    public DoneListener limitListener;
    public ResultCallback changeCallback;

    public abstract IChBoardView createBoardView(Activity activity);

    public abstract void resetBoard();

    public abstract int countPieces(Color2 color);

    // Removes every piece from the board.
    public final void clearBoard() {
        try {
            this.position = new StandardBoard("____________________________________________________________________________________________________");
            this.boardView.clearBoard();
            this.boardView.redrawBoard(this.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The composed board as a game with White to move.
    public final SavedBoardGame createSavedGame() {
        SavedBoardGame saved = new SavedBoardGame();
        saved.BeginWhites = true;
        saved.BoardData = this.position.toCode();
        return saved;
    }

    // The piece count of each side, shown under the board.
    public final String getInstructions() {
        return "White: " + countPieces(Color2.WHITE) + ", Black: " + countPieces(Color2.BLACK);
    }

    // Draws the board again once its view is in the layout.
    public final void onViewAttached() {
        this.boardView.invalidate();
    }
}
