package app.game;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.board.SquareHighlighter;
import display.CellState;
import elmelio.icheckers.IChBoardView;

public final class BoardSquareDrawable extends SquareHighlighter
{
    public IChBoardView boardView;
    
    public BoardSquareDrawable()
    {
    }

    @Override
    public final void drawSquare(Canvas canvas)
    {
        IChBoardView view = this.boardView;
        // A disabled square draws nothing at all.
        if (!enabled)
            return;
        if (this.currentDrawable != null)
        {
            // The drawable is shown only for states other than None and Possible. The paint
            // rectangle is still drawn in every state.
            if ((this.state != CellState.None) && (this.state != CellState.Possible))
                this.currentDrawable.draw(canvas);
            // A copy is painted so the drawable's own bounds object is left untouched.
            Rect rect = new Rect(this.currentDrawable.getBounds());
            if (view.isBoardFlipped() && view.renderer.mirrored) {
                // the square is drawn with its own bounds in this orientation
            } else if (view.isBoardFlipped()) {
                // the square is drawn with its own bounds in this orientation
            }
            
            canvas.drawRect(rect, this.paint);
        }
        else
        {
            // Without a drawable, the square's own bounds are filled instead.
            canvas.drawRect(this.bounds, this.paint);
        }
    }
}
