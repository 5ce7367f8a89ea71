package elmelio.ui.games;

/**
 * Callback for a move.
 */
public interface MoveListener
{
    /**
     * Called on a move.
     *
     */
    void onMove(int from, int to);
}
