package elmelio.games.services.firebase;

/** A player written under a game node: id and name. */
public final class GamePlayer {
    public String pid;
    public String name;

    public GamePlayer() {
    }

    public GamePlayer(String pid, String name) {
        this.pid = pid;
        this.name = name;
    }
}
