package checkers;

import game.Color;

public class PlayerState {
	public Color side;
	public boolean enabled = true;
	public boolean finished = false;
	public CheckersGame game = null;

	public void markFinished() {
		// Nothing in this class ever clears the flag.
		this.finished = true;
	}
}
