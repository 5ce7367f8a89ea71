/*
 * Records a game as a list of moves plus a parallel list of position codes. The start code comes
 * first, and each append adds one move plus the code reached after it, so labels normally holds
 * one more entry than moves. labelIndex keeps counts of recorded codes per mover, and undoLast
 * lowers those counts as it removes entries. toNotation writes both lists into one string that
 * parse reads back. lastRun, runOf and undoRun work on the trailing run of consecutive moves by
 * one color.
 */
package checkers;

import com.google.android.gms.internal.ads.d0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import core.Color2;
import core.MoveKind;
import core.Position;
import util.RepetitionCounter;
import app.levels.LevelList;

public final class MoveHistory {
    /**
     * append keeps this equal to the number of moves, and undoLast lowers it whenever it exceeds
     * that number.
     */
    public int moveCount = 0;
    public final ArrayList moves = new ArrayList();

    /** Position codes: the start position followed by one per move. */
    public final ArrayList labels = new ArrayList();

    public int cursor;

    public final RepetitionCounter labelIndex;

    /**
     * Output shape: position codes joined by '&', then '|', then move codes joined by '&'.
     * Example: start code S and later code T with one move give S&T| followed by that move's code;
     * with no moves the trailing '|' is dropped, leaving just S.
     */
    public final String toNotation() {
        StringBuilder sb = new StringBuilder();
        Move m;
        String str;

        for (int i = 0; i < labels.size(); i++) {
            sb.append((String) labels.get(i));
            sb.append("&");
        }

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&')
            sb.deleteCharAt(sb.length() - 1);
        sb.append("|");

        for (int i = 0; i < moves.size(); i++) {
            m = (Move) moves.get(i);
            Position pos = m.from;

            // mover must be set on every stored move; the symbol is lowercased unless the move
            // promotes, which is how parse reads promotion back.
            str = "" + m.mover.symbol();
            if (m.promotes == false)
                str = str.toLowerCase();

            // A capture whose captured piece is known also records that piece's letter, uppercase
            // for a king, and the via position between two ':' separators; parse recognizes this
            // three-part form.
            if (m.kind == MoveKind.BeatMove && m.captured != null) {
                Piece pp = m.captured;
                str = d0_2.h(str).append(pos.toString()).append(":")
                        .append(pp.king == true ? pp.color.symbol() : Character.toLowerCase(pp.color.symbol()))
                        .append(m.via.toString()).append(":").append(m.to.toString()).toString();
            } else if (m.kind == MoveKind.BeatMove && m.captured == null) {
                str = d0_2.h(str).append(pos.toString()).append(":")
                        .append(m.to.toString()).toString();
            } else
                str = d0_2.h(str).append(pos.toString()).append("-")
                        .append(m.to.toString()).toString();

            sb.append(str);
            sb.append("&");
        }

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&')
            sb.deleteCharAt(sb.length() - 1);

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '|')
            sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /** Appends a move together with the position code that follows it. */
    public final void append(Move m1, String notation) {
        moves.add(m1);
        // Moves and labels grow together here, so their sizes stay one apart.
        moveCount = moves.size();
        labels.add(notation);
        labelIndex.add(m1.mover, notation);
    }

    /**
     * Removes the last move and its position code from history and decrements
     * the recorded count of that position.
     */
    public final void undoLast() {
        String str;

        // An empty history is left as it is; the start code in labels is never removed here.
        if (moves.size() == 0)
            return;

        // The count key is a mover symbol followed by a position code; a key missing from the
        // table gets no entry and is left alone.
        str = ((Move) d0_2.b(moves, 1)).mover.symbol()
                + (String) d0_2.b(labels, 1);
        if (((Hashtable) labelIndex.counts).containsKey(str))
            ((Hashtable) labelIndex.counts).put(str,
                    ((Integer) ((Hashtable) labelIndex.counts).get(str))
                            .intValue() - 1);

        // Removing from the end of both lists keeps labels one longer than moves.
        moves.remove(moves.size() - 1);
        if (moveCount > moves.size())
            moveCount = moves.size();
        labels.remove(labels.size() - 1);
    }

    /** Constructs a game with reserved place for initial Position. */
    public MoveHistory(String startPos) {
        super();
        labelIndex = new RepetitionCounter();
        labelIndex.counts = new Hashtable<>();
        // The start code goes in at index 0 and is counted under white, whichever side is to move.
        labels.add(startPos);
        labelIndex.add(Color2.WHITE, startPos);
    }

    /** Returns the trailing run of moves made by the last mover. */
    public final MoveSequence lastRun() {
        if (moves.size() == 0)
            return null;

        MoveSequence chain = new MoveSequence();

        Color2 color = ((Move) d0_2.b(moves, 1)).mover;
        // Walks back from the newest move while the mover matches, then reverses, so moves W,B,B
        // yield [B,B] in play order.
        for (int i = moves.size() - 1; i >= 0; i--) {
            if (((Move) moves.get(i)).mover == color)
                chain.moves.add((Move) moves.get(i));
            else
                break;
        }

        Collections.reverse(chain.moves);
        return chain;
    }

