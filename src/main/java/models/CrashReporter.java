/*
 * Builds a plain-text crash report for an exception when the object is constructed. The report
 * holds a timestamp, the default locale, device build properties, total and available bytes on the
 * data partition, and the full stack trace. The constructor runs buildReport once, which fills the
 * report and errorMessage fields; getReport and getErrorType only read them afterwards. A failure
 * while building is caught and logged rather than thrown, and if it happens before the final
 * assignments both fields stay empty strings.
 */
package models;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

import exception.ExceptionConstants;

@SuppressWarnings("deprecation")
public class CrashReporter {
	private String report = "";
	private String errorMessage = "";

	public CrashReporter(final Exception e) {
		buildReport(e);
	}

	private long availableBytes(final StatFs stat) {
		long blockSize;
		blockSize = stat.getBlockSize();
		// getAvailableBlocks returns an int but blockSize is a long, so the product is computed as
		// a long. For example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which would
		// overflow an int.
		return stat.getAvailableBlocks() * blockSize;
	}

	private void buildReport(final Exception e) {
		try {
			StringBuilder report = new StringBuilder();
			Date curDate = new Date();
			report.append("Error Report collected on : ");
			report.append(curDate.toString());
			report.append('\n');
			report.append('\n');
			report.append("Informations :");
			report.append('\n');
	        appendDeviceInfo(report);

			report.append('\n');
			report.append('\n');
			report.append("Stack:\n");

			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			report.append(result.toString());
			printWriter.close();

			report.append('\n');
			report.append("**** End of crash Report ***");
			// The report field is assigned before the message is read; an exception without a
			// localized message falls back to its class name.
			this.report = report.toString();
			final String message = e.getLocalizedMessage();
			errorMessage = message != null ? message : e.getClass().getName();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Throwable th) {
			Log.e(ExceptionConstants.class.getName(), "un expected error", th);
		}
	}

	private void appendDeviceInfo(final StringBuilder report) {
		report.append("Locale: ");
		report.append(Locale.getDefault());
		report.append('\n');
		report.append("Phone Model: ");
		report.append(android.os.Build.MODEL);
		report.append('\n');
		report.append("Android Version: ");
		report.append(android.os.Build.VERSION.RELEASE);
		report.append('\n');
		report.append("Board: ");
		report.append(android.os.Build.BOARD);
		report.append('\n');
		report.append("Brand: ");
		report.append(android.os.Build.BRAND);
		report.append('\n');
		report.append("Device: ");
		report.append(android.os.Build.DEVICE);
		report.append('\n');
		report.append("Host: ");
		report.append(android.os.Build.HOST);
		report.append('\n');
		report.append("ID: ");
		report.append(android.os.Build.ID);
		report.append('\n');
		report.append("Model: ");
		report.append(android.os.Build.MODEL);
		report.append('\n');
		report.append("Product: ");
		report.append(android.os.Build.PRODUCT);
		report.append('\n');
		report.append("Type: ");
		report.append(android.os.Build.TYPE);
		report.append('\n');
		final StatFs stat = createStatFs();
		report.append("Total Internal memory: ");
		report.append(totalBytes(stat));
		report.append('\n');
		report.append("Available Internal memory: ");
		report.append(availableBytes(stat));
		report.append('\n');
	}

	@SuppressWarnings("deprecation")
	private long totalBytes(final StatFs stat) {
		long blockSize;
		blockSize = stat.getBlockSize();
		return stat.getBlockCount() * blockSize;
	}

	@SuppressWarnings("deprecation")
	private StatFs createStatFs() {
		// The statistics are taken for the data directory, so both memory figures describe
		// internal storage.
		final File path = Environment.getDataDirectory();
		return new StatFs(path.getPath());
	}

	public String getReport() {
		return report;
	}

	public String getErrorType() {
		// Returns the text before the first colon. A message "Timeout: 30s" gives "Timeout", while
		// a class-name fallback such as "java.lang.IllegalStateException" has no colon and comes
		// back whole. An empty message gives an empty string.
		return errorMessage.split(":")[0];
	}

}
