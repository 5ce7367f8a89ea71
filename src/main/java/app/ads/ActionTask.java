/*
 * Runs one of two jobs chosen by kind on target, casting target to the type that branch needs, so
 * a caller must pair each kind with a matching object. For kind 2 it shows a CheckersScreen's
 * lastMovedFrom value halved in its info view, or clears the view. For kind 3 it ends a splash
 * screen's startup: it keeps the best benchmark result in preferences, loads openings, merges
 * every opening's moves into the shared opening book tree, then opens the main activity. Any other
 * kind does nothing.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;

import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.IChSplashActivity;
import elmelio.ui.games.BoardGameActivity;

import checkers.Board;
import checkers.BoardBenchmark;
import checkers.Move;
import checkers.MoveNode;
import checkers.PositionWithMoves;
import app.game.CheckersScreen;
import app.game.ai.Opening;
import app.game.ai.OpeningBook;
import app.game.ai.OpeningTable;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                CheckersScreen screen = (CheckersScreen) this.target;
                TextView view = screen.infoView;
                Board board = screen.engine;
                // Zero, negative or no engine clears the text; for example, lastMovedFrom 14 shows
                // "7".
                if (board != null && board.lastMovedFrom > 0) {
                    view.setText("" + (screen.engine.lastMovedFrom / 2));
                    return;
                }
                view.setText("");
                return;
            case 3:
                IChSplashActivity activity = (IChSplashActivity) this.target;
                BoardBenchmark benchmark = BoardBenchmark.shared;
                // A missing key falls back to Integer.MAX_VALUE, so on the first run the fresh
                // measurement is what gets stored.
                int best = activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt("Benchmark", Integer.MAX_VALUE);
                benchmark.computeValue();
                // Keeps the lowest result across launches; for example, stored 120 and fresh 95
                // saves 95 and writes 95 back into cachedValue.
                int min = Math.min(best, (int) benchmark.cachedValue);
                activity.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putInt("Benchmark", min).commit();
                benchmark.cachedValue = min;
                BoardGameActivity.openings = OpeningTable.load();
                OpeningBook book = OpeningBook.instance;
                ArrayList list = new ArrayList<>();
                // Reads every row of OpeningTable.entries.
                for (int i = 0; i < OpeningTable.entries.length; i++) {
                    String[] entry = OpeningTable.entries[i];
                    list.add(new Opening(entry[0], entry[1]));
                }
                // Merge every opening's move sequence into the opening book tree
                int size = list.size();
                int index = 0;
                while (index < size) {
                    Object item = list.get(index);
                    index++;
                    // Each Opening is read as a PositionWithMoves.
                    ArrayList moves = ((PositionWithMoves) item).moves;
                    // Only sequences of two or more moves are merged into the book.
                    if (moves.size() > 1) {
                        MoveNode node = book.root;
                        if (moves.size() == 0) {
                            continue;
                        }
                        int count = moves.size();
                        int j = 0;
                        while (j < count) {
                            Object element = moves.get(j);
                            j++;
                            Move move = (Move) element;
                            // Reusing an existing child lets openings with a common prefix share
                            // nodes; after A,B and then A,C, the root has one child A with
                            // children B and C.
                            MoveNode child = node.findChild(move);
                            if (child == null) {
                                child = new MoveNode(move);
                                node.children.add(child);
                            }
                            node = child;
                        }
                    }
                }
                // The main activity starts only after the book is built, and the splash activity
                // then finishes.
                activity.startActivity(new Intent(activity, IChAppActivity.class));
                activity.finish();
                return;
        }
    }
}
