package elmelio.icheckers;

import app.dialogs.BaseGameActivity;

/**
 * The main activity's menu handler. It keeps the activity whose game screen plays a game chosen
 * from the saved-games dialog.
 */
public final class MenuItemClickHandler {
    public final BaseGameActivity hostActivity;

    public MenuItemClickHandler(BaseGameActivity hostActivity) {
        this.hostActivity = hostActivity;
    }
}
