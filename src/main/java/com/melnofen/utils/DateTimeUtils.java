/*
 * Formats, parses, compares and shifts date and time strings with SimpleDateFormat and Calendar,
 * callable through a lazily created singleton. UTC-to-local conversions parse text in the default
 * zone and then add the zone's raw offset, plus its DST savings when the parsed instant falls in
 * daylight time. getCurrentUTCDateTime subtracts the same amounts from the current time.
 * getDateAndTime dispatches on the integer type constants; convertUtcToLocalTime uses it to
 * normalise inputs before shifting and to split results into Bundle entries. Most parse failures
 * are caught and printed, and the method then returns null, "", false, 0 or the input unchanged.
 */
package com.melnofen.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.melnofen.constants.SharedDataKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <b>Description</b>
 * This is used to format and manipulate date & time by converting into various formats.
 */
public final class DateTimeUtils {
    /**
     * Type codes for getDateAndTime, which matches them with ==. A value outside 0 to 9 matches no
     * branch there, so the result stays "".
     */
    public static final int CURRENT_DATE_TIME = 0;
    public static final int CURRENT_DATE = 1;
    public static final int CURRENT_TIME = 2;
    public static final int ONLY_DATE = 3;
    public static final int ONLY_TIME = 4;
    public static final int ONLY_DATE_NORWEGIAN = 5;
    public static final int DATE_TIME_NORWEGIAN = 6;
    public static final int T_TYPE_ONLY_DATE = 7;
    public static final int T_TYPE__DATE_AND_TIME = 8;
    public static final int TICKS = 9;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the divisor used by daysBetween.
     */
    private static final long ONE_DAY = 86400000;
    /**
     * Derived units: ONE_HOUR is 3,600,000 ms and ONE_MINUTE is 60,000 ms, both used by
     * getCurrentTimezoneOffset. ONE_SECOND is 1,000 ms.
     */
    private static final long ONE_HOUR = ONE_DAY / 24;
    private static final long ONE_MINUTE = ONE_HOUR / 60;
    private static final long ONE_SECOND = ONE_MINUTE / 60;
    private static final long FIFTEEN_SECONDS = 15000;
    private static final long MINUTES = 60;
    private static final long HOURS = 24;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DateTimeUtils _instance;
    /**
     * Public patterns. In FORMAT the T and Z are quoted literals, so Z is matched as plain text,
     * not read as a zone.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Passed to DevLog.echo by formatDate and formatDateTime.
     */
    private String TAG = "#mainDateTimeUtils";

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private DateTimeUtils() {
    }

