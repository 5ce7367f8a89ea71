package app.board;

import c0.Callback;

import checkers.Piece;

import e8.MoveCallback;

import ia.Position;

/**
 * One queued animation of piece from one square to another. onStart and onEnd fire with the
 * animation.
 */
public final class PendingMove {
    public MoveCallback onStart;
    public Callback onEnd;
    public Position to;
    public Piece piece;
    public Position from;
}
