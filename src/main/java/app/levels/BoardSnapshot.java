package app.levels;

import app.game.ai.SideEvaluator;

import checkers.Board;

import core.Color2;

import engine.Evaluator;

/** The material of both sides of a board: first is white, second is black. */
public final class BoardSnapshot {
    public final Evaluator first;
    public final Evaluator second;

    public BoardSnapshot(Board board) {
        first = new SideEvaluator(board, Color2.WHITE);
        second = new SideEvaluator(board, Color2.BLACK);
    }
}
