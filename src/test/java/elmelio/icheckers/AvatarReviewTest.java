/*
 * Turns on the developer switch, opens the main screen, reaches the avatar review screen through
 * the developer button's menu, and pages through the loaded photos with its buttons, checking the
 * message line after each press.
 */
package elmelio.icheckers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads2.PreferencesHelper;
import app.menu.ActionMenu;

import elmelio.games.services.firebase.AvatarReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The avatar review screen, from the developer menu of a developer's main screen. */
@RunWith(RobolectricTestRunner.class)
public class AvatarReviewTest {
    private static void press(AvatarReviewActivity review, String label) {
        // The buttons sit in the second child of the layout that holds the message text; press
        // clicks the one with the exact label, or fails.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) review.findViewById(R.id.txtMessage).getParent()).getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + label);
    }

    private static String message(AvatarReviewActivity review) {
        return ((TextView) review.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void theDeveloperMenuOpensTheReviewWhichPagesThroughThePhotos() {
        SharedPreferences prefs = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
        // DEV is set before the screen is built, and its developer button is then checked as
        // visible.
        prefs.edit().putBoolean("DEV", true).commit();
        IChAppActivity main = Robolectric.buildActivity(IChAppActivity.class).setup().get();
        View developer = main.findViewById(R.id.btnDeveloper);
        assertEquals(View.VISIBLE, developer.getVisibility());
        developer.performClick();
        ActionMenu menu = (ActionMenu) ShadowDialog.getLatestDialog();
        LinearLayout panel = (LinearLayout) menu.findViewById(R.id.menuPanel);
        String manage = main.getString(R.string.term_menu_manage_avatars);
        for (int i = 0; i < panel.getChildCount(); i++)
            if (((Button) panel.getChildAt(i)).getText().toString().equals(manage)) panel.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();

        AvatarReviewActivity review = Robolectric.buildActivity(AvatarReviewActivity.class, started).setup().get();
        // With three images loaded, > from the start shows 1/3, < wraps to 3/3, + sets the index
        // to -1, and > then returns to 1/3.
        assertEquals("Loaded 3 images!", message(review));
        press(review, ">");
        assertEquals("Loaded : 1/3", message(review));
        // Paging to a photo must also put a drawable in the avatar view.
        assertNotNull(((ImageView) review.findViewById(R.id.imgAvatar)).getDrawable());
        press(review, "<");
        assertEquals("Loaded : 3/3", message(review));
        press(review, "+");
        assertEquals("Index: -1", message(review));
        press(review, ">");
        assertEquals("Loaded : 1/3", message(review));
    }
}
