/*
 * Static wrappers around single platform calls: converting an Instant to a UTC OffsetDateTime,
 * setting a JobInfo battery constraint and opting a text input into autofill.
 */
package app.ads;

import android.app.job.JobInfo;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public final class ApiCompatUtils {
    public static OffsetDateTime toOffsetDateTime(Instant instant) {
        ZoneOffset offset = ZoneOffset.UTC;
        return instant.atOffset(offset);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }

    public static void setAutofillImportant(TextInputLayout layout) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        layout.setImportantForAutofill(1);
    }
}
