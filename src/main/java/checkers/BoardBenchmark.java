/*
 * Times move generation on a fixed test position and caches the result: getCachedValue runs
 * computeValue on first use, which builds a board and generates White's moves 1000 times, then
 * stores the elapsed milliseconds.
 */
package checkers;

import app.game.ai.DraughtsMoveGenerator;
import java.util.ArrayList;
import app.ads2.Benchmark;

public final class BoardBenchmark 
{
public final static BoardBenchmark shared = new BoardBenchmark();

public long cachedValue = 0;

public final long getCachedValue() 
{
	// A stored value of zero, as from a run under one millisecond, also triggers a fresh
	// measurement.
	if (cachedValue <= 0) 
	{
		// Computed on first request
		computeValue();
	}
	return cachedValue;
}
public final void computeValue() 
{
	try 
	{
		// Calculate time required to build move list for 1000 positions
		Benchmark b = new Benchmark();
		b.start(0);
		for (int k = 0; k < 1000; k++) 
		{
			String dummy = "";
			int n = 100;
			for (int i = 0; i < n; i++) {dummy += (i + ";"); } 
			if (dummy.length() > 0) 
			{
				DraughtsBoard db = new DraughtsBoard("_B_b__________b_______________________________W__w______w___W___");
				DraughtsMoveGenerator mg = new DraughtsMoveGenerator(db);
				((ArrayList) mg.generateMoves(null, core.Color2.WHITE, null, null)).size();
			}
		}
		cachedValue = b.elapsed().millis;
	} 
	catch (Exception exc) 
	{
		throw new RuntimeException("Invalid board");
	}
}
}
