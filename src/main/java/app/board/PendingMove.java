/*
 * One queued move for BoardView.startMove: squares, optional piece, and start and end callbacks.
 */
package app.board;

import animation.PromotionCallback;

import checkers.Piece;

import callback.MoveCallback;

import core.Position;

public final class PendingMove {
    public MoveCallback onStart;
    public PromotionCallback onEnd;
    public Position to;
    public Piece piece;
    public Position from;
}
