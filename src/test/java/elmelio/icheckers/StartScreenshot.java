/*
 * Runs the app from its launcher activity and saves a picture of the first screen. It polls the
 * splash activity up to 200 times, sleeping 50 ms each time, for the activity it starts, then
 * builds the main activity from that Intent and prints both timings. If the new-game dialog is
 * showing, its first button is clicked. The window is then drawn at 480x800 into a bitmap and
 * written as target/start.png; native graphics mode makes the drawing produce real pixels.
 */
package elmelio.icheckers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The start command (see README): runs the launcher, opens the main activity and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshot {
    @Test
    public void start() throws Exception {
        IChSplashActivity splash = Robolectric.buildActivity(IChSplashActivity.class).setup().get();
        Intent next = null;
        long t0 = System.currentTimeMillis();
        // Stops as soon as an Intent appears, or after about 10 seconds; if none appears, next
        // stays null and the main activity is built without one.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("splash " + (System.currentTimeMillis() - t0));
        long t = System.currentTimeMillis();
        IChAppActivity main = Robolectric.buildActivity(IChAppActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // A first start asks for a new game: one player, white.
        if (elmelio.ui.games.NewGameDialog.currentDialog != null && elmelio.ui.games.NewGameDialog.currentDialog.isShowing())
            elmelio.ui.games.NewGameDialog.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("main " + (System.currentTimeMillis() - t));
        View v = main.getWindow().getDecorView();
        // Measured and laid out by hand at exactly 480x800, so the view and the bitmap have the
        // same size.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The directory is created first because FileOutputStream does not create missing
        // directories.
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
