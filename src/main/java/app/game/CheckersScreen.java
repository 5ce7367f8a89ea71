/*
 * Runs a checkers screen: a board tap enters onMove, which either selects a piece or calls
 * applyMove, and applyMove passes the step to the GameController held in gameState and, in online
 * play, sends it to the opponent. The controller reports back through onMoveMade and
 * onMoveRestored, which queue the piece animation on boardView, refresh the gadget panel through
 * updateDisplay and redraw the marks through highlightSquares. startNewGame either hands off to
 * gameController.startGameFlow or calls beginGame; beginGame and loadGame build the board, choose
 * the opponent player type, call endGame on the old controller and only then wire and start a new
 * one. saveRunningGame writes the preference keys that startNewGame and beginGame(false) read
 * back. The methods share engine, gameState, playerLeft, playerRight, selectedSquare and
 * fullscreen, which acts as the single-player flag.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.c_2;

import app.game.ai.AiMoveRunner;
import app.game.ai.GameController;
import app.game.ai.MoveNotation;
import app.game.ai.OpeningBook;
import app.game.ai.StandardBoard;

import animation.PromotionCallback;

import app.board.BoardView;
import app.board.GameBase;
import app.board.PendingMove;

import callback.MoveCallback;

import checkers.CheckersGame;
import checkers.Move;
import checkers.MoveHistory;
import checkers.MoveNode;
import checkers.MoveSequence;
import checkers.Piece;
import checkers.PlayerState;
import checkers.PositionWithMoves;
import checkers.SearchWorker;

import com.google.android.gms.internal.ads.d0_2;

import app.ads2.AppSettings;
import app.ads2.ResultCallback;
import common.ResumeCallback;

import app.dialog.GameClockDialog;
import app.ui.BaseDialog;

import display.CellState;

import tapered.eval.Evaluator;



import core.Color2;
import game.Game;
import ia.GameStatus;
import core.MoveKind;
import app.game.ai.Opening;
import core.Position;
import core.TextUtils2;

import app.dialogs.AbstractOnlineGame;
import app.dialogs.RemoteMoveHandler;
import online.TurnTimer;



import app.ads.ActionTask;
import app.ads.UiRunnable;

import app.levels.OnlineMessage;
import app.levels.BoardSnapshot;
import app.levels.DelayedText;
import app.levels.LevelList;

import java.util.ArrayList;
import java.util.List;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.IChBoardView;
import elmelio.icheckers.R;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.MoveListener;
import elmelio.ui.games.OnlineState;
import elmelio.ui.games.SavedBoardGame;

/**
 * Implements MoveListener so that taps on board squares arrive at onMove as x and y coordinates.
 */
public final class CheckersScreen extends GameBase implements MoveListener {


    // Online game helper
    public GameServicesHelper gameController;

    // UI components
    public TextView timerView;
    /**
     * The move list is formatted and posted only while this label is visible.
     */
    public TextView moveLabel;
    /**
     * Shows piece counts, a caption line and the game clocks; updateDisplay and onMoveRestored
     * check it for null, but loadGame and beginGame use it directly.
     */
    public CheckersGadgetView clockView;
    /**
     * updateDisplay always ends by posting an ActionTask with code 2 to this view, whether or not
     * the gadget panel exists.
     */
    public TextView infoView;
    /**
     * Created with the current difficulty only for single-player games and wrapped in a
     * SearchWorker as the opponent.
     */
    public AiMoveRunner aiEngine;
    /**
     * Holds the same board object as engine and is used to post the formatted move list onto the
     * UI thread.
     */
    public IChBoardView boardView2;

    // Selected square (coordinates)
    public Position selectedSquare;

    // Side that made the last move
    public Color2 currentTurn;

    // Caption shown on the gadget view in two-player games
    public String placeholderText;

