/*
 * Per-player record holding its colour, an enabled flag, and a finished flag set by markFinished.
 */
package checkers;

import core.Color2;

public class PlayerState {
	public Color2 side;
	public boolean enabled = true;
	public boolean finished = false;
	public CheckersGame game = null;

	public void markFinished() {
		this.finished = true;
	}
}
