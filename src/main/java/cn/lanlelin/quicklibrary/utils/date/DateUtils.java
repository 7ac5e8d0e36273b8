package cn.lanlelin.quicklibrary.utils.date;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.utils.time.TimeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates in the device's time zone, "today" by the server's clock.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Today's date by server time, as yyyy-MM-dd. */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(TimeManager.getInstance().getCurrentTime());
    }

    /** A time given as yyyy-MM-dd HH:mm:ss (or as ms) in ms; 0 when empty or unreadable. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isTheSameDay(long time1, long time2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
