/*
 * Checks that AppUtils.getMinutesUntilNotificationWindow counts forward to a window opening at
 * 10:00. The checks cover times across midnight and at the month's end, and expect a full day when
 * the time is exactly the opening.
 */
package app.ads;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class AppUtilsTest {

    @Test
    public void notificationWindowMinutesAcrossMidnight() {
        // 23:30 plus 630 minutes reaches 10:00 on the next day.
        assertEquals(10 * 60 + 30, AppUtils.getMinutesUntilNotificationWindow(at(2024, Calendar.MARCH, 4, 23, 30)));
        assertEquals(9 * 60 + 30, AppUtils.getMinutesUntilNotificationWindow(at(2024, Calendar.MARCH, 5, 0, 30)));
        // At the opening itself the next window is a day away; on the last day of a month too.
        assertEquals(24 * 60, AppUtils.getMinutesUntilNotificationWindow(at(2024, Calendar.FEBRUARY, 29, 10, 0)));
        // One minute before the opening gives 1, not 0 and not a full day.
        assertEquals(1, AppUtils.getMinutesUntilNotificationWindow(at(2024, Calendar.DECEMBER, 31, 9, 59)));
    }

    /**
     * clear() zeroes every field first, so seconds and milliseconds are 0. The UTC zone keeps the
     * host's offset from shifting the hour.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }
}
