/*
 * Serves the chat settings button: a click calls showSettingsDialog on the controller passed in,
 * which is held through its AbstractOnlineGame type.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import app.game.GameServicesHelper;
import elmelio.icheckers.IChAppActivity;

public final class ShowProfileClickListener implements View.OnClickListener {
    public final AbstractOnlineGame host;
    public final Context context;

    /**
     * The GameServicesHelper is stored in an AbstractOnlineGame field, so it must be a subtype of
     * that class.
     */
    public ShowProfileClickListener(final IChAppActivity context, final GameServicesHelper host) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AbstractOnlineGame controller = host;
        controller.showSettingsDialog();
    }
}
