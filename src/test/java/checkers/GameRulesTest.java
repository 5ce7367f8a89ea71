/*
 * Plays games through GameController: start builds one from listed pieces with two PlayerState
 * sides and white to move, and play moves a piece between two squares. Each test then reads the
 * controller's status, side to move, legal moves and settings to see how the game ended.
 */
package checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.ai.GameController;
import app.game.ai.StandardBoard;

import core.Color2;
import core.Position;

import ia.GameStatus;

import org.junit.Test;

/** Game end through GameController: no move loses, repetition and the king endings draw. */
public class GameRulesTest {
    static GameController start(String... pieces) {
        GameController game = new GameController(RulesTest.board(pieces), new PlayerState(), new PlayerState());
        game.startGame(Color2.WHITE, true);
        return game;
    }

    static void play(GameController game, int fx, int fy, int tx, int ty) {
        game.makeMove(new Position(fx, fy), new Position(tx, ty));
    }

    @Test
    public void aSideWithNoMoveLoses() {
        // The white man jumps from (3,6) over (4,5) to (5,4), taking black's only piece, so black
        // is left to move with nothing to play.
        GameController game = start("3,6,w", "4,5,b");
        play(game, 3, 6, 5, 4);
        assertEquals(GameStatus.Ended, game.status);
        assertEquals(Color2.BLACK, game.sideToMove);
        assertTrue(game.legalMoves.isEmpty());
    }

    @Test
    public void thirdRepetitionDraws() {
        GameController game = start("9,8,W", "2,9,w", "4,9,w", "6,9,w", "0,1,B", "3,0,b", "5,0,b", "7,0,b");
        // Each cycle sends both kings out and back, so the starting position recurs without ending
        // the game.
        for (int i = 0; i < 2; i++) {
            play(game, 9, 8, 8, 9);
            play(game, 0, 1, 1, 0);
            play(game, 8, 9, 9, 8);
            play(game, 1, 0, 0, 1);
            assertEquals(GameStatus.Started, game.status);
        }
        // This move reaches the same position for the third time, which ends the game.
        play(game, 9, 8, 8, 9);
        assertEquals(GameStatus.Ended, game.status);
        assertEquals(3, game.settings.moveNumber);
    }

    @Test
    public void kingEndingsStartTheirCountdownsAndDrawAtZero() {
        GameController game = start("9,8,W", "2,9,w", "4,9,w", "0,1,B");
        play(game, 9, 8, 8, 9);
        // Three white pieces against a lone black king start a count of 33 under L16; two kings
        // against one start 11 under L5.
        assertEquals(33, game.settings.lastMovedFrom);
        assertEquals(DrawRule.L16, game.settings.result);

        game = start("9,8,W", "4,9,W", "0,1,B");
        play(game, 9, 8, 8, 9);
        assertEquals(11, game.settings.lastMovedFrom);
        assertEquals(DrawRule.L5, game.settings.result);
        // With the count set to 1, black's next move brings it to zero and the game ends.
        game.settings.lastMovedFrom = 1;
        play(game, 0, 1, 1, 0);
        assertEquals(GameStatus.Ended, game.status);
    }
}
