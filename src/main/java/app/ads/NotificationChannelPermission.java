/*
 * Overrides four hooks of y1 with notification channel and telephony calls. b builds an intent
 * that opens this app's notification settings. c reports whether mobile data is enabled. d creates
 * a notification channel with its badge off. e reports whether a channel looked up through
 * ChannelLookup is blocked.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.gms.internal.ads.zzbbq$zzq;
import com.google.android.gms.internal.ads.zzbcl;

import app.ads.y1;

/**
 * API 26 variant of {@link y1} that works with {@link android.app.NotificationChannel}s.
 */
@TargetApi(26)
public class NotificationChannelPermission extends y1 {

    @Override
    public final Intent b(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        return intent;
    }

    @Override
    public final zzbbq$zzq c(Context context, TelephonyManager telephonyManager) {
        // When this check on ACCESS_NETWORK_STATE fails, ENUM_FALSE is returned without querying
        // telephonyManager.
        if (!w3.q_2.C.c.b(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return zzbbq$zzq.ENUM_FALSE;
        }
        return telephonyManager.isDataEnabled() ? zzbbq$zzq.ENUM_TRUE : zzbbq$zzq.ENUM_FALSE;
    }

    @Override
    public final void d(Context context) {
        a3.w0_2.a();
        // The importance value is cast to Integer, so any other type here throws
        // ClassCastException.
        int importance = (Integer) x3.u_2.d.c.zza(zzbcl.zzir);
        NotificationChannel channel = NotificationChannelUtils.createOfflineChannel(importance);
        // The badge is switched off before createNotificationChannel, which registers the channel
        // with the settings it has at that moment.
        NotificationHelper.disableBadge(channel);
        NotificationManager notificationManager = (NotificationManager) ServiceHelper.getNotificationManager(context);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public final boolean e(Context context) {
        NotificationChannel channel = ChannelLookup.getChannel((NotificationManager) ServiceHelper.getNotificationManager(context));
        // Importance 0 is IMPORTANCE_NONE, meaning notifications on the channel are blocked; a
        // missing channel counts as not blocked.
        return channel != null && channel.getImportance() == 0;
    }
}
