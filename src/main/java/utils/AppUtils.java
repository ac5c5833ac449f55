/*
 * Stateless static helpers for an Android app: unit and date arithmetic, view capture and saving,
 * HTML text, price and duration formatting, resource, preference and package lookups, and keyboard
 * and theme choices. The class holds no fields, and each method takes what it needs from the
 * Context, View, ApplicationEnvironment or SharedPreferences passed in. captureView renders a
 * laid-out view into a bitmap that saveBitmapToFile can write as a JPEG and report by path. The
 * price formatters share one pattern: parse the amount string, format it with DecimalFormat, then
 * put the currency symbol before or after it with one space, as the environment's prefix flag
 * says.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.goautoticket.partners.R;
import com.belmeto.sdk.experimental.Events;
import com.belmeto.sdk.models.common.ApplicationEnvironment;
import com.belmeto.sdk.models.common.Currency;
import com.belmeto.sdk.util.Defaults;

import exception.ExceptionDetails;
import framework.FrameworkApplication;
import models.CrashReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AppUtils {


    /**
     * Scales by densityDpi over the 160 dpi baseline, so 16 dp on a 480 dpi screen gives 16 * 3 =
     * 48 px. The result is not rounded.
     */
    public static float dpToPx(float dp, Context context) {
        float density = (float) context.getResources().getDisplayMetrics().densityDpi;
        return dp * (density / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Integer division of the millisecond difference by 86,400,000 truncates toward zero, so 36
     * hours gives 1 and minus 36 hours gives -1. The result is positive when day1 is later.
     */
    public static int daysBetween(long day1, long day2) {
        return (int) ((day1 - day2) / (1000 * 60 * 60 * 24));
    }

    /**
     * Returns null for a null view or for one with zero width or height, which is the case before
     * layout. Otherwise the bitmap has the view's size in pixels.
     */
    public static Bitmap captureView(View v) {
        if (v != null && v.getHeight() > 0 && v.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888), v.getWidth(), v.getHeight(), true);

            FileLogger.appendLog(FrameworkApplication.getAppContext(), "view height" + v.getHeight() + "view width" + v.getWidth());
            FileLogger.appendLog(FrameworkApplication.getAppContext(), "bitmap height" + bitmap.getHeight() + "bitmap width" + bitmap.getWidth());


            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());

            Canvas canvas = new Canvas(bitmap);

            // The background, or plain white when there is none, is painted before the view
            // itself, so areas the view leaves transparent come out opaque.
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            v.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Escaped angle brackets are decoded and CDATA markers removed before parsing, so text such as
     * &lt;b&gt;Hi&lt;/b&gt; renders as bold Hi rather than as literal tags. A null argument throws
     * NullPointerException.
     */
    public static Spanned fromHtml(String data) {
        data = data.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("<![CDATA[", "")
                .replace("]]>", "")
        ;
        Spanned sp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(data);
        }
        return sp;
    }

    /**
     * Treats the argument as seconds and pads minutes and seconds to two digits, so 125 gives
     * 02:05. A negative value is made positive first, and zero keeps the default string.
     */
    public static String formatDuration(long duration) {
        String formattedDuration = "00:00:00";

        duration = duration * ((duration >= 0) ? 1 : -1);
        if (duration > 0) {
            long remaining = (duration % 3600);
            long minutes = remaining / 60;
            long seconds = remaining % 60;

            formattedDuration = ((minutes < 10) ? "0" : "") + String.valueOf(minutes) +
                    ":" +
                    ((seconds < 10) ? "0" : "") + String.valueOf(seconds);
        }
        return formattedDuration;
    }

    /**
     * Reads the photo thumbnail URI from the first row of the device owner's profile contact. It
     * returns null if that read throws, for example on an empty profile where moveToFirst leaves
     * no current row.
     */
    public static String getProfilePhotoUri(Context context) {
        String profile_post_uri = null;
        Cursor cursor;

        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        String[] colNames = cursor.getColumnNames();
        cursor.moveToFirst();
        int pos = cursor.getPosition();

        try {
            profile_post_uri = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI));
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter reporter = new CrashReporter(ex);
            // Failures are also wrapped in a CrashReporter and published as an
            // onCreateNewException event, so callers only see the null result.
            Events.getInstance().invoke("onCreateNewException", new ExceptionDetails(reporter.getErrorType(), reporter.getReport()));
        } finally {
            cursor.close();
        }
        return profile_post_uri;
    }

    /**
     * Writes the bitmap as a quality-40 JPEG to folder/viewName under the app's external files
     * directory, replacing any file of that name. A null bitmap or a failed write returns null
     * instead of the path.
     */
    public static String saveBitmapToFile(Context context, Bitmap bm, String folder, String viewName) {
        String path = null;

        if (bm != null) {
            File folderPath = new File(context.getExternalFilesDir(null), folder);
            folderPath.mkdirs();
            File file = new File(folderPath, viewName);
            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 40, out);
                out.flush();
                out.close();
                // The media scan runs only after the stream is closed, so the scanner sees the
                // whole file, which it indexes as image/jpeg.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                path = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * getIdentifier yields 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException. That exception is caught, so the method returns an empty string
     * instead.
     */
    public static String getStringByName(Context context, String name) {
        try {
            int stringId = context.getResources().getIdentifier(
                    name, "string",
                    context.getPackageName()
            );
            String theString = context.getResources().getString( stringId);
            return theString;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Formats with thousands grouping and up to four decimals, or as a whole number when the
     * environment rounds off, and adds the portal currency symbol. A null environment gives an
     * empty string, and text that is not a number throws NumberFormatException.
     */
    public static String formatPrice(ApplicationEnvironment env, String price) {
        String returnString = "";
        if (env != null) {
            boolean isPrefix = env.isCurrencyPrefix();
            String formatedPrice = null;

            if (env.isRoundOff()) {
                // Trailing zeros are trimmed only when a decimal point is present, so 100 stays
                // 100 while 1234.50 becomes 1234.5 and 12.0 becomes 12.
                if (price.indexOf(".") >= 0) {
                    // remove trailing zeros
                    price = price.replaceAll("0*$", "");
                    // remove trailing .
                    price = price.replaceAll("\\.$", "");
                }
                // Math.round rounds half up to a long before formatting, so 1234.5 gives 1,235.
                formatedPrice = (new DecimalFormat("##,###.####")).format(Math.round(Double.parseDouble(price)));
            } else {
                // Up to four decimals are kept and trailing zeros dropped, so 1234.5678 gives
                // 1,234.5678 and 1234.50 gives 1,234.5.
                formatedPrice = (new DecimalFormat("##,###.####")).format(Double.parseDouble(price));
            }
            String currencyText = env.getPortalCurrency().getSymbol();
            if (isPrefix) {
                returnString = new StringBuilder().append(currencyText).append(" ").append(formatedPrice).toString();
            } else {
                returnString = new StringBuilder(formatedPrice).append(" ").append(currencyText).toString();
            }
        }
        return returnString;
    }

    /**
     * Uses the pattern #.##, with no grouping and at most two decimals, so 1234.5 gives 1234.5 and
     * 7.0 gives 7. The round-off setting is not applied here.
     */
    public static String formatPriceWithCurrencyCode(ApplicationEnvironment env, String price, String currencyCode) {
        String returnString = "";
        if (env != null) {
            boolean isPrefix = env.isCurrencyPrefix();
            String formatedPrice = (new DecimalFormat("#.##")).format(Double.parseDouble(price));
            String currencyText = currencyCode;
            // The first available currency whose ISO code matches case-insensitively supplies the
            // symbol. With no match, the code itself is shown, so an unknown code XYZ prints as
            // XYZ.
            for (Currency currency : env.getAvailableCurrencies()) {
                if (currency.getiSOCode().equalsIgnoreCase(currencyCode)) {
                    currencyText = currency.getSymbol();
                    break;
                }
            }

            if (isPrefix) {
                returnString = new StringBuilder().append(currencyText).append(" ").append(formatedPrice).toString();
            } else {
                returnString = new StringBuilder(formatedPrice).append(" ").append(currencyText).toString();
            }
        }
        return returnString;
    }

    /**
     * Handles the number like formatPrice, including the round-off path, but looks up the symbol
     * from the given currency code as formatPriceWithCurrencyCode does, falling back to the code
     * itself.
     */
    public static String formatPriceWithCurrencyCodePrefixed(String currencyCode, ApplicationEnvironment env, String amount) {
        String returnString = "";
        if (env != null) {
            boolean isPrefix = env.isCurrencyPrefix();
            String formatedPrice = null;

            if (env.isRoundOff()) {
                if (amount.indexOf(".") >= 0) {
                    // remove trailing zeros
                    amount = amount.replaceAll("0*$", "");
                    // remove trailing .
                    amount = amount.replaceAll("\\.$", "");
                }
                formatedPrice = (new DecimalFormat("##,###.####")).format(Math.round(Double.parseDouble(amount)));
            } else {
                formatedPrice = (new DecimalFormat("##,###.####")).format(Double.parseDouble(amount));
            }
            String currencyText = currencyCode;
            for (Currency currency : env.getAvailableCurrencies()) {
                if (currency.getiSOCode().equalsIgnoreCase(currencyCode)) {
                    currencyText = currency.getSymbol();
                    break;
                }
            }

            if (isPrefix) {
                returnString = new StringBuilder().append(currencyText).append(" ").append(formatedPrice).toString();
            } else {
                returnString = new StringBuilder(formatedPrice).append(" ").append(currencyText).toString();
            }
        }

        return returnString;
    }

    /**
     * Returns the number of whole years elapsed since the specified date
     * @param date source date to be converted
     * @return number of whole years
     */
    public static String yearsSince(Date date) {
        // Date.getYear counts from 1900, so any date before 1900 returns 0 without further work.
        if(date.getYear() < 0){
            return "0";
        }
        String result;
        Calendar today= Calendar.getInstance();
        Calendar then=  Calendar.getInstance();
        Calendar dateCalendar=  Calendar.getInstance();
        dateCalendar.setTime(date);

        // Only the calendar date is copied. The time of day does not affect the month and day
        // comparison.
        then.set(dateCalendar.get( Calendar.YEAR),
                dateCalendar.get( Calendar.MONTH),
                dateCalendar.get( Calendar.DATE));
        // Starting on March 11 with today on March 10, 24 years later, gives 23.
        int diffYear=today.get( Calendar.YEAR)-then.get( Calendar.YEAR);
        // The month difference decides whether this year's anniversary has passed. The day of
        // month is compared only when both months are equal.
        int diffDay=(today.get( Calendar.MONTH)!=then.get( Calendar.MONTH))
                ? today.get( Calendar.MONTH)-then.get( Calendar.MONTH)
                : today.get( Calendar.DATE)-then.get( Calendar.DATE);
        int diff=diffYear;
        if(diffDay<0) diff--; //if we've not hit the day of the year for the start day yet we don't count a year.

        result= new Integer(diff).toString();
        return result;
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }
    /**
     * Hides the soft keyboard for the window that holds the view; a null view does nothing.
     */
    public static void hideKeyboard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the flag on the view first and then on every descendant, depth first, so a disabled
     * container also disables all nested children.
     */
    public static void setEnabledRecursively(View v, boolean enabled) {
        v.setEnabled(enabled);
        if(v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            for(int i = 0; i< vg.getChildCount(); i++) {
                setEnabledRecursively(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Returns {day, month, year}, in that order, with the month zero-based as Calendar counts it,
     * so March comes back as 2.
     */
    public static int[] parseDateParts(String fromDate, String format) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Defaults.getDateFromYYYYMMDDString(fromDate, format));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day =  cal.get(Calendar.DAY_OF_MONTH);
        int[] dateParts = {day, month, year};
        return dateParts;
    }

    /**
     * Returns the stored sub-application id only when the isglobalAgent resource is true and the
     * stored value is non-empty. Otherwise it returns the id resource matching an app_type of b2b,
     * b2c or preprod_b2c, compared case-insensitively, or null for any other app type.
     */
    public static String getApplicationId(Context context) {
        String id = PrefsHelper.getInstance(context).getString("SUB_APP_ID", "app_id_preferences");
        if (!"true".equalsIgnoreCase(context.getString(R.string.isglobalAgent)) || (id == null || id.isEmpty())) {
            int resourceId;
             if (context.getString(R.string.app_type).equalsIgnoreCase("b2b")) {
                 resourceId = R.string.application_id_b2b;
             } else if (context.getString(R.string.app_type).equalsIgnoreCase("b2c")) {
                 resourceId = R.string.application_id_b2c;
             } else if (context.getString(R.string.app_type).equalsIgnoreCase("preprod_b2c")) {
                 resourceId = R.string.application_id_b2c_preprod;
             } else {
              return null;
             }
            return context.getString(resourceId);
        } else {
            return id;
        }
    }

    /**
     * Both branches format with grouping and exactly four decimals, so 1234.5 gives 1,234.5000 and
     * 12 gives 12.0000. The symbol is placed as in formatPrice.
     */
    public static String formatPriceWithFourDecimals(ApplicationEnvironment env, String price) {
        String returnString = "";
        if (env != null) {
            boolean isPrefix = env.isCurrencyPrefix();
            String formatedPrice = null;

            if (env.isRoundOff()) {
                if (price.indexOf(".") >= 0) {
                    // remove trailing zeros
                    price = price.replaceAll("0*$", "");
                    // remove trailing .
                    price = price.replaceAll("\\.$", "");
                }
                formatedPrice = (new DecimalFormat("###,###,###.0000")).format(Double.parseDouble(price));
            } else {
                formatedPrice = (new DecimalFormat("###,###,###.0000")).format(Double.parseDouble(price));
            }
            String currencyText = env.getPortalCurrency().getSymbol();
            if (isPrefix) {
                returnString = new StringBuilder().append(currencyText).append(" ").append(formatedPrice).toString();
            } else {
                returnString = new StringBuilder(formatedPrice).append(" ").append(currencyText).toString();
            }
        }
        return returnString;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so hELLO becomes Hello. Null or
     * empty input gives an empty string.
     */
    public static String capitalize(String string) {
        if (!TextUtils.isEmpty(string)) {
            return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Returns whether the package manager knows the package name. A missing package also shows a
     * long toast, so call this on a thread with a Looper, such as the main thread.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            found = info.packageName.equals(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "Ok$ App not found on device!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            found = false;
        }
        return found;
    }

    /**
     * Splits minutes into {days, hours, minutes}. For 1505 minutes, one day is taken, leaving 65,
     * then one hour, leaving 5, so the result is {1, 1, 5}.
     */
    public static int[] splitDuration(long minutes) {
        int[] times = new int[3]; //d,h,m
        if (minutes > 1 * 24 * 60) { //days
            times[0] = (int) minutes / (1 * 24 * 60);
            minutes = minutes - (times[0] * 1 * 24 * 60);
        }
        if (minutes > 1 * 60) { //hours
            times[1] = (int) minutes / (1 * 60);
            minutes = minutes - (times[1] * 1 * 60);
        }

        times[2] = (int) minutes; //mins
        return times;
    }

    /**
     * Adds up every value in the hotel_pax_preferences file, whatever its key. Values are read
     * through toString and parsed as integers, so any non-numeric value throws
     * NumberFormatException, and an empty file gives 0.
     */
    public static int getTotalPaxCount(Context context) {
        int totalPax = 0;
        SharedPreferences paxPreferences = context.getSharedPreferences("hotel_pax_preferences", Context.MODE_PRIVATE);
        Map<String, ?> prefs = paxPreferences.getAll();
        if (prefs != null) {
            for (Map.Entry<String, ?> prefEntry :
                    prefs.entrySet()) {
                String pax = prefEntry.getValue().toString();
                totalPax += Integer.parseInt(pax);
            }
        }
        return  totalPax;
    }

    /**
     * Zero parts are left out, so 1505 minutes gives 1d 1h 5m, 65 gives 1h 5m, and 0 gives an
     * empty string.
     */
    public static String formatDaysHoursMinutes(long minutes) {
        StringBuilder sb = new StringBuilder();
        int[] times = splitDuration(minutes);
        if (times[0] > 0) {
            sb.append(times[0] + "d ");
        }
        if (times[1] > 0) {
            sb.append(times[1] + "h ");
        }
        if (times[2] > 0) {
            sb.append(times[2] + "m");
        }
        return sb.toString();
    }

    /**
     * A plus sign anywhere in the number counts as present, so only numbers with no plus at all
     * get one at the front. Null input throws.
     */
    public static String addPlusPrefix(String phoneNumber) {
        if(!phoneNumber.contains("+")) {
            phoneNumber = "+"+phoneNumber;
        }
        return phoneNumber;
    }

    /**
     * Picks the activity theme from the isglobalAgent string resource: b2b, in any case, gives the
     * blue title-bar theme, and every other value ends at AppThemeActivity.
     */
    public static int getActivityTheme(Context context) {
        if ("true".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            if ("Blue".equalsIgnoreCase("")) {
                return  R.style.AppBlueThemeWithTitleBar;
            } else if ("Green".equalsIgnoreCase("")) {
                return R.style.AppGreenThemeWithTitleBar;
            } else if ("Yellow".equalsIgnoreCase("")) {
                return  R.style.AppYellowThemeWithTitleBar;
            }
        } else if ("b2b".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            return R.style.AppBlueThemeWithTitleBar;
        } else if ("b2b".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            return R.style.AppThemeActivity;
        }
        return R.style.AppThemeActivity;
    }

    /**
     * Mirrors getActivityTheme for screens without an action bar: b2b gives the blue no-title-bar
     * theme, and every other value ends at NoActionBar.
     */
    public static int getNoActionBarTheme(Context context) {
        if ("true".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            if ("Blue".equalsIgnoreCase("")) {
                return  R.style.AppBlueThemeNoTitleBar;
            } else if ("Green".equalsIgnoreCase("")) {
                return R.style.AppGreenThemeNoTitleBar;
            } else if ("Yellow".equalsIgnoreCase("")) {
                return  R.style.AppYellowThemeNoTitleBar;
            }
        } else if ("b2b".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            return R.style.AppBlueThemeNoTitleBar;
        } else if ("b2b".equalsIgnoreCase(context.getString(R.string.isglobalAgent))) {
            return R.style.NoActionBar;
        }
        return R.style.NoActionBar;
    }

    /**
     * Strips only the ordinary space character, leaving tabs and other whitespace. Null or empty
     * input is returned unchanged.
     */
    public static String removeSpaces(String str) {
        return (!TextUtils.isEmpty(str)) ? str.replace(" ", "") : str;
    }
}
