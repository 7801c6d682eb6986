package kd.scm.pssc.common.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 00:00:00.000 of the day of date.
     */
    public static Date getStartOfDay(Date date) {
        return getStartOrEndDate(date, false);
    }

    /**
     * The start of the day of date, or with end true its last millisecond (23:59:59.999).
     */
    public static Date getStartOrEndDate(Date date, boolean end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (end) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
        return calendar.getTime();
    }
}
