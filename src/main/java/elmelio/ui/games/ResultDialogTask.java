/*
 * Runnable that builds and shows the game result dialog. It sets the message from a string
 * resource, wires the OK callback and, only when a revenge callback is given, shows and wires the
 * revenge button. A pending ProfileDialog.eloTitleUpdater is applied to the dialog once and then
 * cleared.
 */
package elmelio.ui.games;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ads2.ResultCallback;
import elmelio.icheckers.R;
import app.ui.BaseDialog;

public final class ResultDialogTask implements Runnable {
    public final ResultCallback okCallback;
    public final ResultCallback revengeCallback;
    public final Context context;
    public final OnlineState settings;
    public final int messageId;

    public ResultDialogTask(Context contextX, OnlineState settingsX, int messageIdX,
            ResultCallback okCallbackX, ResultCallback revengeCallbackX) {
        this.context = contextX;
        this.settings = settingsX;
        this.messageId = messageIdX;
        this.okCallback = okCallbackX;
        this.revengeCallback = revengeCallbackX;
    }

    @Override
    public final void run() {
        ProfileDialog resultsDialog = new ProfileDialog(this.context, R.layout.results_dialog, R.drawable.message_box);
        TextView messageView = resultsDialog.findViewById(R.id.message);
        // A newline is appended after the resource text.
        messageView.setText(this.settings.resources.getString(this.messageId) + "\n");
        resultsDialog.setButton(R.string.term_button_ok, this.okCallback);
        // Without a revenge callback the revenge button keeps its layout visibility.
        if (this.revengeCallback != null) {
            Button revengeButton = resultsDialog.findViewById(R.id.dialogButtonRevenge);
            revengeButton.setVisibility(View.VISIBLE);
            revengeButton.setOnTouchListener(new DialogTouchListener(resultsDialog, this.revengeCallback));
        }
        // Clearing the updater after use means it affects only this one dialog.
        if (ProfileDialog.eloTitleUpdater != null) {
            ProfileDialog.eloTitleUpdater.onResult(resultsDialog);
            ProfileDialog.eloTitleUpdater = null;
        }
        BaseDialog.showDialog(this.context, resultsDialog);
    }
}
