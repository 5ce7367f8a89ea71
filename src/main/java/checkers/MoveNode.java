package checkers;

import androidx.activity.result.c_2;

import com.google.android.gms.internal.ads.d0_2;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveNode {
	public Move move = null;
	public final ArrayList children = new ArrayList();

	public MoveNode(Move move) {
		this.move = move;
	}

	/**
	 * Returns the child node whose move matches the given move.
	 *
	 * @param m the move to match
	 * @return the matching child node, or null if not found
	 */
	public final MoveNode findChild(Move m) {
		Iterator it = children.iterator();
		while(it.hasNext()) {
			MoveNode n = (MoveNode) it.next();
			// Returns the first child that matches, so any later duplicates are never reached.
			if(n.move.matches(m)) return n;
		}
		return null;
	}

	/**
	 * Recursively serialize the move tree into a compact text format.
	 * Format: "move:{child1:{...};child2:{...};}"
	 */
	public final String serialize() {
		String s = "";
		if(this.move != null) s = s + this.move;
		// Braces are added only when there are children, so a leaf gives just its move text. Every
		// child is followed by ';', for example "a:{b;c;}".
		if(this.children.size() > 0) s = c_2.c(s, ":{");
		Iterator it = this.children.iterator();
		while(it.hasNext()) s = d0_2.h(s).append(((MoveNode) it.next()).serialize()).append(";").toString();
		if(this.children.size() > 0) s = c_2.c(s, "}");
		return s;
	}

	@Override
	public String toString() {
		String s = "";
		if(this.move != null) s = s + this.move + ": ";
		// This covers one level only: the child moves are joined with no separator.
		Iterator it = this.children.iterator();
		while(it.hasNext()) s = d0_2.h(s).append(((MoveNode) it.next()).move).toString();
		return s;
	}
}
