/*
 * Draws a 10x10 draughts board as a skinned board view, styled by the skin chosen in SkinCatalog
 * and by two preferences. "FlipBoardHorizontally" mirrors the whole view with setScaleX(-1), sets
 * the renderer's mirrored flag and its fill paint, and also decides allowsUndo. "BoardNumbersKey"
 * switches the renderer to numeric cell labels. setFlipped is a separate 180-degree rotation for
 * viewing from the other side. The geometry methods give cell size and margin, from which
 * layoutCells places every cell. createCell builds each square's drawables, describeCell builds an
 * accessible text for a square, and rebuildCells re-initialises everything after settings change.
 */
package elmelio.icheckers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.ads2.AppSettings;
import app.ads2.PreferencesHelper;

import app.board.Settings2;
import app.board.SkinnedBoardView;

import app.game.BoardSquareDrawable;
import app.game.PuzzleGame;
import app.game.SkinCatalog;

import app.game.ai.StandardBoard;

import checkers.Board;
import checkers.Cell;
import checkers.Piece;

import core.TextUtils2;

import java.util.ArrayList;
import java.util.Hashtable;

import elmelio.ui.games.CustomDraw;
import elmelio.ui.games.GameCell;

import display.CellState;

import render.BoardRenderer;
import render.CellDrawer;

import display.DisplayUtils;

import core.CellColor;
import core.Color2;

public class IChBoardView extends SkinnedBoardView {

    public IChBoardView(final Activity parent) {
        super(parent);

        this.showCoordinates = false;
        this.renderer = null;
        this.animated = true;
        this.sizePx = 480;
        this.heightPx = 480;
        this.flipped = false;

        this.getPositionsPaint();

        this.blackCellDrawable = null;
        this.whiteCellDrawable = null;

        this.kingPaint = null;
        this.highlightPaint = null;
        this.arrowPaint = null;
        this.bitmapCache = new Hashtable<>();
        this.getFPSPaint();
        new CustomDraw(this, R.drawable.btn_cancel);
        this.textPaint = null;
        this.selectedCell = null;
        new ArrayList<>();
        this.lastMove = null;
        this.animating = false;
        this.pendingMoves = new ArrayList<>();

        // Load skin Early
        this.loadSkin(parent);

        this.skin = null;
        this.game = null;
        // The view is mirrored at construction; updateFlip later reapplies or clears this when the
        // preference changes.
        if (PreferencesHelper.getPreferences(parent).getBoolean("FlipBoardHorizontally", false) == true) {
            setScaleX(-1);
        }
    }

    public final boolean isBoardFlipped() {
        return PreferencesHelper.getPreferences(getContext()).getBoolean("FlipBoardHorizontally", false);
    }

    /**
     * The scale and fill paint are always reapplied. Label mode and the mirrored flag are compared
     * first, and cells are invalidated only when one of them changed.
     */
    public final void updateFlip() {
        if (isBoardFlipped()) {
            setScaleX(-1);
        } else {
            setScaleX(1);
        }
        if (this.isBoardFlipped()) {
            BoardRenderer current = this.renderer;
            // A nonzero skin m becomes a solid fill paint color; zero means no fill.
            int fillColor = getSkin().m;
            if (fillColor != 0) {
                current.fillPaint = new Paint();
                current.fillPaint.setColor(fillColor);
                current.fillPaint.setStyle(Paint.Style.FILL);
            } else {
                current.fillPaint = null;
            }
        } else {
            this.renderer.fillPaint = null;
        }
        BoardRenderer.CellLabels labelMode;
        if (this.usesAlphaNumericNotation()) {
            labelMode = BoardRenderer.CellLabels.CELL_NUMERIC;
        } else {
            labelMode = BoardRenderer.CellLabels.NO;
        }
        BoardRenderer current = this.renderer;
        boolean mirrored = isBoardFlipped();
        if (current.labelMode == labelMode && current.mirrored == mirrored) {
            return;
        }
        current.labelMode = labelMode;
        current.mirrored = mirrored;
        this.invalidateCells();
        invalidate();
    }

    @Override
    @TargetApi(11)
    public final void setFlipped(final boolean flipped) {
        try {
            if (flipped == true) {
                setRotation(180);
            } else {
                setRotation(0);
            }
            this.flipped = flipped;
            this.invalidateCells();
            this.layoutCells();
            this.updateLabels();
        } catch (Exception e) {

        }
    }

