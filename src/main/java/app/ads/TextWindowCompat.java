/*
 * Static wrappers for newer Android APIs: setting a window's display-cutout mode and creating a
 * PrecomputedText.Params builder from a TextPaint.
 */
package app.ads;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public final class TextWindowCompat {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        // The built Params object is discarded, so this call has no result for the caller.
        builder.build();
    }
}
