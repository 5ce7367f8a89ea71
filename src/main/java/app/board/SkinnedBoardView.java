/*
 * A board view whose look comes from a skin object that subclasses supply through getSettingsSkin;
 * getSkin fetches it once and caches it. The renderer is built from the skin's sizes and the
 * notation and undo hooks, and piece drawables are chosen by colour and king status.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import checkers.Piece;

import core.Color2;

import elmelio.ui.games.CustomDraw;

import render.BoardRenderer;
import render.CellDrawer;

public class SkinnedBoardView extends BoardView {
    public Settings2 skin;

    public SkinnedBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skin = null;
    }

    @Override
    public void createBoardRenderer() {
        // The two cell drawers are static and so shared by every instance; their bitmaps are
        // recycled and the references cleared before new drawers are made.
        CellDrawer cachedQ = BoardRenderer.primaryCell;
        if (cachedQ != null) {
            Bitmap bitmap = cachedQ.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            BoardRenderer.primaryCell = null;
        }

        CellDrawer cachedR = BoardRenderer.secondaryCell;
        if (cachedR != null) {
            Bitmap bitmap = cachedR.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
            BoardRenderer.secondaryCell = null;
        }

        int boardSize = getSkin().h;
        int primarySize = getSkin().i;
        int secondarySize = getSkin().l;
        int cellCount = getCellCount();
        boolean alphaNumeric = usesAlphaNumericNotation();
        boolean allowsUndo = allowsUndo();

        BoardRenderer renderer = new BoardRenderer(this, boardSize);
        renderer.swapped = false;
        renderer.animated = false;
        renderer.mirrored = false;
        renderer.rowCount = cellCount;
        renderer.columnCount = cellCount;

        if (!alphaNumeric) {
            renderer.labelMode = BoardRenderer.CellLabels.NO;
        } else {
            renderer.labelMode = BoardRenderer.CellLabels.CELL_NUMERIC;
        }

        // This overrides the false set above, so animated ends up equal to allowsUndo.
        renderer.animated = allowsUndo;
        ((CellDrawer) renderer.cellDrawer).enabled = true;
        
        // A drawer is created only for a positive size, so a skin with i or l of 0 leaves that
        // static cell null.
        if (BoardRenderer.primaryCell == null && primarySize > 0) {
            BoardRenderer.primaryCell = new CellDrawer(this, primarySize);
        }
        if (BoardRenderer.secondaryCell == null && secondarySize > 0) {
            BoardRenderer.secondaryCell = new CellDrawer(this, secondarySize);
        }

        renderer.setLineColor(Color.BLACK);
        this.renderer = renderer;
    }

    public Settings2 getSettingsSkin() {
        // Subclasses must override this; getSkin calls it lazily, so without an override the first
        // renderer build or piece drawable throws.
        throw new RuntimeException("Not overriden method");
    }

    public Settings2 getSkin() {
        if (skin == null) {
            skin = getSettingsSkin();
        }
        return skin;
    }

    @Override
    public final CustomDraw createDrawable(Piece piece) {
        // Colour is compared by identity with Color2.BLACK, and any other colour takes the second
        // branch; kings use the skin's e or d value, plain pieces c or b.
        boolean king = piece.king;
        Color2 black = Color2.BLACK;
        if (king) {
            if (piece.color == black) {
                return new CustomDraw(this, getSkin().e);
            }
            return new CustomDraw(this, getSkin().d);
        }

        if (piece.color == black) {
            return new CustomDraw(this, getSkin().c);
        }
        return new CustomDraw(this, getSkin().b);
    }

    public boolean allowsUndo() {
        return false;
    }

    public boolean usesAlphaNumericNotation() {
        return true;
    }

    public SkinnedBoardView(Context context) {
        super(context);
    }
}
