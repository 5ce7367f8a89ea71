package app.result;

import java.util.List;

import app.ads2.Listener;
import elmelio.ui.games.BoardGameActivity;

/**
 * Handles a line of text for the owner, by kind. Kind 8: the name of a category the user just
 * created for a saved game.
 */
public final class ResultHandler implements Listener {
    public final BoardGameActivity owner;
    public final int kind;

    public ResultHandler(BoardGameActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onText(String text) {
        if (kind == 8) {
            // A category already present is ignored. A new one goes to the front, so the newest
            // comes first, and the list is saved.
            List<String> categories = owner.getSavedGamesCategories();
            if (categories.contains(text)) {
                return;
            }
            categories.add(0, text);
            owner.saveCategories();
        }
    }
}
