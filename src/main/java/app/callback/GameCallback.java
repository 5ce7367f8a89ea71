package app.callback;

/**
 * What the main activity hands to the saved-games dialog: the menu handler that loads a chosen
 * game (a MenuItemClickHandler) and the activity that shows the dialogs.
 */
public final class GameCallback {
    public final Object handler;
    public final Object activity;

    public GameCallback(Object handler, Object activity) {
        this.handler = handler;
        this.activity = activity;
    }
}
