/*
 * Starts matchmaking: each run creates a new MatchFinder bound to this starter and hands it to
 * database.f; MatchFinder.a reads this starter's matchmaker and challenge when it must publish.
 */
package app.match;

import elmelio.games.services.firebase.Challenge;

public final class MatchStarter implements Runnable {
  public final MatchMaker matchmaker;
  public final Challenge challenge;

  public MatchStarter(MatchMaker matchmaker, Challenge challenge) {
    this.matchmaker = matchmaker;
    this.challenge = challenge;
  }

  @Override
  public final void run() {
    MatchMaker matchmaker = this.matchmaker;
    MatchMaker.MatchFinder finder = matchmaker.new MatchFinder(this);
    matchmaker.database.f(finder);
  }
}
