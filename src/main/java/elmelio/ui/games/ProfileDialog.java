/*
 * BaseDialog subclass used for result dialogs, with a static one-shot title updater hook.
 */
package elmelio.ui.games;

import android.content.Context;

import app.game.EloTitleUpdater;
import app.ui.BaseDialog;

public class ProfileDialog extends BaseDialog {
    public ProfileDialog(Context context, int layoutId, int themeId) {
        super(context, layoutId, themeId);
    }

    /**
     * Consumed and cleared by ResultDialogTask the next time it builds a result dialog.
     */
    public static EloTitleUpdater eloTitleUpdater;
}
