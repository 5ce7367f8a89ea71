package elmelio.ui.games;

import ia.PieceColor;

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
    void onColorChosen(PieceColor stateColor);
}
