/*
 * Wraps a bitmap in a RoundedDrawable whose corner radius scales with the bitmap width, then puts
 * it on an ImageView.
 */
package app.dialogs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ImageView;

import app.graphics.RoundedDrawable;

public final class AvatarViews
{
    public static void setRoundedAvatar(AbstractOnlineGame current, ImageView userImage, Bitmap bmp)
    {
        Resources res = current.activity.getResources();
        RoundedDrawable avatar = new RoundedDrawable(res, bmp);
        // corner radius is a quarter of the bitmap width
        float ratio = 0.25f;
        float radius = ratio * bmp.getWidth();
        // The shader and invalidation are touched only when the radius differs from the drawable's
        // current one. For a 200-pixel-wide bitmap the radius is 50, which is above 0.05, so the
        // shader is attached. Only a zero-width bitmap gives radius 0 and clears the shader.
        if (avatar.cornerRadius != radius)
        {
            Paint portraitPaint = avatar.paint;
            if (radius > 0.05f)
            {
                portraitPaint.setShader(avatar.shader);
            } else
            {
                portraitPaint.setShader(null);
            }
            avatar.cornerRadius = radius;

            avatar.invalidateSelf();
        }
        userImage.setImageDrawable(avatar);
    }
}
