/*
 * A cell highlight that does nothing unless enabled is set. setState uses the state's ordinal to
 * choose the paint style and which drawable is current, and setBounds fits the state drawables to
 * the cell rectangle, but only once some drawable is current.
 */
package app.board;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import display.CellState;

public class SquareHighlighter extends elmelio.ui.games.GameCell {
    public boolean enabled;
    public Drawable selectedDrawable;
    public Drawable hoverDrawable;
    public Drawable ghostDrawable;

    @Override
    public final void setBounds(Rect rect) {
        // A disabled highlighter ignores the call, so bounds keeps its previous value.
        if (!enabled) {
            return;
        }

        // With no current drawable only the rectangle is stored, and the drawables keep their old
        // bounds.
        if (currentDrawable != null) {
            ghostDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            Drawable drawable = this.hoverDrawable;
            if (drawable != null) {
                drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            }
            Drawable drawable2 = this.selectedDrawable;
            if (drawable2 != null) {
                drawable2.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            }
            Drawable drawable3 = this.defaultDrawable;
            if (drawable3 != null) {
                drawable3.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            }
            this.bounds = rect;
        } else {
            this.bounds = rect;
        }
    }

    @Override
    public final void setState(CellState cellState) {
        if (!enabled) {
            return;
        }

        this.state = cellState;
        // Only ordinals 0, 1, 2 and 5 change the paint or the drawable; any other ordinal just
        // records the state. Ordinal 2 sets the stroke width to 0 but keeps the previous colour
        // and style.
        int ordinal = cellState.ordinal();
        Paint paint = this.paint;
        if (ordinal == 0) {
            paint.setColor(Color.YELLOW);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            currentDrawable = selectedDrawable;
        } else if (ordinal == 1) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            currentDrawable = hoverDrawable;
        } else if (ordinal == 2) {
            paint.setStrokeWidth(0.0f);
            currentDrawable = defaultDrawable;
        } else if (ordinal == 5) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            currentDrawable = ghostDrawable;
        }
    }
}
