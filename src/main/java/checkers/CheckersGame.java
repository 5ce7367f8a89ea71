/*
 * Runs one draughts game. startGame assigns sides and the first player, then creates the history
 * from the starting board code. makeMove applies a chosen legal move through the rules engine and
 * records it. Once the mover has no continuation, makeMove hands the turn over and decides whether
 * the game is won, drawn or still running. The legal-move list, history, board countdown fields
 * and side to move are shared state that each step reads and updates in turn. Undo methods roll
 * back whole runs from the history and report restored moves to the replay view. Clock, sound,
 * dialog and stats effects go through attached screens, each used only when non-null.
 */
package checkers;

import app.levels.BoardSnapshot;
import common.ToastRunnable;
import common.ViewAction;

import app.ads.CallbackAdapter;

import app.ads2.AppSettings;
import gadget.GameClock;

import android.view.View;

import com.google.android.gms.internal.ads.d0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.OnlineState;
import elmelio.ui.games.ProfileDialog;

import app.game.CheckersScreen;
import app.game.EloTitleUpdater;

import app.game.ai.DraughtsMoveGenerator;
import app.game.ai.GameController;
import app.game.ai.MoveNotation;
import app.game.ai.StandardBoard;

import app.board.GameBase;

import app.dialogs.AbstractOnlineGame;
import app.dialogs.GameViewFactory;

import tapered.eval.Bitboard;
import tapered.eval.Evaluator;
import tapered.eval.PieceCounter;


import app.ads2.Benchmark;

import core.Color2;
import game.Game;
import game.GameOutcome;
import ia.GameStatus;
import core.MoveKind;
import core.Position;

public class CheckersGame extends Game {
	/**
	 * Moves allowed right now. After a move it is replaced by the continuation list from the rules
	 * engine, and makeMove treats null as the end of the mover's turn.
	 */
	public List<Move> legalMoves;
	public DraughtsMoveGenerator rules;
	/**
	 * Null until startGame runs; makeMove, the undo methods and wasLastMoveBy all dereference it.
	 */
	public MoveHistory history = null;
	public StandardBoard settings;
	/**
	 * The five screen references are optional and each is null-checked before use, so a game can
	 * run with no views attached.
	 */
	public CheckersScreen moveView;
	public CheckersScreen replayView;
	public CheckersScreen endView;
	public CheckersScreen toastView;
	public CheckersScreen boardView;
	public ArrayList pending;

	/**
	 * When human is true the first player opens; otherwise the second does. Sides are assigned
	 * before sideToMove is read from the current player. The history must exist before saveState
	 * and refreshBoard run.
	 */
	public final void startGame(Color2 side, boolean human) {
		if(human) this.currentPlayer = this.firstPlayer;
		else this.currentPlayer = this.secondPlayer;
		Benchmark.instance.start(0L);
		this.firstPlayer.side = side;
		this.secondPlayer.side = side.opposite();
		this.sideToMove = this.currentPlayer.side;
		this.status = GameStatus.Started;
		this.history = new MoveHistory(this.settings.toCode());
		this.refreshBoard();
		this.saveState(true);
		this.currentPlayer.markFinished();
	}

