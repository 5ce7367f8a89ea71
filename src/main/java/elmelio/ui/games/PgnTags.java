/*
 * Holds the tag values of a game record and renders them as PGN-style text: bracketed tag lines, a
 * blank line, then the move text.
 */
package elmelio.ui.games;

import app.levels.LevelList;

public final class PgnTags {
    public String event;
    public String site;
    public String date;
    public String white;
    public String black;
    public String result;
    public String gameType;
    public String fen;
    public String moves;

    @Override
    public final String toString() {
        if(LevelList.isNullOrEmpty(this.event))
            this.event = "?";
        if(LevelList.isNullOrEmpty(this.site))
            this.site = "?";
        if(LevelList.isNullOrEmpty(this.date))
            this.date = "????.??.??";
        if(LevelList.isNullOrEmpty(this.white))
            this.white = "?";
        if(LevelList.isNullOrEmpty(this.black))
            this.black = "?";
        if(LevelList.isNullOrEmpty(this.result))
            this.result = "*";
        return new StringBuilder()
                .append("[Event \"" + this.event + "\"]\n")
                .append("[Site \"" + this.site + "\"]\n")
                .append("[Date \"" + this.date + "\"]\n")
                .append("[White \"" + this.white + "\"]\n")
                .append("[Black \"" + this.black + "\"]\n")
                .append("[GameType \"" + this.gameType + "\"]\n")
                .append("[Result \"" + this.result + "\"]\n")
                .append(LevelList.isNullOrEmpty(this.fen) ? "" : "[FEN \"" + this.fen + "\"]\n")
                .append("\n")
                .append(this.moves)
                .toString();
    }
}
