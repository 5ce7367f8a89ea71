package checkers;

import app.levels.BoardSnapshot;

import envelopes.Envelope;

import payloads.Payload;

import requests.Request;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MoveSearch {
	public Object handle;

	public MoveSearch() {
		this.handle = null;
	}

	/**
	 * Keeps only the sequences of maximal length, working in place. The index only advances past
	 * an entry that is kept.
	 */
	public static void pruneToLongest(ArrayList sequences) {
		int maxLen = 0;
		Iterator it = sequences.iterator();
		while(it.hasNext()) maxLen = Math.max(maxLen, ((MoveSequence) it.next()).moves.size());
		int i = 0;
		while(i < sequences.size()) {
			if(maxLen != ((MoveSequence) sequences.get(i)).moves.size()) sequences.remove(i);
			else i++;
		}
	}

	/**
	 * Returns the distinct first moves (by equals) in the order met. A sequence with no moves
	 * throws.
	 */
	public static ArrayList collectFirstMoves(ArrayList sequences) {
		ArrayList firsts = new ArrayList(sequences.size());
		Iterator it = sequences.iterator();
		while(it.hasNext()) {
			MoveSequence seq = (MoveSequence) it.next();
			if(!firsts.contains(seq.moves.get(0))) firsts.add((Move) seq.moves.get(0));
		}
		return firsts;
	}

	public void release() {
		// The envelope is sent once, and handle is then cleared, so a second call does nothing.
		Request req = (Request) this.handle;
		if(req != null) {
			req.send(new Envelope(req.owner, this, new Payload(req.channelId, req.token)));
			this.handle = null;
		}
	}

	public void reset() {
	}

	public abstract void expand(BoardSnapshot snapshot);

	public MoveSearch(int unused) {
	}
}
