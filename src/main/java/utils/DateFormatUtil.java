/*
 * Formats the current local date as day, month and year separated by spaces, e.g. "05 03 2024".
 */
package utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtil {
    public static String getTodayDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
}
