/*
 * A SavedBoardGame plus descriptive text fields for an imported game. Each field stays null until
 * assigned.
 */
package elmelio.ui.games;

public final class ImportedGame extends SavedBoardGame {
    public ImportedGame() {
        super();
    }

    public String title;
    public String source;
    public String notes;
    public String whitePlayer;
    public String blackPlayer;
    public String result;
}
