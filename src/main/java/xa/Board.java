/*
 * A square view with getCellCount squares per side (8 here), sized from its measured width and
 * height. init builds the cell and figure grids and then calls the createBoardRenderer and
 * layoutCells hooks. Every call that indexes the grids (putFigure, removeFigure, mark, clear,
 * clearBoard) needs init to have run first. A frame draws the renderer, then the cell markings,
 * then the figures, with the moving figure last. Taps on ACTION_UP reach the listener as column
 * and row.
 */
package xa;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import checkers.Move;

import core.Position;

import display.CellState;

import java.util.Hashtable;

import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.GameCell;
import elmelio.ui.games.MoveListener;

import render.BoardRenderer;

/**
 * Base view of a square board: the squares with their markings, the piece figures on them, the
 * move animation, and taps reported to the listener as column and row.
 */
public class Board extends View {
    public MoveListener listener;
    public boolean viewOnly;
    public BoardRenderer renderer;
    public boolean showCoordinates;
    public boolean animated;
    /**
     * The board side used for all cell geometry. onSizeChanged sets it to the smaller of width and
     * height, and onMeasure falls back to it when the measured size is 0.
     */
    public int sizePx = 480;
    public int heightPx = 480;
    public boolean flipped;
    public Drawable blackCellDrawable;
    public Drawable whiteCellDrawable;
    public Paint kingPaint;
    public Paint highlightPaint;
    public Paint arrowPaint;
    public Hashtable bitmapCache;
    public Paint textPaint;
    public Position selectedCell;
    public Move lastMove;
    public CustomDraw movingFigure;

    /**
     * Both grids are indexed [row][column], that is [y][x], and stay null until init runs.
     */
    private GameCell[][] cells;
    private CustomDraw[][] figures;

    public Board(Context context) {
        super(context);
    }

    public Board(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context ctx) {
        // Both grids are square with the cell count as their side, and createCell is called once
        // per square, row by row, so a subclass can supply its own cells.
        int count = getCellCount();
        cells = new GameCell[count][count];
        figures = new CustomDraw[count][count];
        for (int y = 0; y < count; y++) {
            for (int x = 0; x < count; x++) {
                cells[y][x] = createCell(ctx, x, y);
            }
        }
        // The hooks run after the grids exist, so an override may read getCells.
        createBoardRenderer();
        layoutCells();
        setClickable(true);
    }

    public void loadSkin(Activity activity) {
        // A skin reload rebuilds both grids through init, so any figures placed on the old grid
        // are dropped.
        init(activity);
    }

    public int getCellCount() {
        return 8;
    }

    public int getCellSize() {
        // Integer division: a 500 px side over 8 squares gives 62 px per square, with 4 px left
        // over.
        return sizePx / getCellCount();
    }

    public int getCellsMarginSize() {
        // The leftover is split between the two sides: 500 - 62*8 = 4 gives a 2 px margin. An odd
        // leftover loses one pixel to the division.
        return (sizePx - getCellSize() * getCellCount()) / 2;
    }

    public void createBoardRenderer() {
    }

    public GameCell createCell(Context ctx, int x, int y) {
        return new GameCell();
    }

    public void layoutCells() {
    }

    public GameCell[][] getCells() {
        return cells;
    }

    public CustomDraw[][] getFigures() {
        return figures;
    }

    public String describeCell(int x, int y) {
        return null;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        invalidateCells();
    }

    public void invalidateCells() {
        postInvalidate();
    }

    public void updateLabels() {
        postInvalidate();
    }

