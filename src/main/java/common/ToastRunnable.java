package common;

import android.view.View;
import android.widget.Toast;

/** Shows a message as a toast from the UI thread; seconds above 1 make it a long one. */
public final class ToastRunnable implements Runnable {
    public final View view;
    public final String message;
    public final int seconds;

    public ToastRunnable(View view, String message, int seconds) {
        this.view = view;
        this.message = message;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        Toast.makeText(view.getContext(), message, seconds > 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
