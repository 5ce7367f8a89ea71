/*
 * Stores a checkbox in the showShareDialog setting inverted: checking it saves false, unchecking
 * saves true. The PuzzleGame argument is kept through its AppSettings type.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.ads2.AppSettings;
import app.game.PuzzleGame;

public final class ShareDialogToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppSettings preferences;

    public ShareDialogToggleListener(PuzzleGame preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {

        boolean booleanValue = !isChecked;

        this.preferences.setShowDialog("showShareDialog", booleanValue);
    }
}
