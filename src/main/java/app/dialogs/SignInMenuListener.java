/*
 * Turns the online sign-in menu choice into a sign-in: the helper's service type is set first,
 * then either a guest sign-in or the sign-in intent runs.
 */
package app.dialogs;

import app.match.GameService;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;

import elmelio.icheckers.IChAppActivity;

/** Sign-in choice from the online options menu: entry 0 Play Games, 1 Google, 2 guest. */
public final class SignInMenuListener implements ActionMenuListener {
    public final IChAppActivity activity;
    public final ActionMenu menu;

    public SignInMenuListener(IChAppActivity activity, ActionMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onItemSelected(int position, int resId) {
        GameService service = this.activity.signInHelper;
        // Only position 2 means guest; 0, 1 and any other position select Play Games and open the
        // sign-in intent.
        service.serviceType = position == 2 ? GameService.ServiceType.Anonymous : GameService.ServiceType.GoogleGames;
        if (position == 2) {
            service.signIn(true);
        } else {
            service.startSignInIntent(null, null);
        }
    }
}
