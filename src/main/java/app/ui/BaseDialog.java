package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.ads2.ResultCallback;
import elmelio.icheckers.R;

/**
 * Base of the app's dialogs: a dialog without a title that shows one layout on a drawable
 * background. The plain form is a message box with a header, a message and one button.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.layout.message_dialog, R.drawable.message_box);
    }

    public BaseDialog(Context context, int layoutId, int backgroundId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawableResource(backgroundId);
    }

    public void setContent(int headerId, int messageId, boolean cancelable) {
        ((TextView) findViewById(R.id.header)).setText(headerId);
        ((TextView) findViewById(R.id.message)).setText(messageId);
        setCancelable(cancelable);
    }

    // A null listener only closes the dialog; otherwise the dialog closes first, then the listener runs.
    public void setPositiveButton(int textId, final View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.dialogButtonA);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    // A dialog cannot be shown over an activity that is closing.
    public static void showDialog(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    // The OK button closes the dialog first, then passes the button to the callback (if any).
    public void setButton(int textId, final ResultCallback callback) {
        setPositiveButton(textId, callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onResult(view);
            }
        });
    }

    public static void showMessage(Context context, int headerId, int messageId, int buttonId) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContent(headerId, messageId, true);
        dialog.setPositiveButton(buttonId, null);
        showDialog(context, dialog);
    }

    public static void showMessage(Context context, String header, String message, String button) {
        BaseDialog dialog = new BaseDialog(context);
        ((TextView) dialog.findViewById(R.id.header)).setText(header);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        Button ok = (Button) dialog.findViewById(R.id.dialogButtonA);
        ok.setText(button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        showDialog(context, dialog);
    }

    // True when the touch point (raw screen coordinates) lies within the view's bounds on screen.
    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
