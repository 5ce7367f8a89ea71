package common;

import android.view.View;
import android.widget.Toast;

import elmelio.icheckers.R;

/** A notice shown over a view; kind 4 warns that the position has now come twice. */
public final class ViewAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4)
            Toast.makeText(view.getContext(), R.string.term_toast_position_repeated, Toast.LENGTH_LONG).show();
    }
}
