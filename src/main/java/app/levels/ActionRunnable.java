/*
 * Defers a chat-move delivery. run casts first to an OnlineMessage and passes it to handleMove on
 * the GameChatFragment held in second.
 */
package app.levels;

import app.match.GameChatFragment;

public final class ActionRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public ActionRunnable(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object firstArg = this.first;
        Object secondArg = this.second;
        // The switch has only a default branch, so every type value takes this path.
        switch (i) {
            default:
                ((GameChatFragment) secondArg).handleMove((OnlineMessage) firstArg);
                return;
        }
    }

    // Stores the two arguments in reverse order.
    public ActionRunnable(Object second, Object first, int type, boolean reversed) {
        // The boolean only selects this overload, and its value is never read.
        this.type = type;
        this.second = second;
        this.first = first;
    }
}
