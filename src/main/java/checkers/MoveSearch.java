/*
 * Base for move generators that hold an untyped board. Two static helpers work on lists of move
 * sequences: pruneToLongest removes, in place, every sequence shorter than the longest, and
 * collectFirstMoves returns each sequence's first move once, in order of first appearance.
 */
package checkers;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MoveSearch {
	public Object board;

	public MoveSearch() {
		this.board = null;
	}

	public static void pruneToLongest(ArrayList sequences) {
		int maxLen = 0;
		Iterator it = sequences.iterator();
		while(it.hasNext()) maxLen = Math.max(maxLen, ((MoveSequence) it.next()).moves.size());
		int i = 0;
		while(i < sequences.size()) {
			// After a removal, i is not advanced, so the element that shifted into slot i is still
			// checked.
			if(maxLen != ((MoveSequence) sequences.get(i)).moves.size()) sequences.remove(i);
			else i++;
		}
	}

	public static ArrayList collectFirstMoves(ArrayList sequences) {
		ArrayList firsts = new ArrayList(sequences.size());
		Iterator it = sequences.iterator();
		while(it.hasNext()) {
			MoveSequence seq = (MoveSequence) it.next();
			if(!firsts.contains(seq.moves.get(0))) firsts.add((Move) seq.moves.get(0));
		}
		return firsts;
	}

	public MoveSearch(int unused) {
	}
}
