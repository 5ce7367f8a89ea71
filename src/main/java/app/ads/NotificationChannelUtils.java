/*
 * Static helpers that create the offline ad notification channel with a caller-chosen importance
 * and register an ad broadcast receiver that is not exported to other apps.
 */
package app.ads;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationChannelUtils {

    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel",
                "AdMob Offline Notifications", importance);
    }

    public static void registerReceiver(Context context, AdBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
