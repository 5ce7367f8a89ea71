package app.game.ai;

import checkers.Evaluation;
import checkers.Move;
import checkers.MoveSequence;

import core.Color2;

import java.util.ArrayList;
import java.util.List;

/**
 * The computer at levels 1 to 7: a material search that looks (level + 1) / 2 moves ahead and
 * picks at random among the moves that lose at most (7 - level) / 2 of the best one's material.
 */
public final class LevelPlayer {
    /** The runner whose game this player moves in. */
    public AiMoveRunner value;

    public MoveSequence findMove(int level) throws Exception {
        Color2 side = value.gameState.side;
        StandardBoard board = new StandardBoard(value.gameState.game.settings.toCode());
        DraughtsMoveGenerator rules = new DraughtsMoveGenerator(board);
        List<MoveSequence> candidates = rules.generateCandidates(null, side, null, null);
        int[] scores = new int[candidates.size()];
        int best = Integer.MIN_VALUE;
        for (int i = 0; i < scores.length; i++) {
            scores[i] = -score(rules, candidates.get(i), side, (level + 1) / 2 - 1);
            best = Math.max(best, scores[i]);
        }
        List<MoveSequence> good = new ArrayList<>();
        for (int i = 0; i < scores.length; i++)
            if (scores[i] >= best - (7 - level) / 2) good.add(candidates.get(i));
        MoveSequence chosen = good.get(Evaluation.random.nextInt(good.size()));
        for (Object seq : value.gameState.game.pending) {
            MoveSequence s = (MoveSequence) seq;
            if (s.moves.size() == chosen.moves.size() && s.first().matches(chosen.first()) && s.last().to.sameAs(chosen.last().to))
                return s;
        }
        return null;
    }

    /** The material the opponent of side gets after side plays seq, looking depth moves further. */
    static int score(DraughtsMoveGenerator rules, MoveSequence seq, Color2 side, int depth) throws Exception {
        for (Move m : seq.moves) rules.makeMove(null, m, false);
        Color2 other = side.opposite();
        int result;
        if (depth == 0) {
            result = rules.evaluateMaterial(other, 0);
        } else {
            List<MoveSequence> replies = rules.generateCandidates(null, other, null, null);
            result = -1000;
            for (MoveSequence reply : replies) result = Math.max(result, -score(rules, reply, other, depth - 1));
        }
        rules.undoSequence(seq);
        return result;
    }
}
