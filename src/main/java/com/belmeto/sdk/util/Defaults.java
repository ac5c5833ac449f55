/*
 * Static date helpers built on Calendar and SimpleDateFormat: offsets from now, a cached year-1
 * default date, parsing of strings in several patterns, and formatting for display or for the
 * yyyy-MM-dd'T'HH:mm:ss app pattern. Parse helpers print the ParseException and return null
 * instead of throwing. The String overload of getFormatedDateTime parses and then formats through
 * the Date overload, while getMinDateTime and convertSeltaTraDateIntoAppDateFormat round-trip
 * through the app pattern. Every formatter is created per call with the default locale and time
 * zone.
 */
package com.belmeto.sdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Defaults {

    private static Date defaultDate = null;

    public static Date getBeforeYears(int years) {
        Calendar c = Calendar.getInstance();
        // Negates years, so a positive count moves back in time and a negative count moves
        // forward, mirroring getAfterYears.
        c.add(Calendar.YEAR, -years);
        return c.getTime();
    }

    public static Date getAfterYears(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }

    /**
     * @return cached date of January 1st, year 1, 00:00:00
     */
	public static Date getDate() {
		// Only the first call builds the value; later calls return the same shared Date instance.
		if (defaultDate == null) {
			Calendar cal = Calendar.getInstance();
			// Year 1, January 1st, 00:00:00.
			cal.set(1, Calendar.JANUARY, 1, 0, 0, 0);
			defaultDate = cal.getTime();
		}
		return defaultDate;
	}

	public static Date getDateFromYYYYMMDDString(String date, String format) {
		Date parsedDate = null;
		// An empty or null format falls back to yyyy-MM-dd.
		SimpleDateFormat parser = (TextUtils.isEmpty(format)) ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat(format);
		try {
			parsedDate = parser.parse(date);
		} catch ( ParseException e ) {
			e.printStackTrace();
		}
		return parsedDate;
	}
    public static String getDefaultFormattedDate(String format) {
        Date defaultDate = getDate();
        SimpleDateFormat parser = (TextUtils.isEmpty(format)) ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss") : new SimpleDateFormat(format);
        return parser.format(defaultDate);
    }

    public static String getFormatedDateTimeForDisplay(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String finalDay = dateFormat.format(date);
        // Date part as dd/MM/yyyy, then a space, then the 12-hour time from
        // getFormattedTimeHM12Hours.
        return finalDay + " " + getFormattedTimeHM12Hours(date);
    }

    public static String getFormatedDateTime(String date){
        // Parses with yyyy-MM-dd, and parse ignores any text after the date, so on success the
        // formatted result always has the time 00:00:00.
        Date dateValueDate = (date == null) ? null : Defaults.getDateFromYYYYMMDDString(date,null);
        if (dateValueDate == null) {
            return null;
        }

		return getFormatedDateTime(dateValueDate);
	}
	public static Date getAppFormatDate(String date){
		SimpleDateFormat parser =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date parsedDate = null;
		try {
			parsedDate = parser.parse(date);
		} catch ( ParseException e ) {
			e.printStackTrace();
		}
		return parsedDate;
	}
	public static String getFormatedDateTime(Date  dateValueDate){
        if (dateValueDate == null) {
            return null;
        }
        SimpleDateFormat format =null;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(dateValueDate);
        }

	public static String getFormattedDate(Date date,String format) {
		SimpleDateFormat dbDateFormat = (TextUtils.isEmpty(format)) ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat(format);
		return dbDateFormat.format(date);
	}

	public static String getFormattedDateWithMonthName(Date date) {
		SimpleDateFormat dbDateFormat = new SimpleDateFormat("dd MMM yyyy");
		return dbDateFormat.format(date);
	}

	public static String getFormattedTimeHM12Hours(Date date) {
		int hour = date.getHours();
		int minute = date.getMinutes();
		String AMPM = " AM";
		StringBuilder formattedTime = new StringBuilder();

		// Maps the 24-hour clock: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 drop by 12 as PM.
		// For example, 13:05 gives 01:05 PM and 9:07 gives 09:07 AM.
		if (hour == 12) {
			AMPM = " PM";
		} else if (hour > 12) {
			hour -= 12;
			AMPM = " PM";
		}

		if (hour == 0) {
			hour = 12;
		}
		// Pads single digits, so hours and minutes are always two characters wide.
		if (hour <= 9) {
			formattedTime.append("0");
		}
		formattedTime.append(hour).append(":");
		if (minute <= 9) {
			formattedTime.append("0");
		}
		formattedTime.append(minute).append(AMPM);

		return formattedTime.toString();
	}
	public static String getFormattedTimeHM(Date date) {
		SimpleDateFormat dbDateFormat = new SimpleDateFormat("HH:mm");
		return dbDateFormat.format(date);
	}
	public static String getFormattedTimeHMS(Date date) {
		SimpleDateFormat dbDateFormat = new SimpleDateFormat("HH:mm:ss");
		return dbDateFormat.format(date);
	}
    public static String getFormattedDateWithDay(Date date,String fmt) {

        // Prefixes the caller's pattern with E, which gives the abbreviated weekday name followed
        // by a comma.
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("E, "+fmt);
                return dbDateFormat.format(date);
    }

	public static Date getTodayDate(){
		Calendar cal = Calendar.getInstance();

		return cal.getTime();
	}

	public static Date getMinDateTime(Map<String, Date> mapType){

		// Collects the map values only; keys play no part in the result.
		List<Date> dateList = new ArrayList<Date>();
		for (Map.Entry<String, Date> entry : mapType.entrySet()) {

			dateList.add(entry.getValue());
		}

		SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String date = dbDateFormat.format(Collections.min(dateList));

		Collections.sort(dateList);

		// Returns the earliest date re-parsed from its app-pattern text, which drops milliseconds;
		// an empty map makes Collections.min throw NoSuchElementException before this line.
		return	Defaults.getAppFormatDate(dbDateFormat.format(dateList.get(0)));

	}
	public static Date convertSeltaTraDateIntoAppDateFormat(String strDate){
		Date dateFormatedDate = null;
		// Parses day, abbreviated month name and year using the default locale's month names, then
		// round-trips through the app pattern; a parse failure returns null.
		SimpleDateFormat seltaTraDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            dateFormatedDate = seltaTraDateFormat.parse(strDate);
			String strappFormatDate = Defaults.getFormatedDateTime(dateFormatedDate);
			dateFormatedDate = getAppFormatDate(strappFormatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatedDate;
	}
}
