package app.game.ai;

import checkers.Move;
import checkers.MoveHistory;
import checkers.MoveNode;
import checkers.MoveSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The opening lines merged into one tree of moves, played by the computer while the game follows it. */
public final class OpeningBook {
    public static final OpeningBook instance = new OpeningBook();

    public final MoveNode root = new MoveNode(null);
    public final Random random = new Random();

    public static List loadOpenings() {
        return OpeningTable.load();
    }

    /** The book's moves are those of the start position with white at the bottom. */
    public static boolean hasBookFor(MoveHistory history) {
        return history != null && StandardBoard.startLayout.equals(history.labels.get(0));
    }

    /**
     * The pending sequence of one of the book's first choices at this point of the game, or null
     * once the game has left the book.
     */
    public MoveSequence lookup(MoveHistory history, ArrayList pending, int choices) {
        if (!hasBookFor(history)) return null;
        MoveNode node = root;
        for (Object m : history.moves) {
            node = node.findChild((Move) m);
            if (node == null) return null;
        }
        List<MoveSequence> found = new ArrayList<>();
        for (Object child : node.children.subList(0, Math.min(choices, node.children.size())))
            for (Object seq : pending)
                if (((MoveSequence) seq).first().matches(((MoveNode) child).move)) found.add((MoveSequence) seq);
        return found.isEmpty() ? null : found.get(random.nextInt(found.size()));
    }
}
