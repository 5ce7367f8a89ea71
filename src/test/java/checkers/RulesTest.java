/*
 * Checks the move generator on boards built from piece lists: forced and longest captures,
 * backward captures by men, flying kings, promotion only at a chain's end, make and undo, and move
 * notation that parses back to the same text. Other tests reuse board to set up positions.
 */
package checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.ai.DraughtsMoveGenerator;
import app.game.ai.StandardBoard;

import core.Color2;
import core.MoveKind;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules of international draughts as the generator applies them; white sits at the bottom. */
public class RulesTest {
    /** A board from pieces given as "x,y,letter" with w b W B as the board code uses them. */
    public static StandardBoard board(String... pieces) {
        // Cells run row by row, ten per row, so (x,y) sits at y*10+x; "3,6,w" puts 'w' at index
        // 63, and every unlisted cell keeps '_'.
        char[] code = new char[100];
        java.util.Arrays.fill(code, '_');
        for (String p : pieces) {
            String[] f = p.split(",");
            code[Integer.parseInt(f[1]) * 10 + Integer.parseInt(f[0])] = f[2].charAt(0);
        }
        return new StandardBoard(new String(code));
    }

    /**
     * Every sequence white may play on b, as the generator's candidate list.
     */
    static List<MoveSequence> white(Board b) throws Exception {
        return new DraughtsMoveGenerator(b).generateCandidates(null, Color2.WHITE, null, null);
    }

    /**
     * Where a sequence finishes, as "x,y" of its last step's target square.
     */
    static String last(MoveSequence s) {
        return s.last().to.x + "," + s.last().to.y;
    }

    @Test
    public void startHasTwentyMenEachAndMenStepForwardOnly() throws Exception {
        StandardBoard b = new StandardBoard();
        // Forty pieces, twenty a side, remain once the empty '_' cells are removed from the code.
        assertEquals(40, b.toCode().replace("_", "").length());
        // Only the 50 dark squares are in play, on a board from a code too.
        assertEquals(50, board("0,9,w").cellOrder.size());
        List<MoveSequence> moves = white(b);
        // Only the five front men on row 6 can step, two diagonals each less one blocked by the
        // edge, giving nine moves onto row 5.
        assertEquals(9, moves.size());
        for (MoveSequence s : moves) {
            assertEquals(6, s.first().from.y);
            assertEquals(5, s.first().to.y);
            assertEquals(MoveKind.SimpleMove, s.first().kind);
        }
    }

    @Test
    public void captureIsForcedAndTheLongestChainWins() throws Exception {
        // (3,6) takes one piece to the left or two to the right; (7,6) could step.
        List<MoveSequence> moves = white(board("3,6,w", "7,6,w", "2,5,b", "4,5,b", "6,3,b"));
        // The chain (3,6) over (4,5) to (5,4), then over (6,3) to (7,2), is the only move: the
        // single capture and the quiet step of (7,6) are both dropped.
        assertEquals(1, moves.size());
        assertEquals(2, moves.get(0).moves.size());
        assertEquals("7,2", last(moves.get(0)));
    }

    @Test
    public void menCaptureBackwards() throws Exception {
        // The white man at (3,4) jumps back over (4,5) and lands on (5,6), behind where it
        // started.
        List<MoveSequence> moves = white(board("3,4,w", "4,5,b"));
        assertEquals(1, moves.size());
        assertEquals("5,6", last(moves.get(0)));
    }

    @Test
    public void kingFliesAndCapturesFromADistance() throws Exception {
        // A lone king on the corner (0,9) has one diagonal and may fly to any of its nine squares.
        assertEquals(9, white(board("0,9,W")).size());
        List<MoveSequence> moves = white(board("0,9,W", "3,6,b"));
        // With a black man at (3,6) the capture is forced, and the king may land on any of the six
        // squares beyond it, (4,5) through (9,0).
        assertEquals(6, moves.size());
        for (MoveSequence s : moves) {
            assertEquals(MoveKind.BeatMove, s.first().kind);
            assertEquals(3, s.first().via.x);
        }
    }

    @Test
    public void manPromotesOnlyWhenItsChainEndsOnTheLastRow() throws Exception {
        StandardBoard b = board("5,2,w", "4,1,b", "2,1,b");
        List<MoveSequence> moves = white(b);
        // The man jumps (4,1) to reach the last row at (3,0), but must go on over (2,1) to (1,2),
        // so no step of the chain promotes.
        assertEquals(1, moves.size());
        assertEquals("1,2", last(moves.get(0)));
        for (Move m : moves.get(0).moves) assertFalse(m.promotes);

        List<MoveSequence> step = white(board("2,1,w"));
        // From (2,1) the man steps to (1,0) or (3,0), both on the last row.
        assertEquals(2, step.size());
        assertTrue(step.get(0).first().promotes);
    }

    @Test
    public void moveAndUndoRestoreTheBoard() throws Exception {
        StandardBoard b = board("3,6,w", "4,5,b", "6,3,b");
        String before = b.toCode();
        DraughtsMoveGenerator rules = new DraughtsMoveGenerator(b);
        MoveSequence seq = rules.generateCandidates(null, Color2.WHITE, null, null).get(0);
        // After the two captures only the white man is left; undoSequence must then give back the
        // exact board code.
        for (Move m : seq.moves) rules.makeMove(null, m, false);
        assertEquals(1, b.toCode().replace("_", "").length());
        rules.undoSequence(seq);
        assertEquals(before, b.toCode());
    }

    @Test
    public void historyNotationReadsBack() throws Exception {
        StandardBoard b = board("3,6,w", "4,5,b", "6,3,b", "8,1,B");
        DraughtsMoveGenerator rules = new DraughtsMoveGenerator(b);
        MoveHistory history = new MoveHistory(b.toCode());
        // The chain goes (3,6) to (5,4) to (7,2), then over the black king at (8,1) to (9,0) on
        // the last row, so its third step promotes and captures a king.
        for (Move m : rules.generateCandidates(null, Color2.WHITE, null, null).get(0).moves) {
            rules.makeMove(null, m, false);
            history.append(m, b.toCode());
        }
        String text = history.toNotation();
        MoveHistory read = MoveHistory.parse(text);
        // Parsing and writing again must give the same text, the same three moves with capture
        // kind, squares, promotion and captured king, and the same labels.
        assertEquals(text, read.toNotation());
        assertEquals(3, read.moves.size());
        assertTrue(((Move) read.moves.get(2)).promotes);
        assertTrue(((Move) read.moves.get(2)).captured.king);
        Move first = (Move) read.moves.get(0);
        assertEquals(MoveKind.BeatMove, first.kind);
        assertTrue(first.from.sameAs(((Move) history.moves.get(0)).from));
        assertTrue(first.via.sameAs(((Move) history.moves.get(0)).via));
        assertEquals(new ArrayList<>(history.labels), new ArrayList<>(read.labels));
    }
}
