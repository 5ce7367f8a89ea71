/*
 * Draughts computer player that plays one move per run. runSearch waits a second, then either
 * plays the next queued step of a sequence it chose earlier or picks a new sequence from the
 * game's pending candidates. A single candidate is played without search; with several, an opening
 * book is tried first and findMoveAtDepth then maps the difficulty level to a search. Levels 1 to
 * 7 go to a LevelPlayer and the rest to a static searcher shared by every instance, set up by
 * findMoveWithSearcher or findMoveWithQuiescence under a common lock. Each searched move's
 * duration is appended to moveLog.
 */
package app.game.ai;

import app.levels.RequestBodyWriter;

import android.util.Log;

import app.ads2.Benchmark;
import app.ads2.MoveTiming;

import clock.AdClock;

import checkers.Board;
import checkers.DraughtsBoard;
import checkers.Move;
import checkers.MoveSequence;
import checkers.PlayerState;
import checkers.SearchWorker;

import core.AiPlayerBase;
import core.Color2;

import checkers.engine.SearchEngine;

import tapered.eval.Evaluator;

import java.util.ArrayList;
import java.util.Date;

/**
 * Computer player that chooses and plays its moves on a background thread.
 */
public final class AiMoveRunner
        extends AiPlayerBase
        implements Runnable {

    /**
     * maxDepth is stored in depth and later passed to findMoveAtDepth as the difficulty level, not
     * as a ply count, so the initial 4 is always replaced; runSearch rejects values below 1 only
     * when it has to search.
     */
    public AiMoveRunner(final int maxDepth) {
        moveStart = null;
        depth = 4;
        timer = null;
        gameState = null;
        currentLine = new MoveSequence();
        moveLog = new ArrayList<>();

        depth = maxDepth;
        LevelPlayer timer = new LevelPlayer();
        // The level 1-7 player keeps a reference back to this runner.
        timer.value = this;
        this.timer = timer;
    }

    /**
     * Picks a move sequence for the given difficulty level.
     */
    public MoveSequence findMoveAtDepth(StandardBoard board, int level)
            throws Exception {
        // The lock is held across configuring and querying the static searcher, so two runners
        // cannot change the shared engine's settings between those steps.
        synchronized (AiPlayerBase.lock) {
            Benchmark.instance.start(0L);
            // Levels 1 to 7 skip the board analysis and use the LevelPlayer built in the
            // constructor.
            if ((level >= 1) && (level <= 7)) {
                return this.timer.findMove(level);
            }

            int i;
            int j;
            int k;
            int m;
            if (level == 8) {
                // Level 8 always searches 7 plies (the min of 7 and 7) with plain evaluation and
                // no capture extension.
                return findMoveWithSearcher(board, Math.min(7, level - 1), false);
            }
            if ((level >= 9) && (level <= 10)) {
                i = level - 1;
                board.countPieces();
                j = board.whiteKings + board.whiteMen + (board.blackKings + board.blackMen);
                k = board.whiteKings + board.blackKings;
                // Depth rule for levels 9 and 10: three or more kings give 7; fewer than two kings
                // together with under 26 pieces or under 13 candidate sequences give level minus
                // one; everything else, including exactly two kings, gives 8. Example: level 10
                // with one king and 20 pieces gives 9.
                if ((k >= 4) || (k >= 3)) {
                    m = 7;
                } else if ((k < 2) && ((j < 26) || (this.gameState.game.pending.size() < 13))) {
                    m = i;
                } else {
                    m = 8;
                }

                return findMoveWithSearcher(board, m, false);
            }

            if (level == 12) {
                board.countPieces();
                i = board.whiteKings + board.whiteMen + (board.blackKings + board.blackMen);
                j = board.whiteKings + board.blackKings;
                // Level 12 uses the same piece test with depths 7, 9 and 8, but searches with the
                // shared evaluator and without capture extension.
                if ((j >= 4) || (j >= 3)) {
                    m = 7;
                } else if ((j < 2) && ((i < 26) || (this.gameState.game.pending.size() < 13))) {
                    m = 9;
                } else {
                    m = 8;
                }

                return findMoveWithQuiescence(board, m, false);
            }
            if (level == 13) {
                board.countPieces();
                i = board.whiteKings + board.whiteMen + (board.blackKings + board.blackMen);
                j = board.whiteKings + board.blackKings;
                // Level 13 uses depths 6, 9 and 7 with the evaluator and turns capture extension
                // on.
                if ((j >= 4) || (j >= 3)) {
                    m = 6;
                } else if ((j < 2) && ((i < 26) || (this.gameState.game.pending.size() < 13))) {
                    m = 9;
                } else {
                    m = 7;
                }

                return findMoveWithQuiescence(board, m, true);
            }
            // Any other level, such as 11, 0 or anything above 13, falls through to depths 6, 9
            // and 7 with plain evaluation and capture extension.
            board.countPieces();
            i = board.whiteKings + board.whiteMen + (board.blackKings + board.blackMen);
            j = board.whiteKings + board.blackKings;
            if ((j >= 4) || (j >= 3)) {
                m = 6;
            } else if ((j < 2) && ((i < 26) || (this.gameState.game.pending.size() < 13))) {
                m = 9;
            } else {
                m = 7;
            }

            return findMoveWithSearcher(board, m, true);
        }
    }

    public void runSearch()
            throws Exception {
        // Recorded before the one-second pause, so moveStart includes that delay.
        this.moveStart = AdClock.now();

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PlayerState gameState = this.gameState;
        // A set enabled flag is consumed here: it is cleared and the queued remainder of the
        // earlier sequence is discarded, which forces a fresh choice below.
        if (gameState.enabled) {
            gameState.enabled = false;
            this.currentLine = new MoveSequence();
        }

        Move move;
        // Continues a multi-step sequence chosen earlier: its next move is taken off the queue and
        // played with no search.
        if ((this.currentLine.moves.size() > 0) && (!this.gameState.enabled)) {
            move = (Move) this.currentLine.moves.get(0);
            this.currentLine.moves.remove(0);
            beforeMove();
            this.gameState.game.makeMove(move.from, move.to);
            return;
        }

        final ArrayList<MoveSequence> generateCandidates =
                this.gameState.game.pending;
        // When the game has no pending candidates, nothing is played.
        if (generateCandidates.size() > 0) {
            // The default choice is the first candidate; its remaining moves become the queue that
            // later calls play one by one.
            move = (Move) ((MoveSequence) generateCandidates.get(0)).moves.get(0);
            this.currentLine = new MoveSequence((MoveSequence) generateCandidates.get(0));
            this.currentLine.moves.remove(0);
            // Only a real choice between sequences triggers the book and the search, and only then
            // is a timing logged.
            if (generateCandidates.size() > 1) {
                AdClock localTimer = AdClock.now();
                if (this.depth < 1) {
                    throw new Exception("Depth cannot be less then 1");
                }
                // The book receives the game history and the candidates; a null result means no
                // entry, and the difficulty-level search decides instead.
                MoveSequence bestMoveSequence =
                        OpeningBook.instance.lookup(this.gameState.game.history,
                                generateCandidates, 4);
                if (bestMoveSequence == null) {
                    bestMoveSequence = findMoveAtDepth(this.gameState.game.settings, this.depth);
                }

                if (bestMoveSequence == null) {
                    throw new Exception("Best root cannot be null.");
                }

                AdClock localTimer2 = AdClock.now();
                MoveTiming moveTiming =
                        new MoveTiming(((Date) localTimer2.value).getTime()
                                - ((Date) localTimer.value).getTime());

                // Elapsed milliseconds of the book lookup plus any search, taken from the two
                // clock readings.
                this.moveLog.add(moveTiming);
                move = (Move) bestMoveSequence.moves.get(0);
                this.currentLine = new MoveSequence(bestMoveSequence);
                this.currentLine.moves.remove(0);
                if (move == null) {
                    throw new Exception("null");
                }
            }
            // beforeMove runs just before each move is handed to the game, on both the queued path
            // and the fresh path.
            beforeMove();
            this.gameState.game.makeMove(move.from, move.to);
        }
    }

    /**
     * Searches the pending candidate sequences from the given board to the given depth (perly).
     *
     * @param board position to search from
     * @param perly depth to search to
     * @param extendCaptures flag passed on to the search engine
     * @return the chosen sequence of moves
     */
    public MoveSequence findMoveWithSearcher(Board board,
                                             int perly,
                                             boolean extendCaptures) {
        ArrayList<MoveSequence> sequences =
                gameState.game.pending;
        // Created lazily and kept in a static field, so every runner reuses the same searcher and
        // engine.
        if (searcher == null) {
            searcher = new RequestBodyWriter();
        }

        SearchEngine engine = (SearchEngine) searcher.source;
        engine.extendCaptures = extendCaptures;
        // Mode 0 is written on every call because the shared engine may still hold mode 2 from
        // findMoveWithQuiescence.
        engine.evaluationMode = 0;
        // The engine receives the board and whether this player is white before it selects among
        // the candidates to depth perly.
        searcher.sendPosition((DraughtsBoard) board,
                gameState.side == Color2.WHITE);

        return searcher.selectMove(sequences, perly);
    }

    /**
     * Searches the pending candidate sequences from the given board to the given depth (perly),
     * using the shared evaluator when one is available.
     *
     * @param board position to search from
     * @param perly depth to search to
     * @param extendCaptures flag passed on to the search engine
     * @return the chosen sequence of moves
     */
    public MoveSequence findMoveWithQuiescence(Board board,
                                               int perly,
                                               boolean extendCaptures) {
        ArrayList<MoveSequence> sequences =
                gameState.game.pending;
        if (searcher == null) {
            searcher = new RequestBodyWriter();
        }

        SearchEngine engine = (SearchEngine) searcher.source;
        engine.extendCaptures = extendCaptures;
        // Mode 2 is requested together with the evaluator singleton; the engine's evaluator field
        // is overwritten even when that singleton is null.
        engine.evaluationMode = 2;
        Evaluator evaluator = engine.evaluator = Evaluator.instance;
        // Without a loaded evaluator fall back to the plain mode.
        if (evaluator == null) {
            engine.evaluationMode = 0;
        }
        searcher.sendPosition((DraughtsBoard) board,
                gameState.side == Color2.WHITE);

        return searcher.selectMove(sequences, perly);
    }

    @Override
    public void run() {
        try {
            runSearch();
        } catch (Exception e) {
            // Any failure while moving, including the checked exceptions thrown by runSearch, is
            // logged under the tag "AI" and swallowed, so run returns normally.
            Log.e("AI", "Error on making move", e);
            e.printStackTrace();
        }
    }

    /**
     * Shared by every runner and created on first use.
     */
    public static RequestBodyWriter searcher;

    /**
     * Answers levels 1 to 7 and holds a reference back to this runner.
     */
    public LevelPlayer timer;
    public SearchWorker gameState;

    /**
     * Remaining moves of the sequence being played, one consumed per runSearch call.
     */
    public MoveSequence currentLine;

    /**
     * One MoveTiming per move that needed the book or a search.
     */
    public ArrayList moveLog;
}