    /**
     * Return a singleton object of {@link DateTimeUtils}
     *
     * @return singleton object of DateTimeUtils
     */
    public static synchronized DateTimeUtils getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot create two instances.
        if (_instance == null)
            _instance = new DateTimeUtils();
        return _instance;
    }

    /**
     * Turns a 12-hour clock reading into "HH:mm". For example, 7, 5 and "PM" build "7:5 PM", which
     * "hh:mm a" parses and which formats as "19:05". Likewise 12 with "AM" gives "00:00". am_pm
     * must match the default locale's AM/PM markers, because no locale is passed.
     */
    public String convert12hrTimeTo24hrFormat(int selectedhour, int selectedminute, String am_pm) {
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            // The numeric fields are separated by ':', so one-digit hours and minutes are still
            // accepted.
            Date date = parseFormat.parse(selectedhour + ":" + selectedminute + " " + am_pm);
            return displayFormat.format(date);
        } catch (final Exception e) {
            // Any failure, such as an unknown AM/PM marker, ends here, and the method returns
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * month is zero-based, as in Calendar, so 0 is January. set leaves the current hour, minute,
     * second and millisecond from getInstance, so the result is that day at the present clock
     * time, not at midnight.
     */
    public long convertDateToMilli(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.getTimeInMillis();
    }

    /**
     * Formats a duration in milliseconds as HH:mm:ss
     *
     * @param time in miliseconds
     * @return converted time as a string
     */
    public String convertMilliSecondsToDuration(long time) {
        // Each field subtracts what the larger unit already counted. For example, 3,725,000 ms
        // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "01:02:05". Hours do
        // not wrap: 100 hours prints "100:00:00".
        String duration = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
        // String.format never returns null, so this branch yields the formatted duration.
        return (duration == null || TextUtils.isEmpty(duration)) ? "" : duration;
    }

    /**
     * Formats the given time in milliseconds with the given pattern
     *
     * @param timeInMilliSecs time in milliseconds
     * @param format          output pattern
     * @return date and time in the formatted string
     */
    public String convertMilliSecondsToDate(long timeInMilliSecs, String format) {
        // Uses the default locale and zone. An invalid pattern throws IllegalArgumentException to
        // the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(timeInMilliSecs);
        return sdf.format(cl.getTime());
    }


    /**
     * outFormat is used both to parse utcDate and to format the result, so the input must already
     * be written in that pattern. Null, empty or "null" input, and any parse failure, return
     * utcDate unchanged.
     */
    public String convertUtcToLocal(String utcDate, String outFormat) {
        String localDate = utcDate;

        if (utcDate != null && !utcDate.equalsIgnoreCase("") && !utcDate.equalsIgnoreCase("null")) {
            try {

                // The default uses kk, hours 1 to 24.
                if (outFormat == null || outFormat.equals("") || outFormat.equalsIgnoreCase("null"))
                    outFormat = "MM/dd/yyyy kk:mm:ss";

                SimpleDateFormat displayFormat = new SimpleDateFormat(outFormat);

                Calendar cal = Calendar.getInstance();

                //get system set time zone
                int localOffset = cal.getTimeZone().getRawOffset();
                // The raw offset excludes daylight time; DST savings is the zone's daylight
                // amount, 0 in zones without it.
                int localOffsetDst = cal.getTimeZone().getDSTSavings();

                // The text is parsed in the default zone, so adding the offset moves the wall
                // clock forward. With a raw offset of +1 h and no daylight time in effect,
                // 10:00:00 becomes 11:00:00.
                Date dateTimeVal = displayFormat.parse(utcDate);

                // Daylight time is judged at the parsed instant. With +1 h raw and +1 h DST,
                // 10:00:00 becomes 12:00:00.
                if (TimeZone.getDefault().inDaylightTime(dateTimeVal)) {
                    localDate = displayFormat.format(dateTimeVal.getTime() + localOffset + localOffsetDst);
                } else {
                    localDate = displayFormat.format(dateTimeVal.getTime() + localOffset);
                }
            } catch (ParseException e) {
                // Both catches only print, so localDate keeps the original input.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return localDate;
    }

    /**
     * Joins each UTC date with its time, shifts both instants to local time and returns four
     * strings in a Bundle keyed by SharedDataKey names: start and end date as dd.MM.yyyy and time
     * as HH:mm:ss. Dates are expected as yyyy-MM-dd and times as HH:mm:ss.
     */
    public Bundle convertUtcToLocalTime(String startDateUtc, String startTimeUtc, String endDateUtc, String endTimeUtc) {

        ValidationsUtils validationsUtils = ValidationsUtils.getInstance();

        // A date that fails to parse comes back unchanged from getDateAndTime, and the later
        // combined parse then fails.
        if (!validationsUtils.isEmptyOrNull(startDateUtc))
            startDateUtc = getDateAndTime(ONLY_DATE_NORWEGIAN, startDateUtc, "yyyy-MM-dd", "");

        if (!validationsUtils.isEmptyOrNull(endDateUtc))
            endDateUtc = getDateAndTime(ONLY_DATE_NORWEGIAN, endDateUtc, "yyyy-MM-dd", "");

        // The explicit "HH:mm:ss" output keeps 24-hour text. ONLY_TIME's default "hh:mm a" would
        // not match the combined parse pattern below.
        if (!validationsUtils.isEmptyOrNull(startTimeUtc))
            startTimeUtc = getDateAndTime(ONLY_TIME, startTimeUtc, "HH:mm:ss", "HH:mm:ss");

        if (!validationsUtils.isEmptyOrNull(endTimeUtc))
            endTimeUtc = getDateAndTime(ONLY_TIME, endTimeUtc, "HH:mm:ss", "HH:mm:ss");

        // A missing time leaves the combined string empty even if the date is present. Parsing ""
        // then throws, so both times are needed for a non-null result.
        String startDateTimeUtc = !validationsUtils.isEmptyOrNull(startTimeUtc) ? startDateUtc + " " + startTimeUtc : "";

        String endDateTimeUtc = "";
        if (!validationsUtils.isEmptyOrNull(endTimeUtc))
            endDateTimeUtc = endDateUtc + " " + endTimeUtc;


        String localStartDate, localEndDate;
        // One formatter both parses the joined strings and formats the shifted instants.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        Calendar cal = Calendar.getInstance();

        //get system set time zone
        int localOffset = cal.getTimeZone().getRawOffset();
        int localOffsetDst = cal.getTimeZone().getDSTSavings();

        try {
            Date dateTimeVal = displayFormat.parse(startDateTimeUtc);
            Date dateTimeVal2 = displayFormat.parse(endDateTimeUtc);

            // Only the start instant decides whether DST savings apply. The end is shifted by the
            // same amount even if it lies on the other side of a clock change.
            if (TimeZone.getDefault().inDaylightTime(dateTimeVal)) {
                localStartDate = displayFormat.format(dateTimeVal.getTime() + localOffset + localOffsetDst);
                localEndDate = displayFormat.format(dateTimeVal2.getTime() + localOffset + localOffsetDst);
            } else {
                localStartDate = displayFormat.format(dateTimeVal.getTime() + localOffset);
                localEndDate = displayFormat.format(dateTimeVal2.getTime() + localOffset);
            }

            // ONLY_DATE just reparses with inFormat and reformats with outFormat, so it extracts
            // the date here and the time below.
            String startDate = getDateAndTime(ONLY_DATE, localStartDate, "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy");
            String endDate = getDateAndTime(ONLY_DATE, localEndDate, "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy");

            String starttime = getDateAndTime(ONLY_DATE, localStartDate, "dd.MM.yyyy HH:mm:ss", "HH:mm:ss");
            String endtime = getDateAndTime(ONLY_DATE, localEndDate, "dd.MM.yyyy HH:mm:ss", "HH:mm:ss");

            Bundle bundle = new Bundle();
            bundle.putString(SharedDataKey.StartDate.name(), startDate);
            bundle.putString(SharedDataKey.StartTime.name(), starttime);
            bundle.putString(SharedDataKey.EndDate.name(), endDate);
            bundle.putString(SharedDataKey.EndTime.name(), endtime);
            return bundle;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, including a parse failure of either joined string.
        return null;
    }

    /**
     * Shifts one "yyyy-MM-dd HH:mm:ss" UTC value to local time in the same pattern and stores it
     * under StartDate only. Input that fails to parse returns null.
     */
    public Bundle convertSingleDateTimeUtcToLocalDateTime(String startDateUtc) {

        String localStartDate;
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar cal = Calendar.getInstance();

        //get system set time zone
        int localOffset = cal.getTimeZone().getRawOffset();
        int localOffsetDst = cal.getTimeZone().getDSTSavings();

        try {
            Date dateTimeVal = displayFormat.parse(startDateUtc);

            // DST savings are added only when the parsed instant is in daylight time in the
            // default zone.
            if (TimeZone.getDefault().inDaylightTime(dateTimeVal)) {
                localStartDate = displayFormat.format(dateTimeVal.getTime() + localOffset + localOffsetDst);
            } else {
                localStartDate = displayFormat.format(dateTimeVal.getTime() + localOffset);
            }

            Bundle bundle = new Bundle();
            bundle.putString(SharedDataKey.StartDate.name(), localStartDate);
            return bundle;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * convert the UTC date to device date time based on date time format provided
     *
     * @param utcDate     UTC date
     * @param outFormat   time format for device local date
     * @param inputFormat time format for the UTC date input
     * @return Local datetime in the required format
     */
    public String convertUtcToLocal(String utcDate, String outFormat, String inputFormat) {
        // Like the two-argument overload, but the input is parsed with inputFormat and only
        // outFormat gets a default. A null inputFormat makes the SimpleDateFormat constructor
        // throw; the catch absorbs it and the input is returned unchanged.
        String localDate = utcDate;

        if (utcDate != null && !utcDate.equalsIgnoreCase("") && !utcDate.equalsIgnoreCase("null")) {
            try {

                if (outFormat == null || outFormat.equals("") || outFormat.equalsIgnoreCase("null"))
                    outFormat = "MM/dd/yyyy kk:mm:ss";

                SimpleDateFormat displayFormat = new SimpleDateFormat(outFormat);
                SimpleDateFormat parseFormat = new SimpleDateFormat(inputFormat);

                Calendar cal = Calendar.getInstance();

                //get system set time zone
                int localOffset = cal.getTimeZone().getRawOffset();
                int localOffsetDst = cal.getTimeZone().getDSTSavings();

                // Parsed in the default zone, then moved by the raw offset, plus DST savings when
                // in daylight time.
                Date dateTimeVal = parseFormat.parse(utcDate);
                if (TimeZone.getDefault().inDaylightTime(dateTimeVal)) {
                    localDate = displayFormat.format(dateTimeVal.getTime() + localOffset + localOffsetDst);
                } else {
                    localDate = displayFormat.format(dateTimeVal.getTime() + localOffset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return localDate;
    }

    /**
     * Parses in the default zone without any offset shift. Returns null for null input or when
     * parsing fails.
     */
    public Date convertStringToDate(String utcDate, String format) {

        if (utcDate == null)
            return null;

        Date dateTimeVal = null;
        String outFormat = format;

        try {

            if (TextUtils.isEmpty(format) || format.equalsIgnoreCase("null"))
                outFormat = "MM/dd/yyyy kk:mm:ss";

            SimpleDateFormat displayFormat = new SimpleDateFormat(outFormat);

            dateTimeVal = displayFormat.parse(utcDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTimeVal;
    }

    /**
     * Reformats inputDate from inputDateFormat to outputDateFormat; only the output pattern gets a
     * default. Returns null for null input or any failure.
     */
    public String convertStringToDate(String inputDate, String outputDateFormat, String inputDateFormat) {
        String outputDateStr = null;

        if (inputDate == null)
            return null;

        try {

            if (TextUtils.isEmpty(outputDateFormat) || outputDateFormat.equalsIgnoreCase("null"))
                outputDateFormat = "MM/dd/yyyy kk:mm:ss";

            SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat);

            Date date = inputFormat.parse(inputDate);
            outputDateStr = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }


    /**
     * Locale.ENGLISH keeps month names and digits in English whatever the device locale.
     * compareWithCurrentDateTime parses this output back.
     */
    public String getCurrentDateTime(String format) {

        String outFormat = format;

        if (TextUtils.isEmpty(format))
            outFormat = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat displayFormat = new SimpleDateFormat(outFormat, Locale.ENGLISH);
        return displayFormat.format(new Date());
    }

    /**
     * Returns a new formatter on each call, so callers do not share one SimpleDateFormat instance.
     */
    public SimpleDateFormat getDateFormat(String format) {

        String outFormat = format;

        if (TextUtils.isEmpty(format))
            outFormat = "yyyy-MM-dd HH:mm:ss";

        return new SimpleDateFormat(outFormat, Locale.ENGLISH);
    }

    /**
     * Same as getDateFormat, but month and day names follow the device locale.
     */
    public SimpleDateFormat getDateFormatLocale(String format) {

        String outFormat = format;

        if (TextUtils.isEmpty(format))
            outFormat = "yyyy-MM-dd HH:mm:ss";

        return new SimpleDateFormat(outFormat, Locale.getDefault());
    }

    /**
     * Current time formatted with the device locale. An empty pattern falls back to "yyyy-MM-dd
     * HH:mm:ss".
     */
    public String getCurrentDateTimeLocale(String format) {

        String outFormat = format;

        if (TextUtils.isEmpty(format))
            outFormat = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat displayFormat = new SimpleDateFormat(outFormat, Locale.getDefault());
        return displayFormat.format(new Date());
    }


    /**
     * returns the current date in the formatted string
     *
     * @param type       = 1 (Return Current date) = 2 (Return current time) = 0 (Return current date time) =
     *                   4 (return the only time from the input String) = 3 (Convert DB date str into
     *                   2016-11-02 08:25:22 to 02-Nov-2016)
     * @param strDate    input date as string
     * @param inFormat   = current InputFormat format
     * @param outFormat  =
     *                   yyyy-MM-dd hh:mm:ss SSS(2016-11-23 12:56:21 000) \ yyyy-MM-dd
     *                   hh:mm:ss(2016-11-23 12:56:21) \ dd-MMMM-yyyy (23-November-2016) \
     *                   dd-MM-yy (23-11-16) \ dd-MMM-yy (23-Nov-16) \ hh:mm:ss (12:56:21) \
     *                   HH:mm (17:48) \ dd-MMM-yyyy (23-Nov-2016) \ dd MMM yyyy (23 Nov 2016)
     *                   \ MM/dd/yyyy kk:mm:ss (11/23/2016 12:56:21) \ dd-MMM-yyyy hh:mm:ss
     *                   (23-Nov-2016 12:56:21)
     * @return date and time in the formatted string
     */
    public String getDateAndTime(int type, String strDate, String inFormat, String outFormat) {
        // Stays "" when strDate is null or empty, when type matches no branch, or when a T-type
        // parse fails.
        String date = "";

        // Even the CURRENT_* types need a non-empty strDate, although they ignore its value and
        // format the present moment.
        if (!ValidationsUtils.getInstance().isEmptyOrNull(strDate)) {
            if (type == CURRENT_DATE) {
                if (TextUtils.isEmpty(outFormat))
                    outFormat = "dd.MM.yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(outFormat, Locale.ENGLISH);
                date = sdf.format(new Date());
            }

            if (type == CURRENT_TIME) {
                if (TextUtils.isEmpty(outFormat))
                    outFormat = "HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(outFormat, Locale.ENGLISH);
                date = sdf.format(new Date());
            }

            if (type == CURRENT_DATE_TIME) {
                if (TextUtils.isEmpty(outFormat))
                    outFormat = "dd.MM.yyyy HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(outFormat, Locale.ENGLISH);
                date = sdf.format(new Date());
            }

            // Format=2016-11-02 00:00:00
            if (type == ONLY_DATE) {
                // inFormat is not defaulted. A null value throws from this constructor, outside
                // the try, to the caller. For example, "yyyy-MM-dd HH:mm:ss" text with the default
                // output drops the time and reorders to day.month.year.
                SimpleDateFormat sdf = new SimpleDateFormat(inFormat);

                try {
                    Date input = sdf.parse(strDate);

                    if (TextUtils.isEmpty(outFormat))
                        outFormat = "dd.MM.yyyy";
                    sdf = new SimpleDateFormat(outFormat);
                    date = sdf.format(input);

                } catch (ParseException e) {
                    // Only ParseException is caught; the unparsed input is returned as it came.
                    date = strDate; // Returning input string
                    e.printStackTrace();
                }
            }// end if

            // With inFormat "HH:mm:ss" and no outFormat, "14:05:00" becomes "02:05 PM", with the
            // marker text taken from the default locale.
            if (type == ONLY_TIME) {
                SimpleDateFormat sdf = new SimpleDateFormat(inFormat);

                try {
                    Date input = sdf.parse(strDate);

                    if (TextUtils.isEmpty(outFormat))
                        outFormat = "hh:mm a";

                    sdf = new SimpleDateFormat(outFormat);
                    date = sdf.format(input);

                } catch (ParseException e) {
                    date = strDate; // Returning input string
                    e.printStackTrace();
                }
            }// end if

            // Format=2016-11-02
            if (type == ONLY_DATE_NORWEGIAN) {
                // outFormat is ignored here: the output is always dd.MM.yyyy.
                SimpleDateFormat sdf = new SimpleDateFormat(inFormat);

                try {
                    Date input = sdf.parse(strDate);
                    sdf = new SimpleDateFormat("dd.MM.yyyy");
                    date = sdf.format(input);

                } catch (ParseException e) {
                    date = strDate; // Returning input string
                    e.printStackTrace();
                }
            }// end if

            // Default output is 12-hour with a marker, e.g. "dd.MM.yyyy hh:mm a".
            if (type == DATE_TIME_NORWEGIAN) {
                SimpleDateFormat sdf = new SimpleDateFormat(inFormat);

                try {
                    Date input = sdf.parse(strDate);

                    if (TextUtils.isEmpty(outFormat))
                        outFormat = "dd.MM.yyyy hh:mm a";
                    sdf = new SimpleDateFormat(outFormat);

                    date = sdf.format(input);

                } catch (ParseException e) {
                    date = strDate; // Returning input string
                    e.printStackTrace();
                }
            }// end if

            // Expects text such as yyyy-MM-ddTHH:mm:ss, with the date before T and the time after
            // it. Without a T, split yields one element, and index 1 throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            if (type == T_TYPE_ONLY_DATE || type == T_TYPE__DATE_AND_TIME) {
                SimpleDateFormat sdf = new SimpleDateFormat(inFormat);

                SimpleDateFormat printFormat = new SimpleDateFormat("HH:mm:ss");

                try {
                    // date part before 'T', time part after it
                    Date dateObj = sdf.parse(strDate.split("T")[0]);
                    // parse reads only a leading match, so trailing text after the seconds, such
                    // as milliseconds and a Z, is ignored.
                    Date timeObj = printFormat.parse(strDate.split("T")[1]);

                    if (TextUtils.isEmpty(outFormat))
                        outFormat = "dd.MM.yyyy";
                    sdf = new SimpleDateFormat(outFormat);

                    SimpleDateFormat printFormatTime = new SimpleDateFormat("hh:mm a");

                    String datePart = sdf.format(dateObj);
                    String timePart = printFormatTime.format(timeObj);
                    if (type == T_TYPE__DATE_AND_TIME) {
                        // Date and 12-hour time are joined by a tab character.
                        date = datePart + "\t" + timePart;
                    } else {
                        date = datePart;
                    }
                } catch (ParseException e) {
                    // Unlike the other types, a parse failure leaves the result "", not the input.
                    e.printStackTrace();
                }
            }// end if

            if (type == TICKS) {
                // ticks wrapped in /Date(...)/
                String d = strDate.substring(6, strDate.length() - 7);
                long n = Long.parseLong(d);
                if (TextUtils.isEmpty(outFormat))
                    outFormat = "dd.MM.yyyy hh:mm a";

                // Formatted in the default zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat(outFormat);
                Calendar cl = Calendar.getInstance();
                cl.setTimeInMillis(n);
                date = sdf.format(cl.getTime());
            }
        }
        return date;
    }

    /**
     * Gives the current UTC wall-clock time. Subtracting the local offset from now and formatting
     * in the default zone cancels the zone's shift: at local 11:00 with +1 h raw and no daylight
     * time, it prints 10:00. Returns null on failure.
     */
    public String getCurrentUTCDateTime(String format) {
        String outString = null;
        try {
            if (format == null ||
                    format.equals("") ||
                    format.equalsIgnoreCase("null"))
                format = "MM/dd/yyyy kk:mm:ss";

            Calendar cal = Calendar.getInstance();

            int localOffset = cal.getTimeZone().getRawOffset();
            int localOffsetDst = cal.getTimeZone().getDSTSavings();
            long dateTimeVal = 0;

            if (TimeZone.getDefault().inDaylightTime(cal.getTime())) {
                dateTimeVal = cal.getTimeInMillis() - localOffset - localOffsetDst;
            } else {
                dateTimeVal = cal.getTimeInMillis() - localOffset;
            }

            SimpleDateFormat displayFormat = new SimpleDateFormat(format);
            // DateFormat's format(Object) accepts a Number and treats it as epoch milliseconds.
            outString = displayFormat.format(dateTimeVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outString;
    }

    /**
     * Returns the difference between the two dates in seconds
     */
    public long getTimeDifferenceInSeconds(Date startdate, Date endDate) throws ParseException {
        //milliseconds
        long different = endDate.getTime() - startdate.getTime();

        // The value is negative when endDate is before startdate.
        return TimeUnit.MILLISECONDS.toSeconds(different);
    }

    /**
     * Only 0 gives null; any other value, negative included, yields a Calendar at that instant in
     * the default zone.
     */
    public Calendar getCalendar(long timeMilli) {
        Calendar calendar = null;
        if (timeMilli != 0) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(timeMilli));

        } else
            calendar = null;

        return calendar;
    }

    /**
     * Local midnight of today moved back DaysToSubtract days; 0 or a negative value returns
     * today's midnight. MILLISECOND is not reset, so the result keeps the current 0 to 999 ms.
     */
    public long getOldDateFromCurrentDateInMilli(int DaysToSubtract) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date());
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.YEAR, cal1.get(Calendar.YEAR));
        cal2.set(Calendar.MONTH, cal1.get(Calendar.MONTH));
        cal2.set(Calendar.DAY_OF_MONTH, cal1.get(Calendar.DAY_OF_MONTH));
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);

        if (DaysToSubtract > 0) {
            // add rolls across month and year bounds, so subtracting 1 on the first of a month
            // lands on the last day of the previous month.
            cal2.add(Calendar.DAY_OF_MONTH, -DaysToSubtract);
            return cal2.getTimeInMillis();
        } else
            return cal2.getTimeInMillis();
    }

    /**
     * Mirror of getOldDateFromCurrentDateInMilli: today's local midnight plus DaysToAdd days, with
     * the current milliseconds kept. Non-positive values return today.
     */
    public long getFutureDateFromCurrentDateInMilli(int DaysToAdd) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date());
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.YEAR, cal1.get(Calendar.YEAR));
        cal2.set(Calendar.MONTH, cal1.get(Calendar.MONTH));
        cal2.set(Calendar.DAY_OF_MONTH, cal1.get(Calendar.DAY_OF_MONTH));
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);

        if (DaysToAdd > 0) {
            cal2.add(Calendar.DAY_OF_MONTH, DaysToAdd);
            return cal2.getTimeInMillis();
        } else
            return cal2.getTimeInMillis();
    }

    public String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        // getOffset at the present instant includes any DST in effect, unlike the raw offsets used
        // elsewhere.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Division of the int by a long truncates toward zero. +5:30 is 19,800,000 ms, giving
        // 19,800,000 / 3,600,000 = 5 and 330 % 60 = 30, so "05:30". For -3:30, -210 % 60 = -30,
        // and abs makes it 30; the sign is added on the next line.
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / ONE_HOUR), Math.abs((offsetInMillis / ONE_MINUTE) % 60));
        offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

    public String getDateTimeByCountryCityOrZone(String countryCityOrZone, String format) {

        if (format == null ||
                format.equals("") ||
                format.equalsIgnoreCase("null"))
            format = "MM/dd/yyyy kk:mm:ss";

        // An unknown ID makes TimeZone.getTimeZone return GMT rather than fail.
        TimeZone tz = TimeZone.getTimeZone(countryCityOrZone);
        SimpleDateFormat destFormat = new SimpleDateFormat(format);

        Calendar utcCal = Calendar.getInstance(tz);

        // The instant is the present moment; the zone set on the formatter decides the printed
        // wall-clock time.
        destFormat.setTimeZone(tz);

        return destFormat.format(utcCal.getTime());
    }

    /**
     * True only when the first date is strictly earlier. Equal dates, a null string or a parse
     * failure give false. A null dateFormat throws from the constructor, outside the try.
     */
    public boolean compareDates(String dateString1, String dateString2, String dateFormat) {
        boolean before = false;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        if (dateString1 != null && dateString2 != null) {
            try {
                Date date1 = sdf.parse(dateString1);
                Date date2 = sdf.parse(dateString2);

                int compare = date1.compareTo(date2);
                if (compare < 0)
                    before = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return before;
    }


    /**
     * Equality holds at the pattern's precision: fields absent from the pattern take defaults, so
     * "yyyy-MM-dd" compares whole days only. Null or unparsable input gives false.
     */
    public boolean areDatesEqual(String dateString1, String dateString2, String dateFormat) {
        boolean isSameDAte = false;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        if (dateString1 != null && dateString2 != null) {
            try {
                Date date1 = sdf.parse(dateString1);
                Date date2 = sdf.parse(dateString2);

                int compareDate = date1.compareTo(date2);
                if (compareDate == 0)
                    isSameDAte = true;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isSameDAte;
    }

    /**
     * Returns now.compareTo(date): positive when the given time is past, negative when future, and
     * 0 when equal at the pattern's precision or on any failure.
     */
    public int compareWithCurrentDateTime(String dateString1, String dateFormat) {
        int compare = 0;
        try {

            Date date1;

            if (TextUtils.isEmpty(dateFormat))
                dateFormat = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat sdfEnglish = new SimpleDateFormat(dateFormat);
            date1 = sdfEnglish.parse(dateString1);

            // Formatting the current time and parsing it back truncates it to the same precision
            // as dateString1 before comparing.
            String currentDate = getCurrentDateTime(dateFormat);

            compare = sdfEnglish.parse(currentDate).compareTo(date1);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return compare;
    }

    /**
     * Shifts a date-time string by a signed "H:MM" amount: "+02:30" adds 2 h 30 min, "-02:30"
     * subtracts it, and an unsigned time adds. Returns "" for empty input or any failure.
     */
    public String addSubstractTwoDates(String date, String time, String dateTimeFormat) {

        String result = "";
        try {
            if (TextUtils.isEmpty(dateTimeFormat) || dateTimeFormat.equalsIgnoreCase("null"))
                dateTimeFormat = "MM/dd/yyyy kk:mm:ss";

            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {

                if (date.startsWith("+")) {
                    // replace removes every occurrence of the sign character, not only the leading
                    // one.
                    date = date.replace("+", "");
                }
                if (date.startsWith("-")) {
                    date = date.replace("-", "");
                }

                boolean isAddTimeToDate = true;

                if (time.startsWith("+")) {
                    time = time.replace("+", "");
                } else if (time.startsWith("-")) {
                    time = time.replace("-", "");
                    isAddTimeToDate = false;
                }

                // An unparsable date yields null here and then null from addSubtractTimeWithDate;
                // formatting that throws, and the catch leaves the result "".
                Date datetTime = convertStringToDate(date, dateTimeFormat);
                Date finalTime = addSubtractTimeWithDate(datetTime, time, isAddTimeToDate);

                SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat);
                result = format.format(finalTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * time must hold at least hours and minutes separated by ':'; seconds, if present, are
     * ignored. A missing field or non-digit text throws to the caller. An empty time or null date
     * returns null.
     */
    public Date addSubtractTimeWithDate(Date date, String time, boolean isAddTimeToDate) {

        Date finalTime = null;
        if (!TextUtils.isEmpty(time) && date != null) {
            String timr[] = time.split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            if (isAddTimeToDate) {
                // Adding to HOUR gives the same result as HOUR_OF_DAY, and overflow carries into
                // the date: 23:00 plus 2:00 gives 01:00 the next day.
                calendar.add(Calendar.HOUR, Integer.parseInt(timr[0]));
                calendar.add(Calendar.MINUTE, Integer.parseInt(timr[1]));
            } else {
                calendar.add(Calendar.HOUR, -Integer.parseInt(timr[0]));
                calendar.add(Calendar.MINUTE, -Integer.parseInt(timr[1]));
            }

            finalTime = calendar.getTime();


        }
        return finalTime;
    }


    /**
     * The result is negative when d2 is earlier than d1. A null argument throws
     * NullPointerException.
     */
    public int daysBetween(Date d1, Date d2) {
        // Local days: each zone offset is added, so a 23-hour day at a clock change counts whole.
        // Integer division truncates toward zero, so partial days are dropped, e.g. 36 hours gives
        // 1.
        return (int) ((d2.getTime() + TimeZone.getDefault().getOffset(d2.getTime()) - d1.getTime() - TimeZone.getDefault().getOffset(d1.getTime())) / ONE_DAY);
    }

    /**
     * nextInt(8999) returns 0 to 8998, so ids range from 1000 to 9998.
     */
    private int getRandomCalendarId() {
        Random rand = new Random();
        return rand.nextInt(8999) + 1000;
    }

    /**
     * Returns "" for null. Otherwise the value is printed by Date.toString(), re-parsed with an
     * English zone-aware pattern, and formatted as dd/MM/yyyy in the default zone. On a parse
     * failure the result stays "".
     */
    public String formatDate(Long src) {
        // DevLog.echo has an empty body, so these log calls have no effect.
        DevLog.echo(TAG, "formatDate() is called");
        String sendMsgTime = "";
        if (src == null) {
            return "";
        }
        Date inputDate = new Date(src);
        DevLog.echo(TAG, "inputDate : " + inputDate.toString());
        // The pattern matches Date.toString() output. The UTC zone on this formatter applies only
        // when the parsed text carries no zone.
        SimpleDateFormat sdfUtc = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        try {
            sendMsgTime = sdf.format(sdfUtc.parse(inputDate.toString()));
        } catch (ParseException e) {
            DevLog.echo(TAG, "e is : " + e);
            e.printStackTrace();
        }

        return sendMsgTime;
    }

    /**
     * Same path as formatDate, but the output adds the time after a comma with no space, e.g.
     * "dd/MM/yyyy,HH:mm". Null input gives "".
     */
    public String formatDateTime(Long src) {
        DevLog.echo(TAG, "formatDateTime() is called");
        String sendMsgTime = "";
        if (src == null) {
            return "";
        }
        Date inputDate = new Date(src);
        DevLog.echo(TAG, "inputDate : " + inputDate.toString());
        SimpleDateFormat sdfUtc = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd/MM/yyyy,HH:mm", Locale.ENGLISH);
        try {
            // A ParseException leaves sendMsgTime as "" after logging.
            sendMsgTime = sdf.format(sdfUtc.parse(inputDate.toString()));
        } catch (ParseException e) {
            DevLog.echo(TAG, "e is : " + e);
            e.printStackTrace();
        }

        return sendMsgTime;
    }
}
