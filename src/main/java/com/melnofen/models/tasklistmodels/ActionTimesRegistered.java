package com.melnofen.models.tasklistmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Hours a user registered on a task's action on one day. Sorted by dateDone, oldest first.
 */
public class ActionTimesRegistered implements Serializable, Comparable<ActionTimesRegistered> {

    /**
     * The day the hours were done, yyyy-MM-dd, from the server and when registered on the device.
     */
    @SerializedName("dateDone")
    @Expose
    private String dateDone;
    @SerializedName("hoursUsed")
    @Expose
    private String hoursUsed;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    @Override
    public String toString() {
        return "ActionTimesRegistered{" +
                "dateDone='" + dateDone + '\'' +
                ", hoursUsed='" + hoursUsed + '\'' +
                ", userId=" + userId +
                '}';
    }

    /**
     * Only the time of dateDone counts. Two entries on the same day compare as 0 whatever their
     * user or hours, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(ActionTimesRegistered other) {
        return Long.compare(toMillis(dateDone), toMillis(other.dateDone));
    }

    /**
     * Reads either date form; an empty or unreadable date counts as 0, so it sorts first.
     */
    private static long toMillis(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        // An all-digit value is read as epoch milliseconds, e.g. "86400000" gives 86400000.
        if (date.matches("\\d+")) {
            return Long.parseLong(date);
        }
        try {
            // A new SimpleDateFormat is made on each call because instances are not thread-safe.
            // The date is parsed at midnight in the device's default time zone. Locale.US keeps
            // digit parsing independent of the device language. Parsing is lenient, so
            // out-of-range months or days roll over instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public String getDateDone() {
        return dateDone;
    }

    public void setDateDone(String dateDone) {
        this.dateDone = dateDone;
    }

    public String getHoursUsed() {
        return hoursUsed;
    }

    public void setHoursUsed(String hoursUsed) {
        this.hoursUsed = hoursUsed;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
