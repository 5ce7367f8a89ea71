package checkers;

import app.game.ai.AiMoveRunner;

/**
 * State of a player controlled by the AI. Marking it finished starts the
 * AI task on a new thread.
 */
public final class SearchWorker extends PlayerState {
    public final AiMoveRunner task;

    /**
     * Each call starts another thread running the same task object.
     */
    @Override
    public final void markFinished() {
        this.finished = true;
        new Thread(task).start();
    }

    /**
     * The task is linked back to this state before any thread can be started.
     */
    public SearchWorker(AiMoveRunner obj) {
        super();
        task = obj;
        task.gameState = this;
    }
}
