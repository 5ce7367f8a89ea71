package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The image of one kind of board square, rendered once into a bitmap and drawn into each square
 * of that kind. With resource 0 it holds no bitmap.
 */
public class CellDrawer {
    public Bitmap bitmap;
    public boolean enabled;

    public CellDrawer(View view, int resId) {
        if (resId == 0) {
            return;
        }
        Drawable drawable = view.getResources().getDrawable(resId);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 60;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 60;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        enabled = true;
    }

    public void draw(Canvas canvas, Rect rect) {
        if (enabled && bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }
}