    @Override
    public final void createBoardRenderer() {
        // Skin h is the renderer style, l and i are sizes for the two shared cell drawers, and n
        // is given to setLineColor.
        final int rendererStyle = getSkin().h;
        final int lightCellSize = getSkin().l;
        final int darkCellSize = getSkin().i;
        final int borderStyle = getSkin().n;

        final int cellCount = this.getCellCount();

        final BoardRenderer.CellLabels labelMode;
        if (this.usesAlphaNumericNotation() == true) {
            labelMode = BoardRenderer.CellLabels.CELL_NUMERIC;
        } else {
            labelMode = BoardRenderer.CellLabels.NO;
        }
        final boolean mirrored = this.isBoardFlipped();

        final BoardRenderer newRenderer = new BoardRenderer(this, rendererStyle);
        newRenderer.animated = false;
        newRenderer.swapped = false;
        newRenderer.columnCount = cellCount;
        newRenderer.rowCount = cellCount;
        newRenderer.labelMode = labelMode;
        newRenderer.mirrored = mirrored;
        ((CellDrawer) newRenderer.cellDrawer).enabled = true;

        // secondaryCell and primaryCell are static; each renderer makes them again from its skin, so
        // a skin change brings its own cell art. A size of 0 creates none.
        BoardRenderer.secondaryCell = null;
        BoardRenderer.primaryCell = null;
        if (BoardRenderer.secondaryCell == null && lightCellSize > 0) {
            BoardRenderer.secondaryCell = new CellDrawer(this, lightCellSize);
        }
        if (BoardRenderer.primaryCell == null && darkCellSize > 0) {
            BoardRenderer.primaryCell = new CellDrawer(this, darkCellSize);
        }
        newRenderer.setLineColor(borderStyle);
        this.renderer = newRenderer;
        // Animation stays off while the renderer is set up, then takes the skin's o value once it
        // is installed.
        newRenderer.animated = this.getSkin().o;
        // Same fill rule as in updateFlip, so a freshly built renderer matches the current flip
        // preference.
        if (this.isBoardFlipped()) {
            BoardRenderer current = this.renderer;
            int fillColor = getSkin().m;
            if (fillColor != 0) {
                current.fillPaint = new Paint();
                current.fillPaint.setColor(fillColor);
                current.fillPaint.setStyle(Paint.Style.FILL);
            } else {
                current.fillPaint = null;
            }
        } else {
            this.renderer.fillPaint = null;
        }
    }

    @Override
    public int getCellCount() {
        return 10;
    }

    /**
     * Calculates the size of one cell from the board size minus its outer
     * margin.
     */
    @Override
    public int getCellSize() {
        // A 1/40 margin is taken off before dividing. For 480 px, the margin is 12, the board is
        // 468 and a cell is 46.
        final int sizePx = this.sizePx;
        final int outerMargin = sizePx / 40;
        final int boardSize = sizePx - outerMargin;
        return boardSize / this.getCellCount();
    }

    @Override
    public int getCellsMarginSize() {
        final int sizePx = this.sizePx;
        final int cellSize = getCellSize();
        final int totalCellsSize = cellSize * this.getCellCount();
        // The rounding remainder is split evenly: for 480 px, 46×10=460, giving a 10 px margin on
        // each side.
        return (sizePx - totalCellsSize) / 2;
    }

    public PuzzleGame getSettings() {
        return AppSettings.dialogCache;
    }

    @Override
    public Settings2 getSettingsSkin() {
    	return SkinCatalog.getInstance(this.getContext()).getSelectedSkin();
    }

    @Override
    public final void layoutCells() {
        final int cellSize = this.getCellSize();
        final int marginSize = this.getCellsMarginSize();
        final int cellCount = this.getCellCount();
        int x;
        int y;
        // tgtx is the column and tgty the row, while the cells array is indexed [row][column].
        // With cell 46 and margin 10, column 2, row 1 gets bounds 102,56 to 148,102.
        for (int tgtx = 0; tgtx < cellCount; tgtx++) {
            for (int tgty = 0; tgty < cellCount; tgty++) {
                x = tgtx * cellSize;
                y = tgty * cellSize;
                Rect rect = new Rect(marginSize + x, marginSize + y,
                        marginSize + (x + cellSize),
                        marginSize + (y + cellSize));
                GameCell cell = this.getCells()[tgty][tgtx];
                cell.setBounds(rect);
            }
        }
    }

