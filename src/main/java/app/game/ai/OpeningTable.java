package app.game.ai;

import java.util.ArrayList;

/** The opening lines of the book: a name and the moves. A line whose name is not known is named by its moves. */
public final class OpeningTable {
    public static final String[][] entries = {
            {"32-28 18-23 37-32 12-18", "32-28 18-23 37-32 12-18"},
            {"32-28 19-23 28x19 14x23", "32-28 19-23 28x19 14x23"},
            {"32-28 17-22 28x17 11x22", "32-28 17-22 28x17 11x22"},
            {"33-28 18-22 38-33 12-18", "33-28 18-22 38-33 12-18"},
            {"33-28 19-23 28x19 14x23", "33-28 19-23 28x19 14x23"},
            {"31-27 19-23 36-31 14-19", "31-27 19-23 36-31 14-19"},
            {"34-29 20-24 29x20 15x24", "34-29 20-24 29x20 15x24"},
            {"33-29 17-22 39-33 11-17", "33-29 17-22 39-33 11-17"},
            {"32-27 17-21 37-32 21-26", "32-27 17-21 37-32 21-26"},
            {"35-30 19-24 30x19 14x23", "35-30 19-24 30x19 14x23"},
    };

    public static ArrayList<Opening> load() {
        ArrayList<Opening> openings = new ArrayList<>();
        for (String[] entry : entries) openings.add(new Opening(entry[0], entry[1]));
        return openings;
    }
}
