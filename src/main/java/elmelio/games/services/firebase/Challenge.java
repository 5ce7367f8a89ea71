package elmelio.games.services.firebase;

/** A pending match request in the database: player id, player name, rating (rated games only) and the game key. */
public final class Challenge {
    public String pid;
    public String pn;
    public Integer el;
    public String ref;

    public Challenge() {
    }

    public Challenge(String pid, String pn) {
        this.pid = pid;
        this.pn = pn;
    }
}
