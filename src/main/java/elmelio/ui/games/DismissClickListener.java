package elmelio.ui.games;

import android.view.View;

/**
 * Closes the dialog it was built with when the attached view is clicked.
 */
public final class DismissClickListener implements View.OnClickListener {

	public final GameStatsDialog	dialog;

	public DismissClickListener(GameStatsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