	/**
	 * Flips sideToMove and currentPlayer together so they stay paired. While the clock view is
	 * both running and active, the clock of the side now to move resumes from its elapsed time and
	 * the other clock pauses. The side that just moved gains increment seconds on its limit. For
	 * example, an increment of 2 adds 2000 ms.
	 */
	public final void switchSide() {
		Color2 participant = this.sideToMove.opposite();
		this.sideToMove = participant;
		// Set only in developer mode, where it means white is to move.
		boolean checkersGame = false;
		if(this.currentPlayer == this.firstPlayer)
			this.currentPlayer = this.secondPlayer;
		else
			this.currentPlayer = this.firstPlayer;

		// Update clock toggle game state if clock is enabled
		if(this.boardView != null) {
			CheckersScreen gameView = this.boardView;
			if(gameView.clockView != null) {
				boolean newWhiteToMove = participant == Color2.WHITE;
				CheckersGadgetView clockView = this.boardView.clockView;
				GameClock black = clockView.blackClock;
				GameClock white = clockView.whiteClock;
				if(clockView.running && clockView.active) {
					if(newWhiteToMove) {
						white.start(white.elapsed.millis);
						white.paused = false;
						black.pause();
						// White is now on move, so black has just finished and receives the
						// increment.
						if(clockView.increment > 0) black.limit.millis += (long) (clockView.increment * 1000);
					} else {
						white.pause();
						black.start(black.elapsed.millis);
						black.paused = false;
						if(clockView.increment > 0) white.limit.millis += (long) (clockView.increment * 1000);
					}
					clockView.whiteTurn = newWhiteToMove;
					clockView.updateClockText();
					clockView.postInvalidate();
				}
			}

			// Developer mode: display position evaluation
			if(this.boardView.stats.preferences.getBoolean("DEV", false)) {
				// The tempo score is shown unchanged when white is to move and negated for black,
				// so it reads from the mover's side. The same flag is passed to evaluate.
				checkersGame = this.sideToMove == Color2.WHITE;
				Evaluator.startWarmup(
					this.boardView.mainActivity);
				Bitboard engineBoard = this.boardView.gameState.settings.toBitboards();
				StringBuilder sb = new StringBuilder();
				sb.append("Tempo: ");
				int tempoValue = PieceCounter.rankScore(engineBoard);
				sb.append(checkersGame ? tempoValue : -tempoValue);
				sb.append(", Position: ");
				sb.append(Evaluator.evaluate(engineBoard, checkersGame));
				this.boardView.placeholderText = sb.toString();
			}
		}
	}

	/**
	 * Checks only the origin square against current legal moves, not a destination, and always
	 * answers false once the game is not Started.
	 */
	public final boolean isLegalMove(Position source) {
		if(this.status != GameStatus.Started) return false;
		Iterator it = this.legalMoves.iterator();
		while(it.hasNext()) if(((Move) it.next()).from.sameAs(source)) return true;
		return false;
	}