    /**
     * Returns the trailing run of moves made by the given color, or null if
     * the last move was not made by it.
     */
    public final MoveSequence runOf(Color2 fPlayer) {
        if (moves.size() == 0)
            return null;

        MoveSequence chain = new MoveSequence();

        for (int i = moves.size() - 1; i >= 0; i--) {
            if (((Move) moves.get(i)).mover == fPlayer)
                chain.moves.add((Move) moves.get(i));
            else
                break;
        }

        // If the newest move belongs to the other color, the loop stops at once and null is
        // returned instead of an empty sequence.
        if (chain.moves.size() != 0) {
            Collections.reverse(chain.moves);
            return chain;
        }

        return null;
    }

    /** Removes the trailing run of moves made by the last mover. */
    public final void undoRun() {
        MoveSequence lastMovesList = lastRun();

        if (lastMovesList != null) {

            // i2 is never incremented: it marks the size to shrink to, and each undoLast drops one
            // move until that size is reached. Example: W,B,B gives a run of 2, so i2 = 1 and two
            // moves are undone.
            for (int i2 = moves.size() - lastMovesList.moves.size(); i2 < moves
                    .size();) {
                undoLast();
            }
        }
    }

    /** Parses notation-string to new MoveHistory */
    public static final MoveHistory parse(final String code) {
        MoveHistory result = null;
        String[] parts1;
        String[] parts2;

        // Input rejected by this check returns null rather than an empty history.
        if (LevelList.isNullOrEmpty(code) || LevelList.isNullOrEmpty(code)) {
            return result;
        }

        parts1 = code.split("\\|");
        if (parts1.length == 0) {
            return result;
        }

        // The first part holds position codes; its first code becomes the start, and each move is
        // paired with the code after it.
        parts2 = parts1[0].split("\\&");
        result = new MoveHistory(parts2[0]);
        Color2 mover = null;
        boolean promotes = false;
        char ch;

        // Moves are read only when exactly one '|' splits the string; the loop stops when either
        // moves or their following codes run out, so surplus entries on either side are skipped.
        if (parts1.length == 2) {
            parts1 = parts1[1].split("\\&");
            for (int idx = 0; idx + 1 < parts2.length && idx < parts1.length; idx++) {
                final String str = parts1[idx];

                Move mNotated = null;

                if (LevelList.isNullOrEmpty(str) == false) {
                    ch = str.charAt(0);
                    // Only 'W' or 'w' means white; any other first letter is taken as black, and
                    // an uppercase first letter marks a promoting move.
                    if (ch == 'W' || ch == 'w') {
                        mover = Color2.WHITE;
                    } else {
                        mover = Color2.BLACK;
                    }

                    if (Character.isUpperCase(str.charAt(0)) == true)
                        promotes = true;
                    else {
                        promotes = false;
                    }

                    final String temp = str.substring(1, str.length());
                    if (temp.contains(":")) {
                        // from is the first ':' segment and to is the last; a three-segment
                        // capture carries the captured piece's letter and the via position in the
                        // middle.
                        final String[] subStrs = temp.split(":");
                        Position from = Position.parse(subStrs[0]);
                        Position to = Position.parse(
                                subStrs[subStrs.length - 1]);

                        mNotated = new Move(from, to,
                                MoveKind.BeatMove);

                        mNotated.mover = mover;
                        mNotated.promotes = promotes;

                        if (subStrs.length == 3) {
                            Piece pp;
                            final char chBeatingPiece = subStrs[1]
                                    .charAt(0);

                            // An uppercase piece letter means a king, matching how toNotation
                            // writes it.
                            if (chBeatingPiece == 'W'
                                    || chBeatingPiece == 'w')
                                pp = new Piece(Color2.WHITE,
                                        Character.isUpperCase(chBeatingPiece));
                            else
                                pp = new Piece(Color2.BLACK,
                                        Character.isUpperCase(chBeatingPiece));

                            mNotated.captured = pp;
                            mNotated.via = Position.parse(
                                    subStrs[1].substring(1,
                                            subStrs[1].length()));
                        }
                    } else if (temp.contains("-")) {
                        final String[] subStrs = temp.split("-");
                        Position from = Position.parse(subStrs[0]);
                        Position to = Position.parse(subStrs[1]);

                        mNotated = new Move(from, to,
                                MoveKind.SimpleMove);

                        mNotated.mover = mover;
                        mNotated.promotes = promotes;
                    }
                }

                result.append(mNotated, parts2[idx + 1]);
            }
        }

        return result;
    }
}
