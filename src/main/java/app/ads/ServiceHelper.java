/*
 * Static helpers that create an AudioTrack.Builder and fetch the NotificationManager system
 * service by class, returned as Object, so callers must cast it.
 */
package app.ads;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioTrack;

public final class ServiceHelper {

    /**
     * Helper to create AudioTrack.Builder
     */
    public static AudioTrack.Builder newAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

}
