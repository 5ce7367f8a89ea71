/*
 * A cell keeps its bounds and a marking state, and draws its current drawable only when that
 * drawable is set and the state is not None. A new cell has state None and no drawable, so it
 * draws nothing. Its stroke paint starts with colour 0, which is fully transparent.
 */
package elmelio.ui.games;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import display.CellState;

/**
 * One square of a board view: its bounds, its marking state and the drawable that state shows.
 */
public class GameCell {
    public Paint paint;
    public float strokeWidth;
    public Rect bounds;
    public CellState state;
    public Drawable defaultDrawable;
    public Drawable currentDrawable;

    public GameCell() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        strokeWidth = 1.0f;
        bounds = new Rect();
        state = CellState.None;
    }

    /**
     * The rect is kept as given, not copied. A drawable set after this call does not get these
     * bounds from here.
     */
    public void setBounds(Rect rect) {
        this.bounds = rect;
        if (currentDrawable != null) {
            currentDrawable.setBounds(rect);
        }
    }

    public void setState(CellState cellState) {
        this.state = cellState;
    }

    public void drawSquare(Canvas canvas) {
        if (currentDrawable != null && state != CellState.None) {
            currentDrawable.draw(canvas);
        }
    }
}
