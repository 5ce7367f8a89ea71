/*
 * Static one-call wrappers around platform APIs: hiding a channel's badge, registering a receiver
 * not exported to other apps, clipping a canvas to outside a rectangle and turning on StrictMode's
 * unbuffered I/O detection.
 */
package app.ads;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

public final class NotificationHelper {

    public static void disableBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * Wrapper for Context.registerReceiver(BroadcastReceiver, IntentFilter, int) added in API 33.
     */
    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        // Drawing after this call is limited to the area outside rect until the canvas state is
        // restored.
        canvas.clipOutRect(rect);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
