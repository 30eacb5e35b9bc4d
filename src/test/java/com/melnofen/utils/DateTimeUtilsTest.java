package com.melnofen.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateTimeUtilsTest {

    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** The date picker shows format2 of a message's incident date and parses it back with the same pattern. */
    @Test
    public void format2ShowsTheIncidentInstantInTheDeviceZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        long incident = 1_700_000_000_000L - 1_700_000_000_000L % 60_000L;

        String shown = DateTimeUtils.getInstance().format2(incident);

        assertEquals("14/11/2023,23:13", shown);
        assertEquals(incident, new SimpleDateFormat("dd/MM/yyyy,HH:mm", Locale.ENGLISH).parse(shown).getTime());
        assertEquals("", DateTimeUtils.getInstance().format2(null));
    }
}
