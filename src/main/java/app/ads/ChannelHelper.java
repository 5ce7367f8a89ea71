/*
 * Static wrappers that look up a notification channel by a fixed id and format a LocalDateTime as
 * an ISO yyyy-MM-dd date string, dropping the time.
 */
package app.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class ChannelHelper {

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static String formatIsoDate(LocalDateTime dateTime) {
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

}