	public final void makeMove(Position source, Position destination) {
		// Refers to settings. It is read after the move to get the history code and the toast
		// fields below.
		Board board = this.settings;
		if(this.status != GameStatus.Started) return;

		// Find requested Move among legal moves
		Move selected = this.rules.findMoveTo(this.legalMoves, source, destination);
		// A source and destination pair that matches no legal move is ignored without any
		// feedback.
		if(selected == null) return;

		// Execute the move through the game rules engine
		Move resolvedMove = selected;
		GameController controller = (GameController) this;
		MoveSequence sequence = controller.history.runOf(controller.sideToMove);

		// The third argument is true unless the move promotes. The returned list becomes the new
		// legalMoves, and null means no continuation remains.
		List updatedRun = controller.rules.makeMove(sequence, resolvedMove, !resolvedMove.promotes);
		controller.legalMoves = updatedRun;
		Board engineBoard = (Board) controller.rules.board;
		// Despite its name, lastMovedFrom works as a countdown. Each move lowers a positive value
		// by one. The outcome check treats 0 as a draw and -1 as no countdown running. For
		// example, a countdown set to 11 reaches 0 after 11 moves.
		int countKey = engineBoard.lastMovedFrom;
		if(countKey > 0) engineBoard.lastMovedFrom = countKey - 1;
		if(updatedRun != null) {
			controller.filterForcedMoves(false);
		}
		MoveHistory moveHistory = this.history;
		Move lastMove = selected;
		// Every step is appended together with the board code after it, including partial steps of
		// a multi-step capture.
		moveHistory.append(lastMove, board.toCode());
		// Passing false records the opposite of sideToMove, because the side switch below has not
		// happened yet.
		this.saveState(false);
		if(this.legalMoves == null) {

			// No continuation left: switch side, then notify the view
			this.switchSide();
			this.refreshBoard();
			if(this.moveView != null) this.moveView.onMoveMade(lastMove, this.history);

			// searchResults is read after refreshBoard, so it holds whatever that call left in
			// legalMoves for the new side to move.
			MoveSearch moveSearch = this.rules;
			List searchResults = this.legalMoves;
			Color2 color = this.sideToMove;
			MoveHistory histSnapshot = this.history;

			/*
			 * Decide the outcome: a side without legal moves loses,
			 * otherwise the draw rules are checked.
			 */
			GameOutcome draw = GameOutcome.Draw;
			DrawRule drawRule = DrawRule.L25;
			GameOutcome blackWins = GameOutcome.BlacksWin;
			Color2 white = Color2.WHITE;
			GameOutcome whiteWins = GameOutcome.WhitesWin;
			Color2 black = Color2.BLACK;
			GameOutcome outcome;
			decide:
			{
				// An empty move list means the side to move is stuck and loses: black to move
				// gives a white win, and white to move gives a black win.
				if(searchResults.size() == 0) {
					if(color == black) {
						outcome = whiteWins;
						break decide;
					}
					if(color == white) {
						outcome = blackWins;
						break decide;
					}
				}
				MoveKind firstKind = ((Move) searchResults.get(0)).kind;
				outcome = GameOutcome.Undefined;
				// When the first available move is a capture, every draw check is skipped and the
				// outcome stays Undefined.
				if(firstKind != MoveKind.BeatMove) {
					Board hb = (Board) moveSearch.board;
					ArrayList moves = histSnapshot.moves;
					ArrayList labels = histSnapshot.labels;
					int repeats;
					// repeats is the stored count for the newest history entry, keyed by the
					// mover's symbol followed by its label. It is stored in moveNumber, where a
					// value of 3 later selects the repeated-position draw message.
					if(moves.size() != 0) {
						Color2 mover = ((Move) d0_2.b(moves, 1)).mover;
						String label = (String) d0_2.b(labels, 1);
						Integer count = (Integer) ((Hashtable) histSnapshot.labelIndex.counts).get(mover.symbol() + label);
						if(count != null) repeats = count;
						else repeats = 0;
					} else repeats = 0;
					hb.moveNumber = repeats;

					// Threefold repetition check
					if(repeats < 3) {
						BoardSnapshot snapshot = new BoardSnapshot(hb);
						scan:
						{
							// This move-limit check runs only when no countdown is active, the
							// verbose flag is set and both sides still have pieces. It also needs
							// more than 25 moves since cursor. For example, with n=40 and
							// cursor=10, 30 exceeds 25, so entries 39 down to 15 are scanned.
							if(hb.lastMovedFrom == -1 && DraughtsMoveGenerator.verbose) {
								ArrayList moves2 = histSnapshot.moves;
								if(snapshot.second.pieces != 0 && snapshot.first.pieces != 0) {
									int n = moves2.size();
									if(n - histSnapshot.cursor > 25) {
										// Look back over the last 25 moves for a capture or a 'w'/'b' square
										for(int j = n - 1; j >= 0 && j >= n - 25; j--) {
											if(((Move) moves2.get(j)).kind == MoveKind.BeatMove) {
												histSnapshot.cursor = j;
												break scan;
											}
											Move m = (Move) moves2.get(j);
											String pos = (String) labels.get(j);
											// MoveNotation maps the origin square to a character
											// offset inside that entry's stored label.
											int pi = MoveNotation.indexOf(m.from);
											char piece = pos.charAt(MoveNotation.charPositions[pi]);
											if(piece == 'w' || piece == 'b') {
												histSnapshot.cursor = j;
												break scan;
											}
										}
										// No capture and no 'w' or 'b' character was found in the
										// scanned window, so the game is drawn under rule L25.
										hb.result = drawRule;
										outcome = draw;
										break decide;
									}
								}
							}
						}
						// A countdown of 0 means it has expired, and the game is a draw. At -1, an
						// ending that matches starts a countdown: three against a lone king sets
						// 33 with rule L16, and the small king ending sets 11 with L5. While a
						// countdown is already running, it restarts only for the other ending
						// type.
						int counter = hb.lastMovedFrom;
						if(counter != 0) {
							if(counter == -1) {
								if(DraughtsMoveGenerator.isThreeAgainstLoneKing(snapshot)) {
									hb.lastMovedFrom = 33;
									// captureForced is set together with each new countdown. The
									// continuing-game branch below reads board.captureForced to
									// decide whether to show the estimate toast.
									hb.captureForced = true;
									hb.result = DrawRule.L16;
								} else if(DraughtsMoveGenerator.isSmallKingEnding(snapshot)) {
									hb.lastMovedFrom = 11;
									hb.captureForced = true;
									hb.result = DrawRule.L5;
								}
							} else if(hb.result != DrawRule.L5 && DraughtsMoveGenerator.isSmallKingEnding(snapshot)) {
								hb.lastMovedFrom = 11;
								hb.captureForced = true;
								hb.result = DrawRule.L5;
							} else if(hb.result != DrawRule.L16 && DraughtsMoveGenerator.isThreeAgainstLoneKing(snapshot)) {
								hb.lastMovedFrom = 33;
								hb.captureForced = true;
								hb.result = DrawRule.L16;
							}
						} else outcome = draw;
					} else outcome = draw;
				}
			}
			// Undefined keeps the game running; the three decided outcomes end it.
			if(outcome == draw || outcome == blackWins || outcome == whiteWins) {
				this.status = GameStatus.Ended;
				CheckersScreen gameView = this.endView;
				if(gameView != null) {
					AbstractOnlineGame gameManager = gameView.gameController;
					View endView = gameView.boardView;
					OnlineState gameState = gameView.stats;
					CheckersGadgetView clockView = gameView.clockView;
					// The clocks are stopped before any sound or dialog so no time runs on after
					// the end.
					if(clockView != null) {
						clockView.running = false;
						clockView.whiteClock.pause();
						clockView.blackClock.pause();
						clockView.postInvalidate();
					}
					// Case 0 posts the white-won message, case 1 the black-won message and case 2
					// the draw message.
					switch(outcome.ordinal()) {
						case 0: {
							// The rating change is reset before finishGame, so any nonzero delta
							// read afterwards comes only from this result. A nonzero delta
							// installs a title updater.
							gameState.getPlayer().eloChange = 0.0f;
							// started is reused here to mean the local player won. That requires
							// playing white on an interactive view. The flag selects the sound,
							// gates the review dialog and is passed negated to the dialog.
							boolean whiteWon = gameView.currentPlayer().side == Color2.WHITE && gameView.isInteractive();
							gameView.started = whiteWon;
							if(AppSettings.initialized || gameView.fullscreen) {
								gameManager.finishGame(0, false, whiteWon);
							}
							float delta = gameState.getPlayer().eloChange;
							if(delta != 0.0f) ProfileDialog.eloTitleUpdater = new EloTitleUpdater(delta);
							if(gameView.isInteractive()) {
								if(gameView.started) gameView.renderer.play(gameView.renderer.load(R.raw.sound_win2));
								else gameView.renderer.play(gameView.renderer.load(R.raw.sound_lost));
							}
							// If the review dialog is shown, the end-of-game dialog is not posted.
							if(gameView.started && gameView.maybeShowReviewDialog()) break;
							endView.post(GameViewFactory.createGameView(gameView.mainActivity, gameView.gameController, gameView.stats, R.string.term_message_white_won, !gameView.started, new CallbackAdapter(ads.AdManager.instance, 4)));
							break;
						}
						case 1: {
							gameState.getPlayer().eloChange = 0.0f;
							boolean blackWon = gameView.currentPlayer().side == Color2.BLACK && gameView.isInteractive();
							gameView.started = blackWon;
							if(AppSettings.initialized || gameView.fullscreen) {
								gameManager.finishGame(0, false, blackWon);
							}
							float delta = gameState.getPlayer().eloChange;
							if(delta != 0.0f) ProfileDialog.eloTitleUpdater = new EloTitleUpdater(delta);
							if(gameView.isInteractive()) {
								if(gameView.started) gameView.renderer.play(gameView.renderer.load(R.raw.sound_win2));
								else gameView.renderer.play(gameView.renderer.load(R.raw.sound_lost));
							}
							if(gameView.started && gameView.maybeShowReviewDialog()) break;
							endView.post(GameViewFactory.createGameView(gameView.mainActivity, gameView.gameController, gameView.stats, R.string.term_message_black_won, !gameView.started, new CallbackAdapter(ads.AdManager.instance, 4)));
							break;
						}
						case 2: {
							gameState.getPlayer().eloChange = 0.0f;
							if(AppSettings.initialized || gameView.fullscreen) {
								gameManager.finishGame(0, true, false);
							}
							float delta = gameState.getPlayer().eloChange;
							if(delta != 0.0f) ProfileDialog.eloTitleUpdater = new EloTitleUpdater(delta);
							gameView.renderer.play(gameView.renderer.load(R.raw.sound_draw));
							// Draw messages are chosen in priority order: the L25 rule first, then
							// repetition when moveNumber is 3, and otherwise the generic draw
							// text.
							if(gameView.engine.result == drawRule) {
								endView.post(GameViewFactory.createGameView(gameView.mainActivity, gameView.gameController, gameView.stats, R.string.term_message_draw_25, false, new CallbackAdapter(ads.AdManager.instance, 4)));
								break;
							}
							if(gameView.engine.moveNumber == 3) {
								endView.post(GameViewFactory.createGameView(gameView.mainActivity, gameView.gameController, gameView.stats, R.string.term_message_draw_position_repeated, false, new CallbackAdapter(ads.AdManager.instance, 4)));
								break;
							}
							endView.post(GameViewFactory.createGameView(gameView.mainActivity, gameView.gameController, gameView.stats, R.string.term_message_draw, false, new CallbackAdapter(ads.AdManager.instance, 4)));
							break;
						}
					}
					// These steps run after every ended game that has an end view: button
					// visibility is refreshed, the manager is reset, stats are saved and the
					// session flag is cleared.
					IChAppActivity parent = gameView.activity;
					if(parent != null) parent.updateButtonVisibility();
					if(gameManager != null) gameManager.resetGameState();
					gameState.saveStats();
					OnlineState.sessionActive = false;
				}
			}
			if(this.status != GameStatus.Ended) {
				// The flag is cleared so each estimate toast shows once. When moveNumber is 2, a
				// view action is posted instead of a toast. Otherwise {0} is replaced by half the
				// countdown using integer division; for example, 33 becomes 16.
				if(board.captureForced || board.moveNumber == 2) {
					board.captureForced = false;
					GameBase gameView = this.toastView;
					if(gameView != null) {
						int lastCount = board.lastMovedFrom;
						int parity = board.moveNumber;
						View snapshot = gameView.boardView;
						if(parity == 2) {
							if(snapshot != null) snapshot.post(new ViewAction(snapshot, 4));
						} else {
							String message = gameView.stats.resources.getString(R.string.term_toast_draw_estimate).replace("{0}", "" + (lastCount / 2));
							if(snapshot != null && message != null) snapshot.post(new ToastRunnable(snapshot, message, 2));
						}
					}
				}
				this.currentPlayer.markFinished();
				return;
			}
		} else {
			// A continuation remains, so the same player keeps the turn, and only the move view is
			// told about the step.
			CheckersScreen gameView = this.moveView;
			if(gameView != null) gameView.onMoveMade(lastMove, this.history);
			this.currentPlayer.markFinished();
		}
	}

