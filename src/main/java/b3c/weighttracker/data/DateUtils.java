/*
 * Converts millisecond timestamps to and from calendar fields and display strings, always in the
 * device's default time zone and, for names, the default locale. Each method builds its own
 * Calendar and, where needed, its own SimpleDateFormat, so no state is kept between calls.
 * WeightGrouper uses getMonth, getYear and monthStart to decide where one group ends and to date
 * each group.
 */
package b3c.weighttracker.data;

import android.annotation.SuppressLint;
import android.content.Context;

import b3c.weighttracker.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Classe Utilitaire Date
 */

public class DateUtils {

    // Return timestamp of first millisecond of specified month
    public static Long monthStart(int yyyy, int mm) {
        // mm is zero-based like Calendar.MONTH, and the lenient Calendar rolls 12 into January of
        // the following year.
        Calendar cal = Calendar.getInstance();
        cal.set(yyyy,mm,1,0,0,0);
        // set(year, month, day, hour, minute, second) leaves the milliseconds of the current time
        // in place, so they are cleared separately to land on the exact first millisecond.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // Format stored timestamp into string in format dd MMM yyyy
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Long timeLong)  {
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        format.setTimeZone(cal.getTimeZone());
        // The Long goes through Format.format(Object), which accepts any Number as milliseconds; a
        // null argument makes it throw IllegalArgumentException.
        return format.format(timeLong);
    }

    // return the meal label for a timestamp at 8, 14 or 20 hours, else an empty string
    public static String getMealLabel(Long timeLong, Context ctx) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        // Only the hour counts, so any time from 8:00 to 8:59 maps to the morning label.
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay == 8) {
            return ctx.getText(R.string.matin).toString();
        } else if (hourOfDay == 14) {
            return ctx.getText(R.string.midi).toString();
        } else if (hourOfDay == 20) {
            return ctx.getText(R.string.soir).toString();
        }
        return "";
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateWithPattern(Long timeLong, String pattern)  {
        Calendar cal = Calendar.getInstance();
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared.
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(cal.getTimeZone());
        return format.format(timeLong);
    }

    // format locale dependent day of week
    @SuppressLint("SimpleDateFormat")
    public static String formatWeekday(Long timeLong)  {
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("EEEE");
        format.setTimeZone(cal.getTimeZone());
        return format.format(timeLong);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMonthName(Long timeLong)  {
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("MMMM");
        format.setTimeZone(cal.getTimeZone());
        return format.format(timeLong);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDayOfMonth(Long timeLong)  {
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("dd");
        format.setTimeZone(cal.getTimeZone());
        return format.format(timeLong);
    }

    public static int getHourOfDay(Long timeLong) {
        Calendar cal = Calendar.getInstance();
        // Unboxing makes a null timeLong throw NullPointerException here and in the other getters.
        cal.setTimeInMillis(timeLong);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    // Get month number of stored timestamp from January = 0
    public static int getMonth(Long timeLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        return cal.get(Calendar.MONTH);
    }

    // Get year number in AD
    public static int getYear(Long timeLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        return cal.get(Calendar.YEAR);
    }

    // Get day number of the month from 1
    public static int getDayOfMonth(Long timeLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        // Calendar.DATE is the same field as DAY_OF_MONTH.
        return cal.get(Calendar.DATE);
    }
}
