/*
 * Draws a bitmap into the drawable's bounds, clipped to a rounded rectangle when the paint carries
 * a shader. Alpha and colour filter go to the shared paint, and the intrinsic size is the
 * bitmap's.
 */
package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners of cornerRadius pixels: the paint fills the bounds with the
 * bitmap shader (with no shader the corners stay plain).
 */
public final class RoundedDrawable extends Drawable {
    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final BitmapShader shader;
    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    public float cornerRadius;
    private final RectF rect = new RectF();

    public RoundedDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        // Without a shader, the bitmap is just stretched over the bounds with no rounding.
        if (paint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, rect, paint);
            return;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The shader works at bitmap size, so it is scaled to fill the bounds: a 100x50 bitmap in
        // 200x200 bounds scales by 2 and 4, then moves to the bounds' corner.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(matrix);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave pixels undrawn, so the result is never reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