	/**
	 * A new Snapshot is built and filled under this object's lock. Code that locks on the game
	 * therefore never sees it half-filled. When sameSide is true it stores sideToMove; when false
	 * it stores the other side.
	 */
	public final void saveState(boolean sameSide) {
		synchronized(this) {
			Snapshot snapshot = new Snapshot();
			this.snapshot = snapshot;
			snapshot.code = this.settings.toCode();
			if(sameSide) this.snapshot.side = this.sideToMove;
			else this.snapshot.side = this.sideToMove.opposite();
			this.snapshot.firstPlayerSide = this.firstPlayer.side;
		}
	}

	/**
	 * Does nothing on empty history. The side is switched first when needed, so sideToMove matches
	 * the mover of the run being undone. The run's move list is reversed in place, so the replay
	 * view receives restorations from the last step back to the first.
	 */
	public final void undoMove() throws Exception {
		if(this.history.moves.size() != 0) {
			this.firstPlayer.enabled = true;
			this.secondPlayer.enabled = true;
			if(this.status == GameStatus.Ended) this.status = GameStatus.Started;

			// Switch to the correct side before undoing
			if(!this.wasLastMoveBy())
				this.switchSide();
			MoveSequence lastRun = this.history.lastRun();
			this.rules.undoSequence(lastRun);
			ArrayList<Move> chain = lastRun.moves;
			this.rules.advanceDrawCounter();
			this.history.undoRun();
			Collections.reverse(chain);
			this.refreshBoard();
			this.saveState(true);
			for(Move undoneMove : chain) if(this.replayView != null) this.replayView.onMoveRestored(undoneMove, this.history, this.currentPlayer);
		}
	}

