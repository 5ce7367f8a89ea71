package elmelio.ui.games;

/**
 * Base of the board skins a SkinSelector chooses from.
 */
public class GameSkin {
}
