/*
 * Keeps the figures of a draughts board view in step with a checkers.Board model and animates
 * moves between cells. Figures live in the grid from getFigures, indexed [y][x]; a move rewrites
 * that grid at once, then animates the figure to its target cell. Moves either go straight through
 * animateMove, or queue in pendingMoves, which processNextMove and startMove drain one at a time
 * using the animating flag. selectedPosition follows the moving piece so that finishMove can swap
 * in a new drawable once the animation ends.
 */
package app.board;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import app.ads.UiRunnable;
import app.ads2.ResultCallback;

import checkers.Cell;
import checkers.Piece;

import callback.MoveCallback;

import core.Position;

import java.util.ArrayList;

import elmelio.icheckers.R;
import elmelio.ui.games.CustomDraw;

import animation.PromotionCallback;

import xa.Board;
import xa.CallbackAnimatorListener;

public class BoardView extends Board {
    /**
     * Notified with this view in finishMove, before the moved figure's drawable is replaced.
     */
    public ResultCallback moveListener;
    public Position selectedPosition;
    public AnimatorSet moveAnimator;
    /**
     * Set from the start of a queued move's animation until it ends or is cancelled; volatile so
     * values written by animator callbacks are seen by callers of processNextMove on other
     * threads.
     */
    public volatile boolean animating;
    public ArrayList pendingMoves;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new CustomDraw(this, R.drawable.btn_cancel);
        moveListener = null;
        selectedPosition = null;
        new ArrayList<>();
        moveAnimator = null;
        animating = false;
        pendingMoves = new ArrayList<>();
        init(context);
    }

    /**
     * Cancels a queued-move animation that is still running, then places a drawable from
     * createDrawable on every model cell that holds a piece.
     */
    public final void redrawBoard(checkers.Board board) {
        AnimatorSet animator = this.moveAnimator;
        if (animator != null && animator.isRunning()) {
            this.moveAnimator.cancel();
            this.moveAnimator = null;
        }

        for (int row = 0; row < board.height; row++) {
            for (int col = 0; col < board.width; col++) {
                Piece piece = board.cells[row][col].piece;
                if (piece != null) {
                    putFigure(createDrawable(piece), col, row, true);
                }
            }
        }
        invalidate();
    }

    /**
     * Returns null here; SkinnedBoardView overrides it to choose a drawable by colour and king
     * status.
     */
    public CustomDraw createDrawable(Piece piece) {
        return null;
    }

    /**
     * A non-null piece makes to the selection, and a selection sitting on from follows the move,
     * so finishMove later finds the figure at to. Unlike startMove, the animator is not stored in
     * moveAnimator, and neither the animating flag nor the queue is touched. With no figure at
     * from, nothing animates and finishMove never runs.
     */
    public final void animateMove(Position from, Position to, Piece piece) {
        if (piece != null) {
            this.selectedPosition = to;
        }
        Position current = this.selectedPosition;
        if (current != null && from.sameAs(current)) {
            this.selectedPosition = to;
        }

        int fromX = from.x;
        int fromY = from.y;
        int toX = to.x;
        int toY = to.y;

        ResultCallback callback = new ResultCallback() {
            @Override
            public final void onResult(Object result) {
                BoardView.this.finishMove(piece);
            }
        };

        CustomDraw draw = getFigures()[fromY][fromX];
        if (draw != null) {
            int targetX = cellX(toX);
            int targetY = cellY(toY);
            // The grid changes before the animation starts, so lookups made during the animation
            // already see the figure at its destination.
            getFigures()[toY][toX] = draw;
            getFigures()[fromY][fromX] = null;
            movingFigure = draw;
            AnimatorSet animator = Board.moveAnimation(draw, targetX, targetY);
            animator.addListener(new CallbackAnimatorListener(callback));
            post(new UiRunnable(animator));
        }
    }

    /**
     * Returns early for a null piece, no selection, or an empty selected cell. Otherwise it tells
     * the listener, then replaces the selected figure with a fresh drawable for piece and clears
     * the selection. If createDrawable or putFigure throws, the exception is swallowed and the
     * selection stays set.
     */
    public final void finishMove(Piece piece) {
        if (piece == null || this.selectedPosition == null || getFigures()[this.selectedPosition.y][this.selectedPosition.x] == null) {
            return;
        }

        ResultCallback handler = this.moveListener;
        if (handler != null) {
            handler.onResult(this);
        }

        CustomDraw[][] figureGrid = getFigures();
        Position current = this.selectedPosition;
        figureGrid[current.y][current.x] = null;

        try {
            CustomDraw draw = createDrawable(piece);
            Position target = this.selectedPosition;
            putFigure(draw, target.x, target.y, false);
            this.selectedPosition = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks the square on both axes against getCellCount (with 8 cells, x = 8 or y = -1 throws),
     * clears any figure there, and places the cell's piece if it has one, so a null piece leaves
     * the square empty.
     */
    public final void applyMoveInfo(Cell info) throws Exception {
        Position square = info.square;
        int x = square.x;
        int y = square.y;

        if (x < 0 || x >= getCellCount() || y < 0 || y >= getCellCount()) {
            throw new Exception("Invalid positions.");
        }

        if (getFigures()[y][x] != null) {
            removeFigure(square.x, square.y, false);
        }

        Piece piece = info.piece;
        if (piece != null) {
            putFigure(createDrawable(piece), square.x, square.y, false);
        }
    }

    // Starts the next queued move once no animation is running.
    public final synchronized void processNextMove() {
        if (!animating && pendingMoves.size() > 0) {
            PendingMove pending = (PendingMove) pendingMoves.get(0);
            pendingMoves.remove(0);
            startMove(pending);
        }
    }

    /**
     * Uses the same grid update and selection rule as animateMove, but it also sets animating and
     * stores the animator so redrawBoard can cancel it. It runs the move's onStart and onEnd
     * callbacks, and it shares one lock with processNextMove.
     */
    public final synchronized void startMove(PendingMove move) {
        if (move.piece != null) {
            this.selectedPosition = move.to;
        }
        Position selected = this.selectedPosition;
        if (selected != null && move.from.sameAs(selected)) {
            this.selectedPosition = move.to;
        }

        Position from = move.from;
        int fromX = from.x;
        int fromY = from.y;
        Position to = move.to;
        int toX = to.x;
        int toY = to.y;

        CustomDraw draw = getFigures()[fromY][fromX];
        // With no figure at the source the move is dropped: animating stays false, onStart and
        // onEnd never run, and the next queued move starts.
        if (draw == null) {
            processNextMove();
            return;
        }

        animating = true;
        int targetX = cellX(toX);
        int targetY = cellY(toY);
        getFigures()[toY][toX] = draw;
        getFigures()[fromY][fromX] = null;
        movingFigure = draw;
        AnimatorSet animator = Board.moveAnimation(draw, targetX, targetY);
        moveAnimator = animator;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so the onEnd callback and the
                // next queued move still run.
                BoardView.this.animating = false;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                BoardView.this.animating = false;
                PromotionCallback callback = move.onEnd;
                if (callback != null) {
                    callback.call(null);
                }
                BoardView.this.processNextMove();
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                MoveCallback callback = move.onStart;
                if (callback != null) {
                    callback.call(null);
                }
            }
        });

        post(new UiRunnable(animator));
    }

    public BoardView(Context context) {
        super(context);
    }
}
