/*
 * Checks CommonUtil's date helpers against dates built in local time. It covers weekday numbering
 * from Monday as 1 to Sunday as 7, the current week's Monday given as month-dash-day text, month
 * lengths including February in leap and common years, and the first and last instants of a month.
 */
package net.britevel.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * The date ranges the charts and month pages are built on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilDateTest {

    /**
     * Takes a one-based month and subtracts one because Calendar months start at zero. clear()
     * first resets every field, milliseconds included, so equal arguments give equal Dates, which
     * the assertEquals calls on getFirstDayOfMonth depend on.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void weekOfDateCountsMondayOneToSundaySeven() {
        assertEquals(1, CommonUtil.getWeekOfDate(date(2024, 1, 1, 10, 0, 0)));
        assertEquals(6, CommonUtil.getWeekOfDate(date(2024, 1, 6, 10, 0, 0)));
        // The last second of Sunday still counts as day 7 of the same week.
        assertEquals(7, CommonUtil.getWeekOfDate(date(2024, 1, 7, 23, 59, 59)));
        // A null date gives 0 rather than an exception.
        assertEquals(0, CommonUtil.getWeekOfDate(null));
    }

    @Test
    public void currentMondayIsTheMondayOfThisWeekAsMonthDashDay() {
        String[] monthDay = CommonUtil.getCurrentMonday().split("-");
        Calendar day = Calendar.getInstance();
        boolean found = false;
        // Walks back from today through at most seven dates (today and the six before). The
        // decrement is skipped once a match is found, so day is left on the matching date.
        for (int back = 0; back < 7 && !found; back++) {
            found = day.get(Calendar.MONTH) + 1 == Integer.parseInt(monthDay[0])
                    && day.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(monthDay[1]);
            if (!found) {
                day.add(Calendar.DATE, -1);
            }
        }
        assertTrue(CommonUtil.getCurrentMonday() + " is not in the last seven days", found);
        assertEquals(Calendar.MONDAY, day.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void daysOfMonthFollowTheMonthAndLeapYears() {
        assertEquals(29, CommonUtil.getDaysOfMonth(date(2024, 2, 10, 0, 0, 0)));
        assertEquals(28, CommonUtil.getDaysOfMonth(date(2023, 2, 28, 23, 0, 0)));
        assertEquals(30, CommonUtil.getDaysOfMonth(date(2024, 4, 30, 0, 0, 0)));
        assertEquals(31, CommonUtil.getDaysOfMonth(date(2024, 12, 1, 0, 0, 0)));
        // Asserts that the no-argument getDayOfMonth equals the length of the current month.
        assertEquals(CommonUtil.getDaysOfMonth(new Date()), CommonUtil.getDayOfMonth());
    }

    @Test
    public void monthBoundsRunFromTheFirstAtMidnightToTheLastDaysEnd() {
        Date mid = date(2024, 2, 15, 13, 45, 12);
        assertEquals(date(2024, 2, 1, 0, 0, 0), CommonUtil.getFirstDayOfMonth(mid));
        // Compared in whole seconds, so a last-day value with milliseconds past 23:59:59 still
        // passes.
        assertEquals(date(2024, 2, 29, 23, 59, 59).getTime() / 1000, CommonUtil.getLastDayOfMonth(mid).getTime() / 1000);
        // The last second of the year is already the month's last instant, so getLastDayOfMonth
        // must return it unchanged.
        Date december = date(2024, 12, 31, 23, 59, 59);
        assertEquals(date(2024, 12, 1, 0, 0, 0), CommonUtil.getFirstDayOfMonth(december));
        assertEquals(december.getTime() / 1000, CommonUtil.getLastDayOfMonth(december).getTime() / 1000);
    }
}
