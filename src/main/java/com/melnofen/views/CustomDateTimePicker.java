package com.melnofen.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wraps the platform date and time picker dialogs. The pickers start at the date and time found in
 * the given text, else in the text given to the constructor, else at now. Texts look like
 * "dd/MM/yyyy,HH:mm" (as DateTimeUtils.formatDateTime), optionally with "." separators, a space after the
 * comma, or without the time.
 */
public class CustomDateTimePicker {

    /**
     * Patterns with a time come first. parse ignores trailing text, so "dd/MM/yyyy" would also
     * accept a date with a time and lose the time.
     */
    private static final String[] PATTERNS = {"dd/MM/yyyy,HH:mm", "dd.MM.yyyy,HH:mm", "dd/MM/yyyy", "dd.MM.yyyy"};

    private String mCurrentText;

    public CustomDateTimePicker(String currentText) {
        mCurrentText = currentText;
    }

    /**
     * Now as "dd/MM/yyyy,HH:mm", or "dd/MM/yyyy,hh:mm a" when is24Hours is false.
     */
    public String getCurrentDataAndTime(Context context, boolean is24Hours) {
        // Locale.ENGLISH keeps ASCII digits and English AM/PM whatever the device locale.
        return new SimpleDateFormat(is24Hours ? "dd/MM/yyyy,HH:mm" : "dd/MM/yyyy,hh:mm a", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime());
    }

    /**
     * onDateSet gets a 1-based month and the date formatted "dd/MM/yyyy".
     */
    public void openDatePicker(Context context, String currentText, final OnDateTimeSelectedListener listener) {
        // Calendar.MONTH is 0-based, which is what the dialog expects.
        Calendar calendar = getCalendar(currentText);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The dialog reports a 0-based month. For example, March arrives as 2 and is
                // passed on as 3, giving "dd/03/yyyy".
                listener.onDateSet(year, month + 1, dayOfMonth, String.format(Locale.ENGLISH, "%02d/%02d/%04d", dayOfMonth, month + 1, year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * In 24-hour mode onTimeSet24hrs gets the hour of day and "HH:mm"; otherwise onTimeSet12hrs
     * gets the hour 1 to 12, "AM" or "PM", and "hh:mm AM".
     */
    public void openTimePicker(Context context, final boolean is24Hours, String currentText, final OnDateTimeSelectedListener listener) {
        Calendar calendar = getCalendar(currentText);
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (is24Hours) {
                    listener.onTimeSet24hrs(hourOfDay, minute, String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
                } else {
                    // Hour 0 becomes 12 AM, 12 becomes 12 PM, and 13 becomes 1 PM.
                    int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
                    String amPm = hourOfDay < 12 ? "AM" : "PM";
                    listener.onTimeSet12hrs(hour, minute, amPm, String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, amPm));
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hours).show();
    }

    private Calendar getCalendar(String currentText) {
        Calendar calendar = Calendar.getInstance();
        // Patterns outermost, so a text with a time wins over a date-only one.
        for (String pattern : PATTERNS) {
            // For each pattern, the argument text is tried before the constructor's text.
            for (String text : new String[]{currentText, mCurrentText}) {
                if (text == null) {
                    continue;
                }
                try {
                    // SimpleDateFormat is lenient by default, so an out-of-range day rolls into
                    // the next month instead of failing. trim drops surrounding spaces.
                    calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim()));
                    return calendar;
                } catch (ParseException e) {
                    // try the next text or pattern
                }
            }
        }
        // Nothing parsed, so the pickers start at now.
        return calendar;
    }

    public interface OnDateTimeSelectedListener {
        /**
         * monthOfYear is 1-based
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth, String formattedDate);

        void onTimeSet24hrs(int hour, int minute, String time);

        void onTimeSet12hrs(int hour, int minute, String amPm, String time);
    }
}
