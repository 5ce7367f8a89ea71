package app.ads2;

import android.graphics.Bitmap;

/** Cuts the largest centred square out of a picture (for avatars). */
public final class BitmapCropper {
    public static Bitmap crop(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}
