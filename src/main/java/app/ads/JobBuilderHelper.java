/*
 * Static wrapper that sets a JobInfo builder's storage-not-low requirement.
 */
package app.ads;

import android.app.job.JobInfo;

public final class JobBuilderHelper {

    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

}