    @Override
    public final String describeCell(final int cx, final int cy) {
        // The column letter is 'A' plus cx, so cx 2 gives 'C'. Rows count from the bottom, so cy 0
        // gives 10.
        String result = androidx.activity.result.c_2.e("", Character.toString((char) ((char) cx + 65)), "-",
                Integer.toString(getCellCount() - cy));
        Board b = this.game;
        if (b != null) {
        	Cell cell = b.cellAt(cx, cy);
        	// Light squares get no description at all.
        	if (cell.shade == CellColor.White) {
        		return null;
        	} else {
        		Piece man = cell.piece;
        		if (man != null) {
              	    // Appends the localized piece color, then the queen term if the piece is
              	    // crowned.
              	    if (man.color == Color2.WHITE) {
               		    result = TextUtils2.concat(result, ", ").append(AppSettings.dialogCache.resources.getString(R.string.term_piece_white)).toString();
               		} else {
                        result = TextUtils2.concat(result, ", ").append(AppSettings.dialogCache.resources.getString(R.string.term_piece_black)).toString();
               		}
               		if (man.king) {
                        result = TextUtils2.concat(result, ", ").append(AppSettings.dialogCache.resources.getString(R.string.term_piece_queen)).toString();
               		}
        		}
        	}
        }

        return result;
    }

	@Override
	public final GameCell createCell(final Context cx, final int cellX, final int cellY) {
    	// A square is shaded when x+y is odd: (0,1) is shaded, (0,0) is not. Only shaded squares
    	// are enabled and get drawables.
    	boolean shaded = ((cellX + cellY) % 2) == 1;
    	Settings2 skin = SkinCatalog.getInstance(cx).getSelectedSkin();
    	BoardSquareDrawable res = new BoardSquareDrawable();
        res.currentDrawable = null;
        res.selectedDrawable = null;
        res.defaultDrawable = null;
        res.enabled = shaded;
        res.strokeWidth = (int) DisplayUtils.dpToPx(1.0F, cx);
        // The stroke is never under 3 px; 1 dp at density 2 gives 2, which becomes 3.
        res.strokeWidth = Math.max(3, res.strokeWidth == 2 ? 3 : res.strokeWidth);
        if ( shaded == true ) {
          Resources pieceResources = cx.getResources();
          // Skin i is used for both the hover and the selected drawable, j for the default and f
          // for the ghost. Each is mutate()d so one square's state changes don't reach others
          // loaded from the same resource.
          res.hoverDrawable = pieceResources.getDrawable(skin.i).mutate();
          res.defaultDrawable = pieceResources.getDrawable(skin.j).mutate();
          res.selectedDrawable = pieceResources.getDrawable(skin.i).mutate();
          res.ghostDrawable = pieceResources.getDrawable(skin.f).mutate();
          res.currentDrawable = res.hoverDrawable;
          res.setState(CellState.None);
        }
        res.boardView = this;
        return res;
    }

	@Override
	public final boolean allowsUndo() {
		// Undo is allowed exactly when the horizontal flip preference is on.
		return this.isBoardFlipped();
	}

	@Override
	public final boolean usesAlphaNumericNotation() {
		final boolean returned = PreferencesHelper.getPreferences(getContext()).getBoolean("BoardNumbersKey", false);
		return returned;
	}

	/**
	 * Null until a game is attached; describeCell and rebuildCells check for null first.
	 */
	public StandardBoard game;

	/**
	 * Builds the squares, the renderer and the figures again from the chosen skin and the board
	 * options, after they were changed.
	 */
	public final void rebuildCells() {
		this.skin = null;
		// updateFlip reads this.renderer, so it must run after init.
		this.init(getContext());
		this.updateFlip();
		if (this.game != null) this.redrawBoard(this.game);
		invalidate();
	}

	public IChBoardView(Context context, AttributeSet set) {
		// This XML constructor applies only the mirror preference and none of the defaults set by
		// the activity constructor.
		super(context, set);
		game = null;
        if (PreferencesHelper.getPreferences(context).getBoolean("FlipBoardHorizontally", false) == true) {
            setScaleX(-1);
		}
	}

}
