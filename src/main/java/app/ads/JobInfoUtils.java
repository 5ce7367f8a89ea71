/*
 * Static wrapper that adds a content-URI trigger to a JobInfo builder.
 */
package app.ads;

import android.app.job.JobInfo;

public final class JobInfoUtils {
    public static void addTriggerUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }
}
