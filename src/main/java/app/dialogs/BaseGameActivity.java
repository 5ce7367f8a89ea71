/*
 * Base activity for game screens that adds shared button handlers: saving and sharing a view
 * screenshot, opening the app's store page, showing game stats and routing menu requests.
 * Subclasses override the empty onInitExtras and onMenuRequested hooks. btnMenu_Click and the
 * options-menu callback both lead to onMenuRequested.
 */
package app.dialogs;

import app.ads2.AppSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import app.game.CheckersScreen;
import app.game.PuzzleGame;
import app.match.FirebaseSignInFragment;
import elmelio.icheckers.R;
import elmelio.ui.games.GameStatsDialog;

public abstract class BaseGameActivity extends FirebaseSignInFragment
{
    public CheckersScreen helper;

    public void onInitExtras()
    {

    }

    public void shareScreenshot(View v)
    {
        String status = Environment.getExternalStorageState();
        // Does nothing unless external storage is mounted, so in that case no file is written and
        // no share starts.
        if (Environment.MEDIA_MOUNTED.equals(status))
        {
            File screenDirectory = new File(Environment.getExternalStorageDirectory() + "/screenshots");
            if (!screenDirectory.exists())
            {
                screenDirectory.mkdir();
            }

            // The drawing cache supplies the view's current pixels as a bitmap. It is destroyed
            // after the attempt, whether or not the share went ahead.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);

            Bitmap bmp = v.getDrawingCache();

            // The same fixed file name is used every time, so each share overwrites the previous
            // screenshot.
            File image = new File(screenDirectory + "/Solved!.jpg");
            boolean success = false;
            try
            {
                image.createNewFile();
                FileOutputStream fout = new FileOutputStream(image);
                // A copy of the cached bitmap is compressed at JPEG quality 100. The share chooser
                // opens only if compression reports success.
                Bitmap work = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());

                success = work.compress(Bitmap.CompressFormat.JPEG, 100, fout);

                if (success)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(screenDirectory + "/Solved!.jpg")));
                    startActivity(Intent.createChooser(intent, AppSettings.dialogCache.resources.getString(R.string.term_menu_recommend_friend)));
                }

                fout.flush();
                fout.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            v.destroyDrawingCache();
        }
    }

    public void onMenuRequested()
    {
    }

    public void btnMenu_Click(View view)
    {
        onMenuRequested();
    }

    public void btnReview_Click(View view)
    {

        // Opens the store listing for this package. Any failure, such as no app being able to view
        // the link, is swallowed with no feedback.
        try
        {
            String url = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e)
        {

        }
    }

    public void btnStats_Click(View view)
    {
        GameStatsDialog.show(this, AppSettings.dialogCache);
    }

    /**
     * Returning false keeps the system options menu from being shown, so the menu request only
     * triggers onMenuRequested.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        this.onMenuRequested();
        return false;
    }
}
