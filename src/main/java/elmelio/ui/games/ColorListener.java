package elmelio.ui.games;

import core.Color2;

/**
 * Listener for a chosen side color.
 */
public interface ColorListener
{
    /**
     * Called on a color being chosen.
     *
     * @param stateColor The color.
     */
    void onColorChosen(Color2 stateColor);
}