    public Paint getPositionsPaint() {
        // The paint is made once and then shared, so when the renderer changes its text size, the
        // change applies to every caller.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
        }
        return textPaint;
    }

    public Paint getFPSPaint() {
        // Unlike the positions paint, a new paint is made on each call.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        return paint;
    }

    public int cellX(int x) {
        // The left pixel edge of a column. With a 2 px margin and 62 px squares, column 3 starts
        // at 2 + 186 = 188. cellY works the same way for rows.
        return getCellsMarginSize() + x * getCellSize();
    }

    public int cellY(int y) {
        return getCellsMarginSize() + y * getCellSize();
    }

    /**
     * Places the figure at the square's pixel corner and sizes it to one square, replacing any
     * figure already there. Passing redraw as false lets a caller place several figures before a
     * single repaint.
     */
    public void putFigure(CustomDraw figure, int x, int y, boolean redraw) {
        figure.x = cellX(x);
        figure.y = cellY(y);
        figure.size = getCellSize();
        figures[y][x] = figure;
        if (redraw) {
            postInvalidate();
        }
    }

    public void removeFigure(int x, int y, boolean redraw) {
        figures[y][x] = null;
        if (redraw) {
            postInvalidate();
        }
    }

    // Removes every figure from the board.
    public void clearBoard() {
        for (CustomDraw[] row : figures) {
            java.util.Arrays.fill(row, null);
        }
        // Clearing the moving figure too stops onDraw from treating a removed figure as moving.
        movingFigure = null;
        postInvalidate();
    }

    // Marks one square.
    public void mark(Position position, CellState state) {
        // x is read as the column and y as the row, to match the [y][x] grids. A position outside
        // the grid throws ArrayIndexOutOfBoundsException.
        cells[position.y][position.x].setState(state);
        postInvalidate();
    }

    // Takes the marks off all squares; the figures stay.
    public void clear() {
        for (GameCell[] row : cells) {
            for (GameCell cell : row) {
                cell.setState(CellState.None);
            }
        }
        postInvalidate();
    }

    public static AnimatorSet moveAnimation(CustomDraw figure, int x, int y) {
        AnimatorSet set = new AnimatorSet();
        // Animates the "x" and "y" properties through setX and setY, and each setter repaints the
        // view. The targets are pixels, such as cellX(column), not square indices. The set is only
        // built here; the caller starts it.
        set.playTogether(ObjectAnimator.ofFloat(figure, "x", figure.x, x),
                ObjectAnimator.ofFloat(figure, "y", figure.y, y));
        set.setDuration(250);
        return set;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // An unspecified width takes the height. Otherwise a height that is not AT_MOST takes the
        // width, and AT_MOST takes the smaller side. For example, an exact width of 600 with a
        // height of at most 800 gives 600.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
            // A height that the caller fixes is overridden: the board is square at its width.
            size = width;
        } else {
            size = Math.min(width, height);
        }
        // A zero result, as from a zero spec size, falls back to sizePx, so the view is never
        // measured as empty.
        if (size == 0) {
            size = sizePx;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller side is used so that the square grid fits inside both dimensions.
        sizePx = Math.min(w, h);
        heightPx = h;
        // Before init there are no grids to lay out or figures to move.
        if (cells == null) {
            return;
        }
        layoutCells();
        // Each figure is placed again so that its pixel position and size follow the new square
        // size. redraw is false because one invalidate follows the loop.
        for (int y = 0; y < figures.length; y++) {
            for (int x = 0; x < figures[y].length; x++) {
                if (figures[y][x] != null) {
                    putFigure(figures[y][x], x, y, false);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before init has built the grids.
        if (cells == null) {
            return;
        }
        if (renderer != null) {
            renderer.draw(canvas);
        }
        for (GameCell[] row : cells) {
            for (GameCell cell : row) {
                cell.drawSquare(canvas);
            }
        }
        boolean moving = false;
        for (CustomDraw[] row : figures) {
            for (CustomDraw figure : row) {
                // The moving figure is skipped in this pass and only flagged. It is drawn after
                // the loop only if it is still in the grid.
                if (figure != null && figure == movingFigure) {
                    moving = true;
                } else if (figure != null) {
                    figure.draw(canvas);
                }
            }
        }
        // The moving figure is drawn last, above the others, while it is still on the board.
        if (moving) {
            movingFigure.draw(canvas);
        }
    }

    // A tap is reported as the column and row of the square under it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view-only board, a missing listener or a board not yet initialised falls back to the
        // default touch handling.
        if (viewOnly || listener == null || cells == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cellSize = getCellSize();
            int margin = getCellsMarginSize();
            // Coordinates are made relative to the first square. The sign check is needed because
            // (int) truncates toward zero: a tap 30 px inside the margin would otherwise map to
            // column 0.
            float px = event.getX() - margin;
            float py = event.getY() - margin;
            if (px >= 0 && py >= 0) {
                // Example: with a margin of 2 and squares of 62, a tap at (190, 70) gives 188/62,
                // which is column 3, and 68/62, which is row 1. A tap past the last square gives 8
                // and is dropped.
                int x = (int) (px / cellSize);
                int y = (int) (py / cellSize);
                if (x < getCellCount() && y < getCellCount()) {
                    // With touch exploration on, the square is read out.
                    AccessibilityManager accessibility = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibility != null && accessibility.isTouchExplorationEnabled()) {
                        String description = describeCell(x, y);
                        if (description != null) {
                            announceForAccessibility(description);
                        }
                    }
                    listener.onMove(x, y);
                }
            }
            // performClick runs on every ACTION_UP, even for taps outside the squares, so click
            // handling and accessibility still see each tap.
            performClick();
        }
        // Returning true for every event keeps the gesture coming to this view until ACTION_UP
        // arrives.
        return true;
    }
}
