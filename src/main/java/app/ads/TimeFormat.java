package app.ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormat {

    /**
     * Hours and minutes, e.g. "1h 5m" or "12m"; seconds, e.g. "40s", when under a minute.
     */
    public static String formatDuration(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        if (minutes > 0) {
            return minutes + "m";
        }
        return TimeUnit.MILLISECONDS.toSeconds(millis) + "s";
    }

    /**
     * Day and date, e.g. "Mon, 14 Dec", in the default locale.
     */
    public static String formatShortDate(long millis) {
        return new SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Clock time, e.g. "09:05 PM", in the default locale.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
