/*
 * Checks the search engine in three ways: every root move is made and unmade over random games
 * with its piece bitboards and kings compared, level 8 plays a position with a winning shot in the
 * running app, and a level-8 worker plays a level-1 worker under a GameController. Positions load
 * from a string of fifty square characters plus one more.
 */
package checkers.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import app.game.ai.AiMoveRunner;
import app.game.ai.GameController;
import app.game.ai.StandardBoard;

import checkers.MoveSequence;
import checkers.RulesTest;
import checkers.SearchWorker;

import core.Color2;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.MainScreenTest;
import elmelio.ui.games.SavedBoardGame;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The search that plays levels 8 to 13. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {
    @Test
    public void makeAndUnmakeRestoreThePosition() {
        SearchEngine engine = new SearchEngine();
        Random random = new Random(7);
        engine.loadPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwww" + "w");
        for (int game = 0; game < 20; game++) {
            engine.loadPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwww" + "w");
            // Up to sixty plies a game, or fewer when the side to move has no moves; the seed 7
            // makes each run play the same games.
            for (int ply = 0; ply < 60 && !engine.rootMoves.isEmpty(); ply++) {
                // Snapshots from before any move is tried; each make and unmake pair must restore
                // both before the next move is tried.
                long[] pieces = engine.pieces.clone();
                long kings = engine.kings;
                for (EngineMove move : engine.rootMoves) {
                    engine.makeMove(move, engine.sideToMove);
                    engine.unmakeMove(move, engine.sideToMove);
                    assertArrayEquals(pieces, engine.pieces);
                    assertEquals(kings, engine.kings);
                }
                // A random root move, played by its path, moves the test on to a fresh position.
                engine.commitMove(engine.rootMoves.get(random.nextInt(engine.rootMoves.size())).path);
            }
        }
    }

    @Test
    public void levelEightPlaysTheShotThatWinsAPiece() throws Exception {
        IChAppActivity main = MainScreenTest.start(true, 8);
        SavedBoardGame saved = new SavedBoardGame();
        // Black sacrifices on (4,5); white's only move takes it; black then takes two.
        saved.BoardData = RulesTest.board("3,4,b", "5,4,b", "2,3,b", "1,2,b", "7,0,b", "9,0,b", "5,6,w", "3,6,w", "7,8,w", "9,8,w", "8,9,w", "6,9,w").toCode();
        saved.BeginWhites = false;
        main.helper.loadGame(saved);
        MainScreenTest.awaitMoves(main.helper, 1);
        MainScreenTest.tap(main, 5, 6);
        MainScreenTest.tap(main, 3, 4);
        // Four entries: black's sacrifice, white's capture, and the two steps of black's double
        // capture.
        MainScreenTest.awaitMoves(main.helper, 4);
        StandardBoard board = main.helper.engine;
        // Counting fills the men and kings fields: each side began with six, so black, having lost
        // one, keeps five while white, having lost two, keeps four.
        board.countPieces();
        assertEquals(4, board.whiteMen + board.whiteKings);
        assertEquals(5, board.blackMen + board.blackKings);
    }

    @Test
    public void levelEightOnlyPlaysLegalMovesAgainstLevelOne() throws Exception {
        GameController game = new GameController(new StandardBoard(), new SearchWorker(new AiMoveRunner(8)), new SearchWorker(new AiMoveRunner(1)));
        game.startGame(Color2.WHITE, true);
        // Polls for up to sixty seconds, running the main looper so the workers' moves reach the
        // controller.
        long end = System.currentTimeMillis() + 60000;
        while (game.history.moves.size() < 12 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A move that is not legal is refused by the game, which would then stall.
        assertTrue(game.history.moves.size() >= 12);
    }
}
