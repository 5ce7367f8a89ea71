package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import xa.Board;

/**
 * Draws the static part of a board view: the board image, the light and dark squares, the grid
 * lines and the square numbers.
 */
public class BoardRenderer {
    public enum CellLabels {
        NO,
        CELL_NUMERIC
    }

    // Shared by all renderers: the images of the dark (primary) and the light (secondary) squares.
    public static CellDrawer primaryCell;
    public static CellDrawer secondaryCell;

    public final Board view;
    public final Drawable boardImage;
    public CellDrawer cellDrawer;
    public boolean animated;
    public boolean swapped;
    public boolean mirrored;
    public int rowCount;
    public int columnCount;
    public CellLabels labelMode = CellLabels.NO;
    public Paint fillPaint;
    public Paint linePaint;

    public BoardRenderer(Board view, int resId) {
        this.view = view;
        this.boardImage = resId != 0 ? view.getResources().getDrawable(resId).mutate() : null;
        this.cellDrawer = new CellDrawer(view, 0);
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(0);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void draw(Canvas canvas) {
        int cellSize = view.getCellSize();
        int margin = view.getCellsMarginSize();
        int boardPx = cellSize * columnCount;

        if (boardImage != null) {
            boardImage.setBounds(0, 0, view.getWidth(), view.getHeight());
            boardImage.draw(canvas);
        }
        if (fillPaint != null) {
            canvas.drawRect(margin, margin, margin + boardPx, margin + cellSize * rowCount, fillPaint);
        }

        Paint textPaint = view.getPositionsPaint();
        textPaint.setTextSize(cellSize / 3.5f);
        int number = 0;
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                Rect rect = new Rect(margin + x * cellSize, margin + y * cellSize,
                        margin + (x + 1) * cellSize, margin + (y + 1) * cellSize);
                // A dark square has an odd coordinate sum; swapped turns the colouring over.
                boolean dark = ((x + y) % 2 == 1) != swapped;
                CellDrawer drawer = dark ? primaryCell : secondaryCell;
                if (cellDrawer.enabled && drawer != null) {
                    drawer.draw(canvas, rect);
                }
                if (dark) {
                    number++;
                    if (labelMode == CellLabels.CELL_NUMERIC) {
                        drawLabel(canvas, Integer.toString(number), rect, textPaint);
                    }
                }
            }
        }

        if (linePaint.getColor() != 0) {
            for (int i = 0; i <= columnCount; i++) {
                canvas.drawLine(margin + i * cellSize, margin, margin + i * cellSize, margin + cellSize * rowCount, linePaint);
            }
            for (int i = 0; i <= rowCount; i++) {
                canvas.drawLine(margin, margin + i * cellSize, margin + boardPx, margin + i * cellSize, linePaint);
            }
        }
    }

    // The number sits in the top left corner of the square. On a mirrored view the text is
    // mirrored back so that it reads normally.
    private void drawLabel(Canvas canvas, String text, Rect rect, Paint paint) {
        float x = rect.left + rect.width() / 10f;
        float y = rect.top + paint.getTextSize();
        canvas.save();
        if (mirrored) {
            canvas.scale(-1, 1, x + paint.measureText(text) / 2, y);
        }
        if (view.flipped) {
            canvas.rotate(180, rect.centerX(), rect.centerY());
        }
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
