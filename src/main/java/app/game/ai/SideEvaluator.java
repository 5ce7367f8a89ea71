package app.game.ai;

import checkers.Board;
import checkers.Piece;

import core.Color2;

import engine.Evaluator;

/** Counts the pieces and kings of one side of a board. */
public final class SideEvaluator extends Evaluator {
    public SideEvaluator(Board board, Color2 side) {
        for (int y = 0; y < board.height; y++)
            for (int x = 0; x < board.width; x++) {
                Piece piece = board.cells[y][x].piece;
                if (piece != null && piece.color == side) {
                    pieces++;
                    if (piece.king) kings++;
                }
            }
    }
}
