/*
 * Checks DateTimeUtils' formatting, comparing and day counting under a fixed default time zone.
 * Each test sets the zone with TimeZone.setDefault. JUnit makes a new instance per test, so
 * savedZone holds the zone from before that test. The @After hook puts it back, so no test's zone
 * leaks into the next.
 */
package com.melnofen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateTimeUtilsTest {

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** The date picker shows formatDateTime of a message's incident date and parses it back with the same pattern. */
    @Test
    public void formatDateTimeShowsTheIncidentInstantInTheDeviceZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        // The instant is rounded down to a whole minute: the remainder 20000 leaves
        // 1_699_999_980_000. That keeps the minute-precision text able to parse back to the same
        // value.
        long incident = 1_700_000_000_000L - 1_700_000_000_000L % 60_000L;

        String shown = DateTimeUtils.getInstance().formatDateTime(incident);

        // 1_699_999_980_000 ms is 22:13 UTC on 14 November 2023, which is 23:13 in Oslo on winter
        // time.
        assertEquals("14/11/2023,23:13", shown);
        assertEquals(incident, new SimpleDateFormat("dd/MM/yyyy,HH:mm", Locale.ENGLISH).parse(shown).getTime());
        assertEquals("", DateTimeUtils.getInstance().formatDateTime(null));
    }

    /** Without a format, now is written on the 24-hour clock, so an afternoon hour earlier compares as past. */
    @Test
    public void emptyFormatWritesAndComparesAfternoonHours() throws Exception {
        // The offset puts the local hour at 15 whenever the test runs. For example, at 09 UTC the
        // offset is +6 h, and at 20 UTC it is -5 h.
        TimeZone.setDefault(new SimpleTimeZone((15 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) * 3_600_000, "15 o'clock"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();

        assertTrue(Math.abs(format.parse(DateTimeUtils.getInstance().getCurrentDateTime("")).getTime() - now) < 5_000);
        // One hour earlier is 14:xx. Compared on a 12-hour clock it would read as 02 and not count
        // as past.
        assertEquals(1, DateTimeUtils.getInstance().compareWithCurrentDateTime(format.format(new Date(now - 3_600_000)), ""));
    }

    @Test
    public void daysBetweenTwoMidnightsAcrossTheSpringClockChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));

        // The calendars are built after the zone is set. The clock moves forward on 31 March, so
        // the span is only 47 hours, yet the expected count is 2 days.
        assertEquals(2, DateTimeUtils.getInstance().daysBetween(new GregorianCalendar(2024, Calendar.MARCH, 30).getTime(),
                new GregorianCalendar(2024, Calendar.APRIL, 1).getTime()));
    }
}
