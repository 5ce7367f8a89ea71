/*
 * Holds a piece count, a king count and a score value, and shares one random generator.
 */
package checkers;

import java.util.Random;

/**
 * Text form: "Ch{pieces};Q{kings}".
 */
public class Evaluation {
	public int pieces;
	public int kings;
	public int value;
	public static final Random random = new Random();

	@Override
	public final String toString() {
		return "Ch" + this.pieces + ";Q" + this.kings;
	}
}
