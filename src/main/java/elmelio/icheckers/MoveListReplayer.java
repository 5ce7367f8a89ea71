/*
 * Replays a game written as move texts on a DraughtsMoveGenerator's board and records it in a
 * MoveHistory. For each text, it generates the candidates for the side to move and applies the one
 * whose MoveNotation text matches exactly, step by step, then hands the turn to the other color. A
 * text with no match throws a RuntimeException, whose message lists every legal candidate when
 * some exist. GameHeaders writes PGN-style tag pairs followed by numbered move pairs.
 */
package elmelio.icheckers;

import core.Color2;

import checkers.Board;
import checkers.Move;
import checkers.MoveHistory;
import checkers.MoveSequence;

import java.util.ArrayList;
import java.util.List;

import app.game.ai.DraughtsMoveGenerator;
import app.game.ai.MoveNotation;

public final class MoveListReplayer {

	/**
	 * Expects the generator's board to hold the starting position with White to move. It changes
	 * that board in place and returns a history that begins with the starting position's code.
	 */
	public static MoveHistory replayMoves(
			final List<String> moves,
    		final DraughtsMoveGenerator generator) throws Exception {
		final Board b1 = (Board) generator.board;	
		final String boardCode = b1.toCode();
		final MoveHistory history = new MoveHistory(boardCode);
		Color2 side = Color2.WHITE;
		int oneBasedCounter = 1;
		// The counter is set from the old i before i increments, so it is the move-pair number: i
		// 0 and 1 give 1, i 2 and 3 give 2, i 4 gives 3.
		for (int i = 0; i < moves.size(); oneBasedCounter = (i + 3) / 2, i = i + 1) {
			final String kif = moves.get(i);
			final List<MoveSequence> sequences = generator.generateCandidates(
				null, side, null, null);
			// No candidates means the side to move has no legal move left.
			if ( sequences.size() == 0 ) {
				final String msg = "Move not found for: " + 
					oneBasedCounter + "." + kif;
				throw new RuntimeException(msg);
			}
			boolean found = false;
			for (final MoveSequence sequence: sequences) {
				final String moveText = MoveNotation.toText(sequence);
				// The texts must match character for character, so the input must use exactly what
				// MoveNotation.toText produces.
				if ( moveText.equals(kif) == true ) {
					// Apply all steps of the multicapture
					found = true;
					for (final Move move: sequence.moves) {
						// Each step is applied and recorded on its own, so a double capture adds
						// two history entries for one move text.
						generator.makeMove(null, move, false);
						final Board b2 = (Board) generator.board;	
						history.append(
							move, b2.toCode());
					}
					// The first matching candidate wins.
					break;
				}
			}
			if ( found == false ) {
				final String msg = "Move '" + kif + "' not found (" + oneBasedCounter + ", ";
				final StringBuilder sb = new StringBuilder();
				for (final MoveSequence s: sequences) {
					sb.append(MoveNotation.toText(s));
					sb.append(";");
				}
				// The message ends with every candidate's text joined by ";".
				throw new RuntimeException(msg + sb.toString() + ").");
			} else {
               // Continue the next move of other color
               side = side.opposite();
			}
		}	
		return history;
	}

	// PGN game headers
	public static final class GameHeaders {
		
		/**
		 * Any field left null is left out of toString.
		 */
		public String event;
        public String site;
        public String white;
        public String black;
        public String result;
        public String gameType;
        public String round;
        public String date;
        public String whiteTime;
        public String blackTime;
        public String whiteUrl;
        public String blackUrl;
        public String whitePhotoUrl;
        public String blackPhotoUrl;
        public String whiteFlagUrl;
        public String blackFlagUrl;
        public String whiteTitle;
        public String blackTitle;
        public String whiteRating;
        public String blackRating;
        public ArrayList<String> moves;

		@Override
		public final String toString()  {
			StringBuilder sb = new StringBuilder();

			// Each non-null field becomes a [Tag "value"] line, always in this fixed order.
			if (this.event != null) sb.append("[Event \"").append(this.event).append("\"]\n");
            if (this.site != null)  sb.append("[Site \"").append(this.site).append("\"]\n");
            if (this.white != null) sb.append("[White \"").append(this.white).append("\"]\n");
            if (this.black != null) sb.append("[Black \"").append(this.black).append("\"]\n");
            if (this.result != null) sb.append("[Result \"").append(this.result).append("\"]\n");
            if (this.gameType!= null) sb.append("[GameType \"").append(this.gameType).append("\"]\n");
            if (this.round != null) sb.append("[Round \"").append(this.round).append("\"]\n");
            if (this.date != null) sb.append("[Date \"").append(this.date).append("\"]\n");
            if (this.whiteTime != null) sb.append("[WhiteTime \"").append(this.whiteTime).append("\"]\n");
            if (this.blackTime != null) sb.append("[BlackTime \"").append(this.blackTime).append("\"]\n");
            if (this.whiteUrl != null) sb.append("[WhiteUrl \"").append(this.whiteUrl).append("\"]\n");
            if (this.blackUrl != null) sb.append("[BlackUrl \"").append(this.blackUrl).append("\"]\n");
            if (this.whitePhotoUrl != null) sb.append("[WhitePhotoUrl \"").append(this.whitePhotoUrl).append("\"]\n");
            if (this.blackPhotoUrl != null) sb.append("[BlackPhotoUrl \"").append(this.blackPhotoUrl).append("\"]\n");
            if (this.whiteFlagUrl != null) sb.append("[WhiteFlagUrl \"").append(this.whiteFlagUrl).append("\"]\n");
            if (this.blackFlagUrl != null) sb.append("[BlackFlagUrl \"").append(this.blackFlagUrl).append("\"]\n");
            if (this.whiteTitle != null) sb.append("[WhiteTitle \"").append(this.whiteTitle).append("\"]\n");
            if (this.blackTitle != null) sb.append("[BlackTitle \"").append(this.blackTitle).append("\"]\n");
            if (this.whiteRating != null) sb.append("[WhiteRating \"").append(this.whiteRating).append("\"]\n");
            if (this.blackRating != null) sb.append("[BlackRating \"").append(this.blackRating).append("\"]\n");
            
            // Our moves
            if ( this.moves != null && moves.isEmpty() == false ) {
                int oneBasedCounter = 1;
                for (int i = 0; i < this.moves.size(); i = i + 2 ) {
                	sb.append(oneBasedCounter).append(". ").append(moves.get(i));
                	if ( i + 1 <  moves.size() ) {
                	    sb.append(" ").append(moves.get(i + 1));
                	}
                	sb.append(" ");
                	oneBasedCounter = oneBasedCounter + 1;
                }
                // The text always ends with "*" and a newline, whatever the result field holds.
                sb.append("*\n");
            }

			return sb.toString();
		}

	}
	
}
