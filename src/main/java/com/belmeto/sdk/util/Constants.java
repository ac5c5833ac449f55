/*
 * Shared string constants: SimpleDateFormat patterns for a date and for a 24-hour time, plus two
 * log file names.
 */
package com.belmeto.sdk.util;

public class Constants {

	public static final String DISPLAY_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DISPLAY_TIME_FORMAT_24 = "HH:mm:ss";


	public static final String APP_LOG_FILE = "GATLog";
	public static final String APP_LOG_FILE_OLD = "GatOldLog";
}
