package elmelio.ui.games;

/**
 * A callback without arguments.
 */
public interface DoneListener
{
    /**
     * Called on done.
     */
    void onDone();
}
