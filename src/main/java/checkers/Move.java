package checkers;

import core.Color2;
import core.MoveKind;
import core.Position;

public final class Move {
    public MoveKind kind;
    public final Position from;
    public final Position to;
    public Piece captured;
    public Color2 mover;
    public Position via;
    public boolean promotes;

    /** Matches two moves with regard to from and to */
    public final boolean matches(Move o) {
        return from.sameAs(o.from) && to.sameAs(o.to);
    }

    @Override
    public final String toString() {
        // Capture moves put ':' between the squares; other moves join them directly.
        if (kind == MoveKind.BeatMove)
            return from.toLabel() + ":" + to.toString();
        else
            return from.toLabel() + to.toString();
    }

    public Move(Position f, Position t) {
        super();
        from = f;
        to = t;
    }

    public Move(Position f, Position t, MoveKind q) {
        this(f,t);
        kind = q;
    }

    /**
     * Reads the mover from the piece on from and the capture from the piece on via. Without via,
     * captured ends up null.
     */
    public Move(Board ch, Position f, Position t, MoveKind q, Position v) {
        this(f,t);

        final int destination = to.y;
        final Piece pi = ch.cellAt(from).piece;

        captured = pi;

        // Defaults to 2 so that a null piece matches neither promotion branch and pi.king is never
        // read.
        int direction = 2;
        if (pi != null) {
            direction = ch.directionCode(pi.color);
            mover = pi.color;
        }

        kind = q;
        via = v;

        if (via != null)
            captured = ch.cellAt(via).piece;
        else
            captured = null;

        // Promotion needs the mover's direction code and the destination row to agree. With height
        // 8: code 1 landing on row 7, or code 3 landing on row 0. Kings never promote.
        if ((direction == 1 && destination == ch.height - 1)
                || (direction == 3 && destination == 0)) {
            if (!pi.king) {
                promotes = true;
                return;
            }
        }

        promotes = false;
    }
}
