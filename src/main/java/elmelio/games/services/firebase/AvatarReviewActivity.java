/*
 * Steps through the images bundled in the app's "photos" asset folder one at a time. The file
 * names and the current index are static, so they outlast one instance of the activity; the folder
 * is listed only while the name list is still null. The next and previous handlers move the index
 * with wraparound and call showPhoto, which decodes that asset into the full-screen image view.
 * Status text goes to the message view through showMessage.
 */
package elmelio.games.services.firebase;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import elmelio.icheckers.R;

import util.ActivityHelper;

public class AvatarReviewActivity extends FragmentActivity {

    /**
     * -1 means no photo shown yet, so the first Next lands on index 0.
     */
    public static int currentIndex = -1;
    public static String[] photoNames;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityHelper.applyTheme(this);
        ActivityHelper.lockOrientation(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.avatar_review_activity);

        ImageView iv = (ImageView) this.findViewById(R.id.imgAvatar);
        // The image view is stretched to fill its parent.
        final RelativeLayout.LayoutParams fullscreenLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(fullscreenLayout);

        final AssetManager am = this.getAssets();
        if (photoNames == null) {
            try {
                // Names come back relative to "photos", which is why showPhoto adds that prefix.
                // If listing fails, photoNames stays null and the buttons do nothing.
                photoNames = am.list("photos");
                this.showMessage("Loaded " + photoNames.length + " images!");
            } catch (Exception exc) {
                this.showMessage("Failed to load");
            }
        } else {
            // A list from an earlier visit is reused without reading the assets again.
            this.showMessage("Found " + photoNames.length + " avatars!");
        }
    }

    public void btnOnNext(final View v) {
        if (photoNames == null || photoNames.length == 0) {
            return;
        }
        // Wraps at the end; with 5 photos, index 4 goes to 0, and -1 also goes to 0.
        currentIndex = (currentIndex + 1) % photoNames.length;
        if (currentIndex >= 0 && photoNames != null && currentIndex < photoNames.length) {
            this.showMessage("Loading: " + currentIndex);
            this.showPhoto(photoNames[currentIndex]);
        }
    }

    public void btnOnPrev(final View v) {
        if (photoNames == null || photoNames.length == 0) {
            return;
        }
        currentIndex--;
        // From index 0, or before any photo is shown (-1), this wraps to the last photo.
        if (currentIndex < 0) {
            // With 5 photos, -1 or 0 both become 4.
            currentIndex = photoNames.length - 1;
        }
        if (currentIndex >= 0 && photoNames != null && currentIndex < photoNames.length) {
            this.showMessage("Loading: " + currentIndex);
            this.showPhoto(photoNames[currentIndex]);
        }
    }

    public void btnOnRemove(final View v) {
    }

    public void btnOnIncIndex100(final View v) {
        // Only moves the index and shows it; no photo is loaded. Out of range resets to -1, so the
        // next Next starts at 0. With 5 photos, index 3 becomes 23 and then -1.
        currentIndex += 20;

        if (currentIndex < 0 || photoNames == null || currentIndex >= photoNames.length) {
            currentIndex = -1;
        }

        this.showMessage("Index: " + currentIndex);
    }

    public final void showPhoto(final String avatarKey) {
        ImageView iv = (ImageView) this.findViewById(R.id.imgAvatar);
        try {
            final AssetManager am = this.getAssets();
            InputStream ims = am.open("photos/" + avatarKey);
            // The stream is closed after decoding; a file that can't be decoded gives a null
            // bitmap, which clears the view.
            final Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            // On a read failure the old image stays, but the count message below is still shown.
            e.printStackTrace();
        }

        // Shows a 1-based position, so index 0 of 5 reads "1/5".
        this.showMessage("Loaded : " + (currentIndex + 1) + "/" + photoNames.length);
    }

    public final void showMessage(final String msg) {
        TextView tv = (TextView) this.findViewById(R.id.txtMessage);
        tv.setText(msg);
    }


}
