/*
 * Move-tree node whose toString returns the full recursive serialized form instead of only the
 * direct children.
 */
package checkers;

import java.util.Random;

public final class RandomMoveTree extends MoveNode {
	public Random random;

	@Override
	public final String toString() {
		return this.serialize();
	}

	public RandomMoveTree(Move move) {
		super(move);
	}
}
