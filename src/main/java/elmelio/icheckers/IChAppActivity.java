package elmelio.icheckers;

import app.ads2.AppSettings;
import android.view.View;
import android.view.ViewGroup;

import app.dialogs.GameActivity;

/**
 * The main activity: hosts the game screen, its board, clock strip and buttons.
 */
public class IChAppActivity extends GameActivity {
    public ViewGroup mainLayout;

    public void updateButtonVisibility() {
    }

    public void refreshLayout() {
    }

    public boolean isDeveloper() {
        return AppSettings.dialogCache.preferences.getBoolean("DEV", false);
    }

    // The buy button of the VIP proposal: starts the ad-free purchase.
    public interface AdFreeClickListener extends View.OnClickListener {
    }
}
