/*
 * Abstract position that adds an untyped move list to PositionBase.
 */
package checkers;

import game.PositionBase;

import java.util.ArrayList;

public abstract class PositionWithMoves extends PositionBase {
	public ArrayList moves;
}
