package clock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A point in time: now, or midnight of today. The text form is "dd.MM.yyyy HH:mm:ss".
 */
public final class AdClock {
    public final Date value;

    public AdClock(long millis) {
        this.value = new Date(millis);
    }

    public static AdClock now() {
        return new AdClock(System.currentTimeMillis());
    }

    // Midnight at the start of the current day, local time.
    public static AdClock today() {
        Date now = new Date();
        return new AdClock(new Date(now.getYear(), now.getMonth(), now.getDate()).getTime());
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(this.value);
    }
}
