/*
 * Keeps an ordered list of moves made by one player in a row. It offers first and last access that
 * return null on an empty list, a check of whether a position was already jumped over by the
 * leading captures, and a compact text form.
 */
package checkers;

import com.google.android.gms.internal.ads.d0_2;

import java.util.ArrayList;
import java.util.Iterator;

import core.MoveKind;
import core.TextUtils2;
import core.Position;

/** Sequential moves by one player. */
public final class MoveSequence {
    public final ArrayList<Move> moves = new ArrayList<>();

    public MoveSequence() {
    }

    public final Move first() {
        if (moves.size() == 0) {
            return null;
        }
        return (Move) moves.get(0);
    }

    public final Move last() {
        if (moves.size() == 0) {
            return null;
        }
        return (Move) d0_2.b(moves, 1);
    }

    /** Returns false if a capture in this sequence already went over the given position. */
    public final boolean allowsLandingOn(Position pos) {
        Iterator it = moves.iterator();
        boolean result = true;

        while (it.hasNext()) {
            Move m1 = (Move) it.next();
            // Scanning stops at the first move with no via, so only the leading run of captures is
            // checked; for example, captures via positions A then B make B fail the check.
            if (m1.via == null)
                break;

            if (m1.via.sameAs(pos)) {
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        String answer = "";

        for (Iterator it = moves.iterator(); it.hasNext();) {
            Move m = (Move) it.next();
            boolean beat = m.kind == MoveKind.BeatMove;
            Position p1 = m.from;
            // The first move writes its from and to positions, with ':' between them for a
            // capture; each later move adds only its destination, preceded by ':' for a capture.
            // An empty sequence gives an empty string.
            if (answer == "") {
                if (beat)
                    answer = d0_2.h(answer).append(p1.toString()).append(":")
                            .append(m.to.toString()).toString();
                else
                    answer = d0_2.h(answer).append(p1.toString())
                            .append(m.to.toString()).toString();
            } else {
                if (beat)
                    answer = TextUtils2.concat(answer, ":").append(m.to.toString()).toString();
                else
                    answer = d0_2.h(answer).append(m.to.toString()).toString();
            }

        }

        return answer.toLowerCase();
    }

    /**
     * A null argument gives an empty sequence; the Move objects themselves are shared, not copied.
     */
    public MoveSequence(MoveSequence collection) {
        if (collection != null)
            moves.addAll(collection.moves);
    }

    public MoveSequence(Move mv) {
        moves.add(mv);
    }
}
