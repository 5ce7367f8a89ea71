package app.levels;

import android.view.View;

/**
 * Reads a text aloud to the screen reader from the given view; kind tells the posting sites apart.
 */
public final class DelayedText implements Runnable {
    public final View view;
    public final String text;
    public final int kind;

    public DelayedText(View view, String text, int kind) {
        this.view = view;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.announceForAccessibility(this.text);
    }
}