    /**
     * Handles what happens when the player clicks a board square.
     * Applies click behavior depending on settings, turn, and state.
     */
    @Override
    public final void onMove(int x, int y) {
        // The AppSettings held in stats supplies both the preference flags and the string
        // resources used below.
        AppSettings s = stats;

        // Every step runs inside one try block, so any exception simply drops the tap with no
        // message.
        try {
            // With no game, or one that has ended or not yet started, a tap starts a new game
            // through startNewGame(true), which always takes the startGameFlow path; the tap is
            // then handled against whatever gameState holds afterwards.
            if (gameState == null ||
                    gameState.status == GameStatus.Ended ||
                    gameState.status == GameStatus.NotStarted) {
                // While the online helper is loading, the tap is dropped so that no second start
                // is triggered.
                if (gameController.loading) {
                    return;
                }
                startNewGame(true);
            }

            // currentPlayer is null until both players exist, and nothing can be selected before
            // then.
            if (currentPlayer() == null) return;

            // Ignore clicks when it's not your turn
            if (currentPlayer() != null &&
                    gameState.currentPlayer != currentPlayer() &&
                    isInteractive() &&
                    isGameStarted()) {
                // This warning fires only in single-player or online games (isInteractive) that
                // have started; in a two-player game on one device, both sides tap the same
                // screen.
                Toast.makeText(mainActivity,
                        s.resources.getString(R.string.term_toast_not_your_turn),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Determine clicked position
            Position clicked = new Position(x, y);
            // Taps that the board engine reports as off the board are ignored.
            if (engine == null || !engine.isOnBoard(clicked)) return;

            // If only one move available, auto-select it
            if (gameState.legalMoves.size() == 1 &&
                    s.preferences.getBoolean("HighlightCells", true)) {
                // When only one legal move exists and highlighting is on, its origin is
                // preselected. For example, if the only move is from A to B, a tap on B goes
                // straight to the second-click branch and plays that move.
                selectedSquare = gameState.legalMoves.get(0).from;
            }

            // Quick move setting
            if (s.preferences.getBoolean("QuickMovesKey", false)) {
                // With quick moves on, a result from findPieceAt makes the tapped square the
                // selection and replaces the tap with that result's to square. Because the
                // selection is then set, the same tap is handled as the move click.
                if (findPieceAt(clicked) != null) {
                    selectedSquare = clicked;
                    clicked = findPieceAt(clicked).to;
                }
            }

            // Selection / move logic
            if (selectedSquare == null) {
                // First click → selects a piece
                if (gameState.isLegalMove(clicked)) {
                    // Only a square that gameState.isLegalMove accepts becomes the selection, and
                    // its legal targets are marked.
                    selectedSquare = clicked;
                    highlightSquares(clicked);

                    if (s.isAccessibilityTouchEnabled()) {
                        // The drop sound gives audible confirmation only when accessibility touch
                        // mode is enabled.
                        renderer.play(1.0f, renderer.load(R.raw.sound_drop));
                    }
                }
            } else {
                // Second click → makes the move
                boolean isValidMove =
                        gameState.status == GameStatus.Started &&
                                gameState.rules.findMoveTo(
                                        gameState.legalMoves,
                                        selectedSquare,
                                        clicked
                                ) != null;

                if (isValidMove) {
                    // applyMove reads selectedSquare as the origin, so the selection must stay set
                    // until this call.
                    applyMove(clicked);
                } else if (gameState.isLegalMove(clicked)) {
                    // Reselect new piece
                    selectedSquare = clicked;
                    highlightSquares(new Position(x, y));

                    if (s.isAccessibilityTouchEnabled()) {
                        renderer.play(1.0f, renderer.load(R.raw.sound_drop));
                    }
                }
            }

        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Called after a move is executed. Updates board, panel and UI.
     */
    public final void onMoveMade(Move move, MoveHistory history) {

        // Stays null unless the move promotes; the piece is read from the destination cell after
        // the move, so it is the promoted piece.
        Piece promoted = null;
        // Snapshot of the board after the move, passed to updateDisplay for the piece counts.
        BoardSnapshot b = new BoardSnapshot(engine);

        // Promotion handling
        if (move.promotes) {
            promoted = engine.cellAt(move.to).piece;
        }

        updateDisplay(b, false);

        // The board view's animating flag is cleared whenever the side that moved differs from the
        // previous mover.
        if (move.mover != currentTurn) {
            boardView.animating = false;
        }

        // Records the mover so that the next call can make the same comparison.
        currentTurn = move.mover;

        // Queue the piece animation
        PendingMove pending = new PendingMove();
        pending.from = move.from;
        pending.to = move.to;
        pending.piece = promoted;
        pending.onStart = new MoveCallback(this, move);
        pending.onEnd = new PromotionCallback(this, promoted);
        BoardView animationView = boardView;
        // The pending move is queued and processNextMove is called under the view's monitor, so
        // other code that locks the same view cannot interleave with the queue.
        synchronized (animationView) {
            animationView.pendingMoves.add(pending);
            animationView.processNextMove();
        }

        // Local player's turn or two-player game → screen-reader updates
        if (gameState.currentPlayer == currentPlayer() || !isInteractive()) {
            if (stats.isAccessibilityTouchEnabled()) {
                String white = AppSettings.dialogCache.resources.getString(R.string.term_piece_white);
                String black = AppSettings.dialogCache.resources.getString(R.string.term_piece_black);
                String whiteLower = AppSettings.dialogCache.resources.getString(R.string.term_piece_white).toLowerCase();

                String text = AppSettings.dialogCache.resources.getString(R.string.term_last_move);
                // The spoken text is built from the mover's colour term, move.from and move.to,
                // with an extra term added for captures. The result is then prefixed with the
                // last-move label and ": ".
                String d = d0_2.h((move.mover == Color2.WHITE)
                        ? c_2.c(white, ", ")
                        : c_2.c(black, ", ")).append(move.from.toString()).toString();

                if (move.kind == MoveKind.BeatMove) {
                    d = TextUtils2.concat(d, ", ", whiteLower);
                }
                d = TextUtils2.concat(d, ", ").append(move.to.toString()).toString();
                text = text + ": " + d;

                // The full sentence becomes the gadget's content description, so a screen reader
                // can announce it on demand.
                clockView.setContentDescription(text);

                if (boardView != null && d != null) {
                    // The shorter move text, without the label, is posted to the board view one
                    // second later through DelayedText.
                    boardView.postDelayed(new DelayedText(boardView, d, 3), 1000);
                }
            }

            // Highlight the piece if all legal moves start from it
            Position commonFrom = null;
            for (Move m : gameState.legalMoves) {
                if (commonFrom == null) {
                    commonFrom = m.from;
                } else if (!commonFrom.sameAs(m.from)) {
                    commonFrom = null;
                    break;
                }
            }

            // When one piece must move, it is selected and its targets are marked; otherwise the
            // board falls back to the plain marks drawn for a null selection.
            if (commonFrom != null &&
                    stats.preferences.getBoolean("HighlightCells", true)) {
                selectedSquare = gameState.legalMoves.get(0).from;
                highlightSquares(selectedSquare);
            } else {
                highlightSquares(null);
            }
        }

        // Update move log
        if (moveLabel.getVisibility() == View.VISIBLE) {
            // Formatting is skipped while the label is hidden, which avoids work the player cannot
            // see.
            String notation = SavedGameViewer.formatMoveHistory(history);
            boardView2.post(new UiRunnable(this, notation));
        }
    }

    // The move list is formatted only while it is visible, then posted to the board view.
    private void showMoveLog(MoveHistory history) {
        if (moveLabel.getVisibility() == View.VISIBLE) {
            boardView2.post(new UiRunnable(this, SavedGameViewer.formatMoveHistory(history)));
        }
    }

    /**
     * Redraws the cells of a move and refreshes the panel.
     */
    public final void onMoveRestored(Move move, MoveHistory history, PlayerState playerState) {
        // The snapshot feeds updateDisplay without the instant flag.
        BoardSnapshot data = new BoardSnapshot(engine);
        boolean animate = false;

        updateDisplay(data, animate);

        if (clockView != null) {
            // Clocks paused earlier are restarted once the restored position is shown.
            clockView.startClocks();
        }

        // Refresh the cells touched by the move
        try {
            // Only the cells the move touched are repainted: the origin, the jumped square (via)
            // for a capture, and the destination. A failed cell lookup is ignored so that the
            // panel and marks still update.
            boardView.applyMoveInfo(engine.cellAt(move.from));

            if (move.kind == MoveKind.BeatMove) {
                boardView.applyMoveInfo(engine.cellAt(move.via));
            }

            boardView.applyMoveInfo(engine.cellAt(move.to));
        } catch (Exception ignored) {
        }

        // Marks are reset when the restored move belongs to the local player, or in a two-player
        // game.
        if (playerState == currentPlayer() || !fullscreen) {
            highlightSquares(null);
        }

        // Update move history display
        if (moveLabel.getVisibility() == View.VISIBLE) {
            String notation = SavedGameViewer.formatMoveHistory(history);
            boardView2.post(new UiRunnable(this, notation));
        }
    }

    /**
     * Updates the gadget panel: piece counts, caption and opening name.
     */
    public final void updateDisplay(BoardSnapshot b, boolean instant) {

        if (clockView != null) {
            if (instant) {
                clockView.updateCounts(b.first, b.second);
            } else {
                clockView.updateCounts(b.first, b.second);
            }
        }

        GameServicesHelper helper = gameController;
        PuzzleGame s = stats;

        if (clockView != null) {
            // The opponent line is shown only for online play with a ready helper that has
            // opponent stats.
            boolean valid = AppSettings.initialized &&
                    helper != null &&
                    helper.isReady() &&
                    helper.opponentStats != null;

            if (valid) {

                // For example, elo 1523.6 and success rate 0.4567 produce "<name>, E1524, 45.7%".
                // String.format uses the default locale, so the decimal separator can differ.
                String oppText = helper.opponentStats.name +
                        ", E" +
                        String.format(
                                "%.0f",
                                Float.valueOf(helper.opponentStats.elo)
                        ) +
                        ", " +
                        String.format(
                                "%.1f",
                                Float.valueOf(
                                        helper.opponentStats.getSuccessRate() * 100.0f
                                )
                        ) +
                        "%";

                clockView.setText(oppText);

            } else {

                // In single-player games the caption shows the level; difficulty 5 gives "<level
                // term> -5-".
                if (fullscreen) {
                    String levelText =
                            s.resources.getString(R.string.term_stats_level) +
                                    " -" +
                                    s.getDifficulty() +
                                    "-";

                    clockView.setText(levelText);

                } else {
                    // In two-player games the caption is placeholderText, which loadGame and
                    // beginGame reset to an empty string.
                    clockView.setText(this.placeholderText);
                }
            }

            CheckersGame checkersGame = gameState;

            if (checkersGame != null) {
                MoveHistory h = checkersGame.history;

                // Once at least one move has been played and a book line matches, the opening name
                // overwrites the caption set above.
                if (h != null && h.moves.size() > 0) {

                    OpeningBook loader = OpeningBook.instance;
                    List<Opening> positions = s.getPositions();

                    MoveHistory history = this.gameState.history;

                    ArrayList<Move> historyList = history.moves;
                    int historySize = historyList.size();

                    Opening selected = null;

                    // Pick the shortest opening that starts with the played moves
                    if (OpeningBook.hasBookFor(history) &&
                            historySize >= 1 &&
                            historySize <= 20) {

                        int bestRating = Integer.MAX_VALUE;

                        // A candidate must have at least as many moves as the history and match
                        // every played move in order, and the shortest such line wins. With 3
                        // played moves, matching lines of 4 and 6 moves select the 4-move one; on
                        // equal length the first line found is kept because the comparison is
                        // strict.
                        for (Opening m : positions) {

                            PositionWithMoves pm = (PositionWithMoves) m;
                            List<Move> pmMoves = pm.moves;

                            if (pmMoves.size() < historySize) continue;

                            boolean match = true;

                            for (int i = 0; i < historySize; i++) {
                                if (!pmMoves.get(i).matches(historyList.get(i))) {
                                    match = false;
                                    break;
                                }
                            }

                            if (match && pm.moves.size() < bestRating) {
                                bestRating = pm.moves.size();
                                selected = (Opening) pm;
                            }
                        }
                    }

                    if (selected != null) {

                        String language = null;
                        Context context = s.context;

                        if (context != null) {
                            language =
                                    context.getResources()
                                            .getConfiguration()
                                            .locale
                                            .getCountry();
                        }

                        String text;

                        // The title language depends on the locale's country code, not its
                        // language: any country containing "RU" gets the Russian title.
                        if (language != null &&
                                language.toUpperCase().contains("RU")) {
                            text = selected.getRussianTitle();
                        } else {
                            text = selected.getEnglishTitle();
                        }

                        clockView.setText(text);
                    }
                }
            }
        }

        // The ActionTask is posted even when clockView is null, so the info view is refreshed on
        // every call.
        infoView.post(new ActionTask(this, 2));
    }

    /**
     * Highlights legal moves and optional selected piece.
     */
    public final void highlightSquares(Position selectedPos) {
        AppSettings s = stats;
        BoardView boardView = this.boardView;

        if (gameState == null) return;

        // All earlier marks are cleared first, so each call redraws the full highlight set from
        // scratch.
        boardView.clear();

        boolean highlightEnabled =
                s.preferences.getBoolean("HighlightCells", true);

        if (highlightEnabled) {

            // Highlight last move
            if (s.preferences.getBoolean("UseMarkLastMove", true) &&
                    selectedPos == null &&
                    gameState.history != null &&
                    gameState.history.moves.size() > 0) {

                MoveHistory history = gameState.history;

                ArrayList<Move> lastMoves = new ArrayList<>();
                int count = history.moves.size();
                // The start index is count - 1 (never below 0), so the list holds only the final
                // move; with 7 moves, only index 6 is taken.
                int start = Math.max(0, count - 1);

                for (int i = start; i < history.moves.size(); i++) {
                    lastMoves.add((Move) history.moves.get(i));
                }

                Move last = lastMoves.get(0);

                boardView.mark(last.from, CellState.Exclusive);
                boardView.mark(last.to, CellState.Exclusive);
            }

            // Highlight selected piece and its possible moves
            for (Move move : gameState.legalMoves) {

                if (selectedPos != null &&
                        move.from.sameAs(selectedPos)) {

                    boardView.mark(selectedPos, CellState.Selected);
                    boardView.mark(move.to, CellState.Selected);

                } else {
                    boardView.mark(move.from, CellState.Possible);
                }
            }

            // Highlight single-move piece
            if (gameState.legalMoves.size() == 1) {
                boardView.mark(gameState.legalMoves.get(0).from, CellState.Selected);
                boardView.mark(gameState.legalMoves.get(0).to, CellState.Selected);
            }

        } else {
            // Minimal highlight when disabled
            if (selectedPos != null) {
                boardView.mark(selectedPos, CellState.Selected);
            }
        }
    }

    /**
     * Loads a saved game and prepares board + players.
     */
    public final void loadGame(SavedBoardGame saved) {
        Color2 side;

        BoardView boardView = this.boardView;
        this.placeholderText = "";

        CheckersGadgetView clockView = this.clockView;
        // The clock is stopped, marked inactive and switched to checkers mode before the saved
        // position replaces the board.
        clockView.ticker.setRunning(false);
        clockView.active = false;
        clockView.mode = CheckersGadgetView.GameMode.Checkers;
        clockView.postInvalidate();

        PuzzleGame s = this.stats;
        OnlineState.savedGameLoaded = true;

        side = saved.MyColorIsWhite ? Color2.WHITE : Color2.BLACK;
        // The board is flipped only when the local side is black in a single-player game.
        boardView.setFlipped(!saved.MyColorIsWhite && saved.IsSinglePlayer);

        // The board is rebuilt from the saved BoardData code, and both engine and boardView2 point
        // at the new object.
        StandardBoard engine = new StandardBoard(saved.BoardData);
        this.engine = engine;
        boardView2.game = engine;

        fullscreen = saved.IsSinglePlayer;

        playerLeft = new PlayerState();

        // Against the computer, the opponent is a SearchWorker driven by a new AiMoveRunner at the
        // current difficulty.
        if (fullscreen) {
            int level = s.getDifficulty();
            aiEngine = new AiMoveRunner(level);
            playerRight = new SearchWorker(aiEngine);
        } else {
            playerRight = new PlayerState();
        }

        // endGame must run before gameState is replaced, so that the old controller is marked
        // Ended and stops calling back into this screen.
        endGame();

        // The new controller reports end, moves, replays, toasts and board changes to this screen
        // through its five hooks.
        gameState = new GameController(engine, playerLeft, playerRight);
        gameState.endView = this;
        gameState.moveView = this;
        gameState.replayView = this;
        gameState.toastView = this;
        gameState.boardView = this;

        boardView.clearBoard();
        boardView.redrawBoard(this.engine);
        this.updateDisplay(new BoardSnapshot(engine), true);

        // The second argument is true when the saved starting colour equals the local colour,
        // meaning the local player moves first. For example, BeginWhites true with MyColorIsWhite
        // false gives false.
        gameState.startGame(
                side,
                (saved.BeginWhites && saved.MyColorIsWhite) ||
                        (!saved.BeginWhites && !saved.MyColorIsWhite)
        );

        // The parsed history replaces the controller's history only when parsing returns non-null.
        MoveHistory history =
                MoveHistory.parse(saved.History);

        if (history != null) {
            gameState.history = history;
        }
        showMoveLog(gameState.history);

        // Marks are reset when the local player's finished flag is set, or in a two-player game.
        if (this.currentPlayer().finished || !this.fullscreen) {
            this.highlightSquares(null);
        }

        if (activity != null) {
            activity.updateButtonVisibility();
        }

        Toast.makeText(
                mainActivity,
                s.resources.getString(R.string.term_toast_game_loaded_started),
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Starts a new game or loads from saved data.
     */
    public final void startNewGame(boolean forceNew) {
        PuzzleGame s = this.stats;

        // The evaluator warm-up runs only for unlocked users at difficulty 12 or higher.
        if (s.isUnlocked() && s.getDifficulty() >= 12) {
            Evaluator.startWarmup(mainActivity);
        }

        // A forced start or an empty saved board goes to the online helper's startGameFlow;
        // otherwise the saved game is resumed through beginGame, where forceNew is false.
        if (forceNew ||
                LevelList.isNullOrEmpty(s.preferences.getString("SavedGameBoardData", ""))) {

            this.gameController.startGameFlow();

        } else {
            this.beginGame(forceNew);
        }
    }

    /**
     * Executes the real logic for starting a game.
     */
    public final void beginGame(boolean forceNew) {
        StandardBoard standardBoard;
        Color2 color;

        IChBoardView gameView = this.boardView2;
        BoardView boardView = this.boardView;
        CheckersGadgetView clockView = this.clockView;

        this.placeholderText = "";

        PuzzleGame s = this.stats;
        SharedPreferences prefs = s.preferences;

        // The local colour comes from MyCheckersAreWhites, which defaults to white.
        color = prefs.getBoolean("MyCheckersAreWhites", true)
                ? Color2.WHITE
                : Color2.BLACK;

        if (forceNew) {

            // A fresh 10x10 board in the start position.
            standardBoard = new StandardBoard();
            // A fresh board starts with both king counters at zero.
            standardBoard.whiteKings = 0;
            standardBoard.blackKings = 0;
            this.engine = standardBoard;
            gameView.game = standardBoard;

            // freshGame is set for new games; resumed games restore it from SavedIsFreshGame,
            // which saveRunningGame writes.
            fullscreen = prefs.getBoolean("IsSinglePlayer", true);
            OnlineState.freshGame = true;

        } else {
            String saved =
                    prefs.getString("SavedGameBoardData", "");

            // Resuming decodes the board string that saveRunningGame stored under
            // SavedGameBoardData.
            standardBoard = new StandardBoard(saved);
            gameView.game = standardBoard;
            this.engine = standardBoard;

            fullscreen =
                    prefs.getBoolean("SavedGameIsSinglePlayer", true);

            OnlineState.freshGame =
                    prefs.getBoolean("SavedIsFreshGame", false);
        }

        // Black players see the board flipped.
        boardView.setFlipped(color == Color2.BLACK);

        playerLeft = new PlayerState();

        // Opponents are chosen in priority order: online play gets a RemoteMoveHandler bound to
        // gameController, then single-player gets a SearchWorker, and otherwise a second local
        // PlayerState is used.
        if (AppSettings.initialized ||
                OnlineState.connected) {

            GameServicesHelper helper = gameController;
            RemoteMoveHandler handler = new RemoteMoveHandler();
            handler.controller = helper;
            this.playerRight = handler;

        } else if (fullscreen) {

            int level = s.getDifficulty();
            aiEngine = new AiMoveRunner(level);
            this.playerRight = new SearchWorker(aiEngine);

        } else {
            this.playerRight = new PlayerState();
        }

        // endGame detaches the previous controller before the new one is built, as in loadGame.
        endGame();

        gameState = new GameController(
                engine,
                playerLeft,
                playerRight
        );

        gameState.endView = this;
        gameState.moveView = this;
        gameState.replayView = this;
        gameState.toastView = this;
        gameState.boardView = this;

        boardView.clearBoard();
        boardView.redrawBoard(engine);
        this.updateDisplay(new BoardSnapshot(this.engine), true);

        if (forceNew) {

            // In a new game the local player moves first only when playing white.
            gameState.startGame(color, color == Color2.WHITE);

        } else {

            // Resuming applies the same rule as loadGame: the local side moves first when the
            // saved starting colour equals the saved local colour.
            gameState.startGame(
                    prefs.getBoolean("SavedGameMyCheckersAreWhites", true)
                            ? Color2.WHITE
                            : Color2.BLACK,

                    (prefs.getBoolean("SavedGameBeginWhites", true) &&
                            prefs.getBoolean("SavedGameMyCheckersAreWhites", true)) ||
                            (!prefs.getBoolean("SavedGameBeginWhites", true) &&
                                    !prefs.getBoolean("SavedGameMyCheckersAreWhites", true))
            );

            // This key name must match the one saveRunningGame writes, spelling included.
            MoveHistory history =
                    MoveHistory.parse(prefs.getString("ExtentedSavedGameHistory", ""));

            if (history != null) {
                gameState.history = history;
            }
        }
        showMoveLog(gameState.history);

        // The && operators bind tighter than ||, so marks are reset when the local player is
        // finished, or in an offline two-player game.
        if (this.currentPlayer().finished ||
                !this.fullscreen &&
                        !AppSettings.initialized &&
                        !OnlineState.connected) {
            this.highlightSquares(null);
        }

        if (activity != null) {
            activity.updateButtonVisibility();
        }

        Toast.makeText(
                mainActivity,
                s.resources.getString(R.string.term_toast_game_started),
                Toast.LENGTH_LONG
        ).show();
        // The clock is reset to a stopped checkers clock before any timed game is set up below.
        clockView.ticker.setRunning(false);
        clockView.active = false;
        clockView.mode = CheckersGadgetView.GameMode.Checkers;
        clockView.postInvalidate();

        // On timeout this handler plays a sound and ends the game.
        clockView.setOnTimeoutEvent(new ResultCallback() {
            @Override
            public final void onResult(Object result) {
                // On timeout the sound plays first, and endOnTimeout then stops a started game.
                renderer.play(renderer.load(R.raw.sound_timeout));
                endOnTimeout();
            }
        });

        clockView.setOnResumeEvent(new ResumeCallback(this) {
        });

        // A saved clock is restored only when both remaining times are positive. The last value is
        // taken modulo 1000, so the default 12005 yields 5.
        if (!forceNew) {
            int wTime = prefs.getInt("KEY_GAME_CLOCK_LEFT_TIME_W", 0);
            int bTime = prefs.getInt("KEY_GAME_CLOCK_LEFT_TIME_B", 0);

            if (wTime > 0 && bTime > 0) {

                boolean whiteTurn = gameState.currentPlayer.side == Color2.WHITE;

                int lastValue =
                        prefs.getInt("KEY_GAME_CLOCK_LAST_VALUE", 12005) % 1000;

                clockView.startTimedGame(wTime, bTime, lastValue, whiteTurn);
                clockView.startClocks();
            }

        } else if (!fullscreen &&
                !AppSettings.initialized &&
                !OnlineState.connected) {

            // Two-player game on one device: ask for the clock settings
            GameClockDialog.showGameClockDialog(
                    currentActivity,
                    s,
                    new ResultCallback() {
                        @Override
                        public final void onResult(Object o) {
                            CheckersScreen instance =
                                    CheckersScreen.this;

                            boolean isWhite =
                                    instance.gameState.currentPlayer.side ==
                                            Color2.WHITE;

                            CheckersGadgetView clockView =
                                    instance.clockView;

                            // defaultGameClock is multiplied by 60, so a value of 5 gives 300 to
                            // each side.
                            int baseTime =
                                    GameClockDialog.defaultGameClock * 60;

                            clockView.startTimedGame(
                                    baseTime,
                                    baseTime,
                                    GameClockDialog.defaultMoveClock,
                                    isWhite
                            );
                        }
                    }
            );
        }
    }

    /**
     * Ends the game, clears references.
     */
    public final void endGame() {
        // The online helper's state is reset even when no local game exists.
        if (gameController != null) {
            gameController.resetGameState();
        }

        // The old controller is marked Ended, and its end, move and replay hooks are set to null
        // so it stops reporting back; its toast and board hooks stay set.
        if (gameState != null) {
            boardView.clear();

            gameState.status = GameStatus.Ended;
            gameState.endView = null;
            gameState.moveView = null;
            gameState.replayView = null;
        }

        if (activity != null) {
            activity.updateButtonVisibility();
        }
    }

    /**
     * Shows a countdown timer, changes color for player-turn,
     * and triggers tick sound when needed.
     */
    public final void showCountdown(int seconds) {
        TextView timerView = this.timerView;

        // A value of 0 or anything above 15 blanks the display, so only the last 15 are shown.
        if (seconds == 0 || seconds > 15) {

            timerView.setText("");

        } else {

            PlayerState player = currentPlayer();

            // The local player's finished flag turns the count red and plays a louder tick;
            // otherwise it is shown in green.
            if (player.finished) {

                timerView.setTextColor(Color.RED);

                renderer.play(3.0f, renderer.load(R.raw.sound_tick));

            } else {
                timerView.setTextColor(Color.GREEN);
            }

            timerView.setText(String.valueOf(seconds));
        }
    }

    /**
     * Returns the local player, or null before both players are set.
     */
    public final PlayerState currentPlayer() {
        if (playerLeft != null && playerRight != null) {

            // When the left slot holds an AI or remote player, the local player is on the right;
            // otherwise the local player is playerLeft.
            if (playerLeft instanceof SearchWorker ||
                    playerLeft instanceof RemoteMoveHandler) {
                return playerRight;
            }

            return playerLeft;
        }

        return null;
    }

    /**
     * Creates a SavedBoardGame object for saving the state.
     */
    public final SavedBoardGame createSavedGame() {
        RemoteMoveHandler left;
        SearchWorker ai;
        OnlineState s = this.stats;

        if (gameState == null) {
            return null;
        }

        SavedBoardGame saved = new SavedBoardGame();

        // The board code and history notation are the same strings that loadGame and beginGame
        // decode.
        saved.BoardData = engine.toCode();
        saved.History = gameState.history.toNotation();

        // BeginWhites records the side on turn at save time; loaders compare it with
        // MyColorIsWhite to decide who moves first.
        saved.BeginWhites =
                gameState.currentPlayer.side == Color2.WHITE;

        saved.MyColorIsWhite =
                playerLeft.side == Color2.WHITE;

        // Determine whether player is playing AI or online
        ai = null;

        // The AI is looked for on either side; a game with one is saved as single-player.
        if (playerRight != null) {

            if (playerLeft instanceof SearchWorker) {
                ai = (SearchWorker) playerLeft;

            } else if (playerRight instanceof SearchWorker) {
                ai = (SearchWorker) playerRight;
            }
        }

        if (ai != null) {
            saved.IsSinglePlayer = true;
        } else {
            left = null;

            if (playerRight != null) {

                if (playerLeft instanceof RemoteMoveHandler) {
                    left = (RemoteMoveHandler) playerLeft;

                } else if (playerRight instanceof RemoteMoveHandler) {
                    left = (RemoteMoveHandler) playerRight;
                }
            }

            // Without an AI, IsSinglePlayer is true for an online opponent and false for two
            // players on one device.
            saved.IsSinglePlayer = (left != null);
        }

        // Offline single-player saves name the opponent by level, for example "AI L7" at
        // difficulty 7.
        if (this.fullscreen && !AppSettings.initialized) {

            saved.OpponentName =
                    "AI L" + s.getDifficulty();

            return saved;
        }

        if (AppSettings.initialized) {

            AbstractOnlineGame online = gameController;

            if (online != null &&
                    online.opponentStats != null) {

                saved.OpponentName =
                        online.opponentStats.name;
            }
        }

        return saved;
    }

    /**
     * Returns true if a started game has more than five moves.
     */
    public final boolean canUndo() {
        MoveHistory history;
        GameController h1 = gameState;

        if (h1 != null &&
                h1.status == GameStatus.Started) {

            history = h1.history;

            // Six recorded moves allow an undo; five do not.
            return (history != null) && history.moves.size() > 5;
        }

        return false;
    }

    /**
     * Returns true if the game is currently in progress.
     */
    public final boolean isGameStarted() {
        Game h1 = gameState;

        return (h1 != null) && (h1.status == GameStatus.Started);
    }

    /**
     * Returns true for single-player and online games.
     */
    public final boolean isInteractive() {
        if (fullscreen) {
            return true;
        }

        if (AppSettings.initialized ||
                OnlineState.connected) {
            return true;
        }

        return false;
    }

    /**
     * Applies a selected move to the game engine.
     */
    public final void applyMove(Position destination) {

        ArrayList<MoveSequence> pending;

        GameServicesHelper online =
                this.gameController;

        AppSettings settings =
                this.stats;

        // The opening check runs when the opening alert is on or a parental-control password is
        // set.
        boolean alert =
                settings.preferences.getBoolean(
                        "OpeningAlertKey",
                        false
                );

        // ---- Opening validation ----
        if (alert ||
                !LevelList.isNullOrEmpty(
                        settings.preferences.getString(
                                "ParentalControlPsw",
                                ""
                        )
                )) {

            OpeningBook loader =
                    OpeningBook.instance;

            Position start =
                    this.selectedSquare;

            MoveHistory history =
                    gameState.history;

            pending =
                    gameState.pending;

            MoveNode node =
                    loader.root;

            // The check needs a book tree with children, a history the book covers, more than one
            // pending sequence and fewer than 50 played moves.
            if (node != null &&
                    node.children.size() > 0 &&
                    OpeningBook.hasBookFor(history) &&
                    pending.size() > 1 &&
                    history.moves.size() < 50) {

                // ---- Find node for current history ----
                if (history.moves.size() != 0) {

                    // The walk follows the played moves down from the root and stops with node
                    // null at the first move the book does not contain.
                    for (int i = 0;
                         i < history.moves.size();
                         i++) {

                        node = node.findChild(
                                (Move) history.moves.get(i)
                        );

                        if (node == null) {
                            break;
                        }
                    }
                }

                // Off the book, or at a leaf, children is null and no check is made.
                List<MoveNode> children =
                        (node == null ||
                                node.children.size() == 0)
                                ? null
                                : node.children;

                if (children != null) {

                    boolean found = false;

                    // found ends true only if some book continuation matches the first step of a
                    // pending sequence that starts at the selection and ends at the destination;
                    // it is reset for each non-matching sequence.
                    for (MoveNode child : children) {

                        for (MoveSequence seq : pending) {

                            if (child.move.matches(
                                    seq.first()
                            ) &&
                                    seq.first().from.sameAs(
                                            start
                                    ) &&
                                    seq.first().to.sameAs(
                                            destination
                                    )) {

                                found = true;
                                break;
                            }

                            found = false;
                        }

                        if (found) break;
                    }

                    // A move outside the book only triggers a toast listing the book
                    // continuations, each followed by ';'; it is still played below.
                    if (!found) {

                        StringBuilder sb =
                                new StringBuilder(
                                        "Wrong opening. Openings: "
                                );

                        OpeningBook loader2 =
                                OpeningBook.instance;

                        MoveHistory h2 =
                                gameState.history;

                        String availableMoves = "";

                        boolean ok =
                                OpeningBook.hasBookFor(h2);

                        if (ok &&
                                h2.moves.size() < 50) {

                            // The same descent is repeated from the root to collect the
                            // continuations shown in the toast.
                            MoveNode n2 =
                                    loader2.root;

                            // Descend to current node
                            if (h2.moves.size() != 0) {
                                for (int i = 0;
                                     i < h2.moves.size();
                                     i++) {

                                    n2 = n2.findChild(
                                            (Move) h2.moves.get(i)
                                    );

                                    if (n2 == null) {
                                        break;
                                    }
                                }
                            }

                            List<MoveNode> opts =
                                    (n2 == null ||
                                            n2.children.size() == 0)
                                            ? null
                                            : n2.children;

                            if (opts != null) {

                                StringBuilder moves =
                                        new StringBuilder();

                                for (MoveNode o : opts) {
                                    moves.append(
                                            MoveNotation.format(o.move)
                                    );
                                    moves.append(';');
                                }

                                availableMoves =
                                        moves.toString();
                            } else {
                                availableMoves = null;
                            }
                        }

                        Toast.makeText(
                                mainActivity,
                                sb.append(availableMoves).toString(),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }

        // ---- Apply move to board ----
        boardView.clear();

        GameController engine =
                gameState;

        PlayerState active =
                engine.currentPlayer;

        // The player on turn is disabled and its finished flag cleared before the controller
        // applies the move.
        active.enabled = false;
        active.finished = false;

        Position from =
                this.selectedSquare;

        // makeMove uses selectedSquare as the origin, so the selection from onMove must still be
        // set here.
        engine.makeMove(
                from,
                destination
        );

        // ---- Send move to online opponent if needed ----
        if (AppSettings.initialized) {

            // Online moves are sent as message type 3 with the text "<from>-<destination>", built
            // from Position.toString.
            String moveStr =
                    from + "-" + destination;

            GameServicesHelper og = online;

            og.sendMessage(
                    new OnlineMessage(3, moveStr)
            );

            TurnTimer tt =
                    og.turnTimer;

            // After sending, the turn timer is refilled to its full duration and restarted if it
            // was running.
            tt.remaining =
                    tt.duration;

            if (tt.running) {
                tt.start();
            }

            // The escape flag is set once, when it is not already set and
            // og.gameController.canUndo() holds.
            if (!og.settings.preferences.getBoolean(
                    "EscapeGameKey",
                    false
            ) &&
                    og.gameController.canUndo()) {

                og.settings.setEscapeGame(true);
            }

        } else if (OnlineState.connected) {

            String moveStr =
                    from + "-" + destination;

            GameServicesHelper og = online;

            // When only OnlineState.connected is set, the move is sent without any timer or escape
            // handling.
            og.sendMessage(
                    new OnlineMessage(3, moveStr)
            );
        }
    }

    /**
     * Ends a two-player game whose clock ran out and says so.
     */
    public final void endOnTimeout() {
        // Only a started game is ended, so a second timeout has no effect.
        if (!isGameStarted()) return;
        gameState.status = GameStatus.Ended;
        clockView.pause();
        boardView.clear();
        if (activity != null) activity.updateButtonVisibility();
        // The board marks are cleared and the buttons updated before the game-over dialog is
        // shown.
        BaseDialog.showMessage(mainActivity, R.string.term_message_header_game_over, R.string.term_message_timeout, R.string.term_button_ok);
    }

    /**
     * Takes back the last move of a two-player game, or against the computer the last pair of
     * moves while the local player is on turn.
     */
    public final void undo() {
        // No game yet when the new-game dialog was cancelled.
        if (gameState == null || fullscreen && gameState.currentPlayer != currentPlayer()) return;
        // The selection is dropped so that the next tap starts a fresh selection on the restored
        // position.
        selectedSquare = null;
        try {
            // Against the computer, a pair of moves is undone so the local player is on turn
            // again; otherwise one move is undone. Any failure is rethrown as an
            // IllegalStateException wrapping the cause.
            if (fullscreen) gameState.undoPair();
            else gameState.undoMove();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the running game where startNewGame and beginGame(false) read it; with no running
     * local game the saved board is cleared, so the next start offers a new game.
     */
    public final void saveRunningGame() {
        SharedPreferences.Editor editor = stats.preferences.edit();
        // Only a started offline game is saved; online games and games not in progress clear the
        // saved board instead.
        SavedBoardGame saved = isGameStarted() && !AppSettings.initialized && !OnlineState.connected ? createSavedGame() : null;
        if (saved == null) {
            // An empty board string sends the next startNewGame to startGameFlow rather than
            // beginGame.
            editor.putString("SavedGameBoardData", "").commit();
            return;
        }
        editor.putString("SavedGameBoardData", saved.BoardData);
        editor.putBoolean("SavedGameIsSinglePlayer", saved.IsSinglePlayer);
        editor.putBoolean("SavedIsFreshGame", OnlineState.freshGame);
        editor.putBoolean("SavedGameMyCheckersAreWhites", saved.MyColorIsWhite);
        editor.putBoolean("SavedGameBeginWhites", saved.BeginWhites);
        editor.putString("ExtentedSavedGameHistory", saved.History);
        // Remaining clock times are stored under the keys beginGame checks before restoring a
        // timed game.
        editor.putInt("KEY_GAME_CLOCK_LEFT_TIME_W", clockView.getClockLeftTimeForWhite());
        editor.putInt("KEY_GAME_CLOCK_LEFT_TIME_B", clockView.getClockLeftTimeForBlack());
        // commit writes synchronously, so the saved keys are on disk before this method returns.
        editor.commit();
    }
}
