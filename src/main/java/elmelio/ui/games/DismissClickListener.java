/*
 * Click listener that dismisses its dialog, whichever view was clicked.
 */
package elmelio.ui.games;

import android.view.View;

import app.ui.BaseDialog;

public final class DismissClickListener implements View.OnClickListener {

	public final BaseDialog	dialog;

	public DismissClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
