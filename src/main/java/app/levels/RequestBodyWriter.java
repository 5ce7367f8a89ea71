/*
 * Chooses the computer's draughts move and feeds positions to the engine. selectMove claims the
 * engine under its lock and scores each root move with a narrow-window search. It then picks at
 * random among the equally best moves, commits the pick, and maps the engine's from and to squares
 * back to a MoveSequence from the caller's list. sendPosition writes a board as one character per
 * cell plus a side-to-move letter for loadPosition.
 */
package app.levels;

import java.util.ArrayList;

import checkers.DraughtsBoard;
import checkers.MoveSequence;
import core.Position;
import checkers.engine.BoardEngine;
import checkers.engine.EngineMove;
import checkers.engine.SearchEngine;

/**
 * Runs the search engine held in source for the computer's move.
 */
public final class RequestBodyWriter {
    public final Object source;

    public RequestBodyWriter(Object obj) {
        this.source = obj;
    }

    public MoveSequence selectMove(ArrayList arrayList, int i) {
        BoardEngine engine = (SearchEngine) this.source;
        EngineMove chosenMove = null;
        boolean searchStarted = false;
        // Only the claim happens under the lock: searching is set so that no second caller starts.
        // Nothing happens if a search is already running, there are no root moves, or the engine
        // is stopped.
        engine.lock.lock();
        try {
            if (!engine.searching && !engine.rootMoves.isEmpty() && !engine.stopped) {
                engine.searching = true;
                searchStarted = true;
            }
        } finally {
            engine.lock.unlock();
        }
        if (searchStarted) {
            // Score every root move and keep the equally best ones, then pick one of them at random.
            ArrayList<EngineMove> candidates = new ArrayList<>(20);
            if (engine.rootMoves.size() > 1) {
                engine.widthLimits[1] = 50;
                engine.depthLimits[1] = 50;
                engine.captureLimits[1] = 50;
                engine.quietLimits[1] = 50;
                int best = -20000;
                for (int index = 0; index < engine.rootMoves.size(); index++) {
                    EngineMove move = engine.rootMoves.get(index);
                    // Level 2 limits are reset before each root move, so every move is searched
                    // with the same budget.
                    engine.widthLimits[2] = 50;
                    engine.depthLimits[2] = 50;
                    engine.captureLimits[2] = 50;
                    engine.quietLimits[2] = 50;
                    engine.makeMove(move, engine.sideToMove);
                    // The window is a narrow one around best. With best at 30 the call is
                    // search(-31, -29, ...), which tells whether the move scores below, equal to
                    // or above 30. Only a higher result is searched again with a full window to
                    // get its exact score.
                    int score = -engine.search(-(best + 1), (-best) + 1, i, 1, engine.sideToMove ^ 1);
                    if (score > best) {
                        score = -engine.search(-20000, -score, i, 1, engine.sideToMove ^ 1);
                    }
                    engine.unmakeMove(move, engine.sideToMove);
                    // Equality is tested before the update, so a new best is not added twice. A
                    // strictly better score restarts the candidate list.
                    if (score == best) {
                        candidates.add(move);
                    }
                    if (score > best) {
                        candidates.clear();
                        candidates.add(move);
                        best = score;
                    }
                }
            } else {
                candidates = engine.rootMoves;
            }
            engine.lock.lock();
            try {
                // If stopped was set during the search, no move is chosen and searching is simply
                // cleared.
                if (engine.stopped) {
                    engine.searching = false;
                } else {
                    chosenMove = candidates.get(engine.random.nextInt(candidates.size()));
                    engine.searching = false;
                    engine.commitMove(chosenMove.path);
                }
            } finally {
                engine.lock.unlock();
            }
        }
        // Throws NullPointerException whenever no move was chosen, including when the search was
        // never claimed.
        chosenMove.getClass();
        byte[][] squares = new byte[2][2];
        byte[][] coordinates = BoardEngine.SQUARE_COORDINATES;
        squares[0] = coordinates[chosenMove.fromSquare];
        squares[1] = coordinates[chosenMove.toSquare];
        for (Object item : arrayList) {
            MoveSequence moveSequence = (MoveSequence) item;
            if (moveSequence.moves.size() == 1 && moveSequence.first().from.toString().equals(new Position(squares[0][0], squares[0][1]))
                    && moveSequence.last().to.toString().equals(new Position(squares[1][0], squares[1][1]))) {
                return moveSequence;
            }
            // A sequence matches when its first from and last to positions equal the engine's
            // coordinates. The first match in list order is returned, or null when none matches.
            Position start = moveSequence.first().from;
            if (start.x != squares[0][0] || start.y != squares[0][1]) {
                continue;
            }
            Position end = moveSequence.last().to;
            if (end.x == squares[1][0] && end.y == squares[1][1]) {
                return moveSequence;
            }
        }
        return null;
    }

    public void sendPosition(DraughtsBoard currentPosition, boolean whiteToMove) {
        byte[] cells = currentPosition.encodeBoard();
        String str = "";
        // Cells 9, 10, 1 and 2 become W, B, w and b, and any other value becomes a dot. For cells
        // 9, 0, 2 with white to move, the string is W.bw.
        for (byte cell : cells) {
            if (cell == 9) {
                str = androidx.activity.result.c_2.c(str, "W");
            } else if (cell == 10) {
                str = androidx.activity.result.c_2.c(str, "B");
            } else if (cell == 1) {
                str = androidx.activity.result.c_2.c(str, "w");
            } else if (cell == 2) {
                str = androidx.activity.result.c_2.c(str, "b");
            } else {
                str = androidx.activity.result.c_2.c(str, ".");
            }
        }
        ((SearchEngine) this.source).loadPosition(whiteToMove ? androidx.activity.result.c_2.c(str, "w") : androidx.activity.result.c_2.c(str, "b"));
    }

    public RequestBodyWriter() {
        // The no-argument form builds its own engine with debugging off, search depth 20 and the
        // move counter at 0.
        SearchEngine searchEngine = new SearchEngine();
        searchEngine.debugMode = false;
        searchEngine.setSearchDepth(20);
        searchEngine.moveCounter = 0;
        this.source = searchEngine;
    }
}
