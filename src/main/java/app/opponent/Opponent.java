package app.opponent;

import org.json.JSONObject;

/**
 * A player's online profile and record: identity, country, ELO rating, results and coins. It is
 * stored and exchanged as a JSON text (serialize / parse).
 */
public final class Opponent {
    public String id = "";
    public String name = "";
    public String fullName = "";
    public String email = "";
    public String country = "";
    public String photoUrl = "";
    public String sponsor = "";
    public float elo = 1500.0F;
    public float eloChange;
    public int wins;
    public int draws;
    public int losses;
    public int coins;
    public int revision;
    public int adClicks;
    public boolean vip;
    public boolean avatarReady;

    public final int getGamesCount() {
        return this.wins + this.draws + this.losses;
    }

    public final long getScore() {
        return this.coins;
    }

    // Wins per loss; with no losses the wins themselves.
    public final double getRatio() {
        return this.losses == 0 ? this.wins : (double) this.wins / this.losses;
    }

    // Share of games won, from 0 to 1.
    public final float getSuccessRate() {
        int games = getGamesCount();
        return games == 0 ? 0.0F : (float) this.wins / games;
    }

    // result is 1 for a win, 0.5 for a draw and 0 for a loss. Without a known opponent rating the
    // rating stays as it is.
    public final void updateRating(float opponentRating, float result, boolean ratingsAvailable) {
        if (!ratingsAvailable) {
            this.eloChange = 0.0F;
            return;
        }
        float updated = newRating(this.elo, opponentRating, result);
        this.eloChange = updated - this.elo;
        this.elo = updated;
    }

    // The Elo formula with K = 32: expected = 1 / (1 + 10^((opponent - rating) / 400)).
    public static float newRating(float rating, float opponentRating, float score) {
        double expected = 1.0 / (1.0 + Math.pow(10.0, (opponentRating - rating) / 400.0));
        return (float) (rating + 32.0 * (score - expected));
    }

    // withPrivate adds the e-mail and ad clicks; withAvatar tells whether the avatar may be shown.
    public final String serialize(boolean withPrivate, boolean withAvatar) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", this.id);
            json.put("name", this.name);
            json.put("fullName", this.fullName);
            json.put("country", this.country);
            json.put("photoUrl", this.photoUrl);
            json.put("sponsor", this.sponsor);
            json.put("elo", (double) this.elo);
            json.put("wins", this.wins);
            json.put("draws", this.draws);
            json.put("losses", this.losses);
            json.put("coins", this.coins);
            json.put("revision", this.revision);
            json.put("vip", this.vip);
            json.put("avatarReady", withAvatar && this.avatarReady);
            if (withPrivate) {
                json.put("email", this.email);
                json.put("adClicks", this.adClicks);
            }
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    // Text that is null or not a profile gives an empty profile.
    public static Opponent parse(String text) {
        Opponent opponent = new Opponent();
        if (text == null) {
            return opponent;
        }
        try {
            JSONObject json = new JSONObject(text);
            opponent.id = json.optString("id", "");
            opponent.name = json.optString("name", "");
            opponent.fullName = json.optString("fullName", "");
            opponent.email = json.optString("email", "");
            opponent.country = json.optString("country", "");
            opponent.photoUrl = json.optString("photoUrl", "");
            opponent.sponsor = json.optString("sponsor", "");
            opponent.elo = (float) json.optDouble("elo", 1500.0);
            opponent.wins = json.optInt("wins", 0);
            opponent.draws = json.optInt("draws", 0);
            opponent.losses = json.optInt("losses", 0);
            opponent.coins = json.optInt("coins", 0);
            opponent.revision = json.optInt("revision", 0);
            opponent.adClicks = json.optInt("adClicks", 0);
            opponent.vip = json.optBoolean("vip", false);
            opponent.avatarReady = json.optBoolean("avatarReady", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opponent;
    }
}