	/**
	 * Removes two runs without calling switchSide, so the turn returns to the same side. The first
	 * run's restorations are reported with the player not on turn, or null if currentPlayer is
	 * neither player. The second run's restorations use the current player.
	 */
	public final void undoPair() throws Exception {

		// Needs at least two moves in history
		if(this.history.moves.size() > 1) {
			this.firstPlayer.enabled = true;
			this.secondPlayer.enabled = true;

			// Undo the last move; it belongs to the player not on turn
			MoveSequence firstRun = this.history.lastRun();
			this.rules.undoSequence(firstRun);
			ArrayList<Move> firstChain = firstRun.moves;
			this.rules.advanceDrawCounter();
			this.history.undoRun();
			Collections.reverse(firstChain);

			for(Move undoneMove : firstChain) if(this.replayView != null) this.replayView.onMoveRestored(undoneMove, this.history, this.currentPlayer == this.firstPlayer ? this.secondPlayer : this.currentPlayer == this.secondPlayer ? this.firstPlayer : null);

			// Undo the move before it
			MoveSequence secondRun = this.history.lastRun();
			this.rules.undoSequence(secondRun);
			ArrayList<Move> secondChain = secondRun.moves;
			this.rules.advanceDrawCounter();
			this.history.undoRun();
			Collections.reverse(secondChain);
			if(this.status == GameStatus.Ended) this.status = GameStatus.Started;
			this.refreshBoard();
			this.saveState(true);

			for(Move replayMove : secondChain) if(this.replayView != null) this.replayView.onMoveRestored(replayMove, this.history, this.currentPlayer);
		}
	}

	/**
	 * Returns true when the newest history entry was made by the side now to move, and false on
	 * empty history.
	 */
	public final boolean wasLastMoveBy() {
		if(this.history.moves.size() == 0) return false;
		Move lastMove = this.history.moves.size() == 0 ? null : (Move) d0_2.b(this.history.moves, 1);
		return lastMove.mover == this.sideToMove;
	}

	public void refreshBoard() {
		throw null;
	}
}
