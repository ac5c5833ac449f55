/*
 * Static helpers for an Android payment app: device network details (GSM cell id, IP addresses,
 * connectivity), one shared progress dialog, amount formatting, reading asset text, a
 * letter-and-digit code built from number pairs and a QR number, an input filter for EditText, and
 * custom centered toasts. Most helpers stand alone. The connected paths are: readAssetFile feeds
 * readStream, computeProductCode encodes its digits through toAlphabetCode, and both toast methods
 * load their font through getZawgyiTypeface. showProgressDialog and dismissProgressDialog share
 * the static progressDialog and its owner context. Several methods catch errors and return a
 * fallback value such as 0, null, an empty string or false.
 */
package com.seltatra.paymentgateway.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltatra.paymentgateway.R;
import com.seltatra.paymentgateway.customView.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <h>AppUtils</h>
 * <p>
 * AppUtils contains MOST common functions which is useful through the project.
 * </p>
 */

public class AppUtils implements CountryFlagConstants {

    /**
     * <p>
     * getCellId
     * </p>
     * <p>
     * getCellId returns the GSM cell id of the device when both location
     * permissions are granted, else 0
     * </p>
     */
    public static int getCellId(Context context) {
        // cellId stays 0 unless every step below succeeds, so 0 is returned both when permissions
        // are missing and when the lookup fails.
        int cellId = 0;
        try {
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Both fine and coarse location must be granted. If either is denied, the lookup is
            // skipped and 0 is returned.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The cast expects a GSM cell location. Any other kind makes the cast throw, and a
                // null location makes getCid throw. Both are caught below and give 0.
                GsmCellLocation cellLocation = (GsmCellLocation) tel
                        .getCellLocation();
                cellId = cellLocation.getCid();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any Exception, including a null telephony service, ends here with 0. Other
            // Throwables are dropped and the method returns cellId, which is still 0 at that point
            // because the assignment is the last step.
            return 0;
        } catch (Throwable e) {
        }
        return cellId;
    }

    /**
     * <p>
     * getLocalIpAddress
     * </p>
     * <p>
     * getLocalIpAddress() use to get device current Ip Address
     * </p>
     *
     * @return the first non-loopback address, or null
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces are walked in the order the platform enumerates them. With several active
            // interfaces, the address chosen depends on that order.
            ArrayList nilist = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (Iterator iterator = nilist.iterator(); iterator.hasNext();) {
                NetworkInterface ni = (NetworkInterface) iterator.next();
                ArrayList ialist = Collections.list(ni.getInetAddresses());
                for (Iterator iterator2 = ialist.iterator(); iterator2.hasNext();) {
                    final InetAddress address = (InetAddress) iterator2.next();
                    // The first non-loopback address wins, whether IPv4 or IPv6. null is returned
                    // when every address is loopback or when enumeration throws.
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * <p>
     * getWifiIpAddress
     * </p>
     * <p>
     * getWifiIpAddress() use to get device current Wifi-IP Address
     * </p>
     *
     * @return the Wifi IP address, or empty on error
     */
    public static String getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the Wifi service or its connection info throws, for example on a null
        // manager.
        return "";
    }

    /**
     * <p>
     * dismissProgressDialog
     * </p>
     * <p>
     * dismissProgressDialog dismisses the progress dialog if it is showing
     * and clears it
     * </p>
     */
    public static void dismissProgressDialog() {
        // dismiss is attempted only for a dialog that is showing. A dialog that was created but
        // never shown is simply dropped by the nulling below.
        if (null != progressDialog && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (final  IllegalArgumentException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // finally clears the field even when dismiss throws, so a dialog that failed to
                // close is not handed out again.
                progressDialog = null;
            }
        }
        progressDialog = null;
        // Clearing the owner together with the dialog makes the next showProgressDialog call build
        // a fresh dialog for whatever context it receives.
        progressDialogOwner = null;
    }

    /******************************************************
     *********************  Progress Dialog  *************
     *****************************************************/

    public static ProgressDialog progressDialog;
    /**
     * Holds the Context that created progressDialog, compared by identity in showProgressDialog.
     * It keeps that context referenced until dismissProgressDialog clears it.
     */
    private static Context progressDialogOwner;
    /**
     * A single static dialog is shared across callers. It is bound to the context that created
     * it and is recreated when a different context calls.
     */
    public static ProgressDialog showProgressDialog(final Context context, final String strMessage, final boolean isCancelable) {
        // A null context returns the current shared dialog, which may be null, without changing
        // anything.
        if (context != null) {
            try {
                // The check is by identity, so a different Context instance tears the old dialog
                // down first, even another instance of the same Activity class.
                if (progressDialog != null && progressDialogOwner != context)
                    dismissProgressDialog();
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context
                            , R.style.MyTheme);
                    progressDialogOwner = context;
                }

                // The cancel flags are set only when the dialog is not already showing. A second
                // call with a different isCancelable leaves a visible dialog unchanged.
                if (!progressDialog.isShowing()) {
                    progressDialog.setCanceledOnTouchOutside(isCancelable);
                    progressDialog.setCancelable(isCancelable);
                    // Only an Activity that is not finishing can host the window. For any other
                    // Context the dialog is created and returned but not shown.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        progressDialog.show();
                    }
                }
            } catch (final WindowManager.BadTokenException e) {
                // BadTokenException is raised when the window token is no longer valid. It is
                // logged here and the dialog object is still returned.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Callers get the shared instance, so any other caller can close it at any time through
        // dismissProgressDialog.
        return progressDialog;
    }

    /**===
     * getZeroNineText
     *
     * @return returns the text "09" in black
     */
    public static CharSequence getZeroNineText() {
        // Each digit gets its own black span. TextUtils.concat keeps those spans, so the result is
        // a styled CharSequence "09" rather than a plain String.
        SpannableString s1 = new SpannableString("0");
        s1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s2 = new SpannableString("9");
        s2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return TextUtils.concat(s1, s2);
    }

    public static String readAssetFile(Context ctx, String filename) throws IOException {
        // An IOException from opening the asset reaches the caller, while errors during reading
        // are handled inside readStream.
        return readStream(ctx.getAssets().open(filename));
    }

    public static String readStream(InputStream is) {
        // No charset is given, so the bytes are decoded with the platform default charset.
        InputStreamReader is_reader = new InputStreamReader(is);
        StringBuilder sb = new StringBuilder();
        try {
            // Reads in chunks of up to 10000 chars and appends only the count actually read, so a
            // short last chunk adds no stale buffer content.
            char[] buf = new char[10000];
            int read;
            while ((read = is_reader.read(buf)) != -1) {
                sb.append(buf, 0, read);
            }
        } catch (Exception e) {
            // A read failure is logged and the text read so far is returned. A truncated result
            // looks the same as a complete one to the caller.
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case, including the stream passed in by the
                // caller, so it cannot be read again afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String formatAmount(String amount) {
        // Empty input is returned unchanged. A null amount throws here.
        if (!amount.equals("")) {
            if (amount.contains(",")) {
                // Grouping commas are stripped so that already formatted text can be formatted
                // again: "1,234" becomes "1234".
                amount = amount.replaceAll(",", "");
            }
            // Non-numeric text throws NumberFormatException to the caller.
            Double doubleVal = Double.parseDouble(amount);
            // The pattern has no fraction digits, so only the integer part is printed, grouped by
            // thousands with Locale.US commas.
            String format = "#,###,###,###";
            DecimalFormat formatCurrecny = (DecimalFormat) NumberFormat
                    .getInstance(Locale.US);
            formatCurrecny.applyPattern(format);
            // the decimal part is appended as typed, so the integer part must not be rounded up
            formatCurrecny.setRoundingMode(RoundingMode.DOWN);
            String formattedAmount;
            // Example: "1234567.89" parses to 1234567.89 and formats as "1,234,567". The text from
            // the last dot onward, ".89", is appended, giving "1,234,567.89". A trailing dot is
            // kept as typed, so "12." gives "12.".
            if (amount.contains(".")) {
                int index = amount.lastIndexOf(".");
                String subStr = amount.substring(index, amount.length());
                formattedAmount = formatCurrecny.format(doubleVal) + subStr;
            } else {
                formattedAmount = formatCurrecny.format(doubleVal);
            }

            return formattedAmount;
        }
        return amount;
    }

    /**
     * isNetworkConnected
     * <p>isNetworkConnected check the network connection is available!!!</p>
     *
     * @param ctx Context of the application
     * @return true if the network is connected else false.
     */
    public static boolean isNetworkConnected(final Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Every network the manager reports is checked. Any one in the CONNECTED state counts,
            // while CONNECTING and other states do not.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Also reached when the service or its network list is null.
        return false;
    }

    /**
     * Computes a character code from the input and the qrCode.
     * Input is a list of number pairs "a-b" joined by "&".
     *
     * @param input String
     * @return the interleaved character code, or empty if the numbers cannot be parsed
     */
    public static String computeProductCode(String input, String qrCode) {
        // Worked example: input "1-2&3-4" gives 3*1+2+1=6 and 3*3+4+1=14, so result is "614". With
        // qrCode "5", product is 3070, productTail is "070" and reversedTail is "070". The codes are
        // "GCG" and "AIC", so the output is "G0AC7IG0C".
        int len = input.length();
        // result collects the pair codes as concatenated decimal digits. With empty input it stays
        // empty.
        String result = "";
        if (len > 0) {
            String pairs[];
            String pairParts[];
            // Each pair "a-b" yields multiplier*a+b+1. For example, "2-5" gives 3*2+5+1=12, which
            // contributes the two digits "12".
            int multiplier = 3;
            int pairCode = 0;
            pairs = input.split("&");
            for (String pair : pairs) {
                pairParts = pair.split("-");
                pairCode = multiplier * Integer.parseInt(pairParts[0]) + Integer.parseInt(pairParts[1]) + 1;
                result += String.valueOf(pairCode);
            }
        }
        String product = "";
        try {
            // Long.valueOf rejects an empty result, a non-numeric qrCode, or a number too large
            // for a long. Each of these leaves product empty, so the method returns "".
            long resultNumber = Long.valueOf(result);
            long qrNumber = Long.valueOf(qrCode);
            product = String.valueOf(resultNumber * qrNumber);
        } catch (NumberFormatException nfe) {
        }
        if (product.isEmpty()) {
            return "";
        }
        // Only the last result.length() digits of the product are kept, leading zeros included, so
        // the tail lines up digit by digit with result.
        String productTail = product.substring(product.length() - result.length());
        // The reversed tail is encoded separately. Because toAlphabetCode adds each position, the
        // same digit can map to different letters depending on its place.
        String reversedTail = new StringBuilder(productTail).reverse().toString();
        char[] tailDigits = productTail.toCharArray();
        char[] resultCodes = AppUtils.toAlphabetCode(result).toCharArray();
        char[] reversedTailCodes = AppUtils.toAlphabetCode(reversedTail).toCharArray();

        String code = "";
        // Relies on resultCodes, tailDigits and reversedTailCodes having equal length. That holds
        // only while every digit plus its position stays within 0..20 in toAlphabetCode.
        for (int i = 0; i < resultCodes.length; i++)
            code += resultCodes[i] + "" + tailDigits[i] + "" + reversedTailCodes[i];
        // Each output triple is a letter from result, the raw tail digit, then a letter from the
        // reversed tail. An n-digit result with full-length codes therefore gives 3n characters.
        return code;
    }

    /**
     * toAlphabetCode(String digits)
     * <p>
     * changes the code into character: each digit plus its position
     * maps 0-9 to A-J and 10-20 to a-k
     * </p>
     *
     * @param digits String
     * @return changed input string
     */
    public static String toAlphabetCode(String digits) {
        int len = digits.length();
        String letters = "";
        for (int i = 0; i < len; i++) {
            String alphabetCode = "";
            // The position i is added to the value before the lookup. For example, "99" gives
            // 9+0=9 "J", then 9+1=10 "a", so "Ja". getNumericValue also rates letters, so 'a'
            // counts as 10, and a symbol with no numeric value gives -1.
            int n = Character.getNumericValue(digits.charAt(i));
            // A sum outside 0..20 matches no case and adds nothing. A digit 9 at position 12 (sum
            // 21) is dropped, and the output comes out shorter than the input.
            switch ((n + i)) {
                case 0:
                    alphabetCode = "A";
                    break;
                case 1:
                    alphabetCode = "B";
                    break;
                case 2:
                    alphabetCode = "C";
                    break;
                case 3:
                    alphabetCode = "D";
                    break;
                case 4:
                    alphabetCode = "E";
                    break;
                case 5:
                    alphabetCode = "F";
                    break;
                case 6:
                    alphabetCode = "G";
                    break;
                case 7:
                    alphabetCode = "H";
                    break;
                case 8:
                    alphabetCode = "I";
                    break;
                case 9:
                    alphabetCode = "J";
                    break;
                case 10:
                    alphabetCode = "a";
                    break;
                case 11:
                    alphabetCode = "b";
                    break;
                case 12:
                    alphabetCode = "c";
                    break;
                case 13:
                    alphabetCode = "d";
                    break;
                case 14:
                    alphabetCode = "e";
                    break;
                case 15:
                    alphabetCode = "f";
                    break;
                case 16:
                    alphabetCode = "g";
                    break;
                case 17:
                    alphabetCode = "h";
                    break;
                case 18:
                    alphabetCode = "i";
                    break;
                case 19:
                    alphabetCode = "j";
                    break;
                case 20:
                    alphabetCode = "k";
                    break;
            }
            letters += alphabetCode;
        }
        return letters;
    }

    public static void setRestrictedInputFilter(EditText et, int maxLength) {
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        // The whole inserted chunk is rejected if it contains any listed symbol: pasting "ab#c"
        // inserts nothing, not "abc".
        InputFilter specialCharFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String checkString;
                for (int i = start; i < end; i++) {
                    checkString = String.valueOf(source.charAt(i));
                    if (checkString.equalsIgnoreCase("/")
                            || checkString.equalsIgnoreCase("%")
                            || checkString.equalsIgnoreCase("#")
                            || checkString.equalsIgnoreCase("&")
                            || checkString.equalsIgnoreCase("\\")
                            || checkString.equalsIgnoreCase(";")
                            || checkString.equalsIgnoreCase("<")
                            || checkString.equalsIgnoreCase(">")
                            || checkString.equalsIgnoreCase("?")
                            || checkString.equalsIgnoreCase("[")
                            || checkString.equalsIgnoreCase("]")
                            || checkString.equalsIgnoreCase("\"")
                            || checkString.equalsIgnoreCase("^")
                            || checkString.equalsIgnoreCase("_")
                            || checkString.equalsIgnoreCase("|")
                            || checkString.equalsIgnoreCase("~")
                            || checkString.equalsIgnoreCase("@")
                            || checkString.equalsIgnoreCase("-")) {
                        // Returning an empty string replaces the inserted text with nothing,
                        // leaving the existing field content as it was.
                        return "";
                    }
                }

                // null accepts the inserted text unchanged.
                return null;
            }
        };
        // setFilters replaces any filters already on the field. Filters run in array order, so the
        // length cap trims first. With maxLength 3 on an empty field, pasting "abc#" is cut to
        // "abc" and then accepted, while pasting "ab#" is rejected.
        et.setFilters(new InputFilter[]{lengthFilter,
                specialCharFilter});

    }

    /**
     * show custom toast with a message resource
     *
     * @param context Context, resId int
     */
    public static void showToastResId(Context context, int resId, Boolean isPrimary) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        CustomTextView alertIcon = layout.findViewById(R.id.alertText);
        CustomTextView appTitle = layout.findViewById(R.id.appTitle);
        ImageView rectangleShape = layout.findViewById(R.id.alert_sms);
        ImageView alert = layout.findViewById(R.id.alert);
        ImageView threeLines = layout.findViewById(R.id.headertop_okdollor);
        ImageView alert_top = layout.findViewById(R.id.alert_top);
        CustomTextView appTitlesecond = layout.findViewById(R.id.appTitlesecond);
        LinearLayout layoutToast = layout.findViewById(R.id.layoutToast);
        CustomTextView textView = layout.findViewById(R.id.alertMsg);

        String text;
        // Both branches set the same background and text color and differ only in the icon
        // character: heavy exclamation mark for primary, warning sign otherwise. isPrimary is a
        // Boolean, so passing null throws when it is unboxed here.
        if (isPrimary) {
            layoutToast.setBackgroundResource(R.drawable.toast_rounded_corner);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            text = "\u2757";

        } else {
            layoutToast.setBackgroundResource(R.drawable.toast_rounded_corner);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            text = "\u26A0";

        }
        alertIcon.setText(text);
        threeLines.setVisibility(View.VISIBLE);
        textView.setText(resId);
        // The font is loaded from assets on every call through getZawgyiTypeface.
        textView.setTypeface(getZawgyiTypeface(context), Typeface.NORMAL);
        // The Toast uses the inflated custom view, is centered with no offset, and lasts the short
        // duration.
        Toast mToast = new Toast(context);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * show custom toast with a message text
     *
     * @param context Context, message String
     */
    public static void showToastMessage(Context context, String message, Boolean isPrimary) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        CustomTextView alertIcon = layout.findViewById(R.id.alertText);
        CustomTextView appTitle = layout.findViewById(R.id.appTitle);
        ImageView rectangleShape = layout.findViewById(R.id.alert_sms);
        ImageView alert = layout.findViewById(R.id.alert);
        ImageView threeLines = layout.findViewById(R.id.headertop_okdollor);
        ImageView alert_top = layout.findViewById(R.id.alert_top);
        CustomTextView appTitlesecond = layout.findViewById(R.id.appTitlesecond);
        LinearLayout layoutToast = layout.findViewById(R.id.layoutToast);
        CustomTextView textView = layout.findViewById(R.id.alertMsg);

        String text;
        if (isPrimary) {
            layoutToast.setBackgroundResource(R.drawable.toast_rounded_corner);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            text = "\u2757";

        } else {
            layoutToast.setBackgroundResource(R.drawable.toast_rounded_corner);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            text = "\u26A0";

        }
        alertIcon.setText(text);
        threeLines.setVisibility(View.VISIBLE);
        // The layout, icon choice and styling match showToastResId; only the message arrives as a
        // String instead of a resource id.
        textView.setText(message);
        textView.setTypeface(getZawgyiTypeface(context), Typeface.NORMAL);
        Toast mToast = new Toast(context);
        mToast.setView(layout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * getZawgyiTypeface
     * get zawgyi typeface
     *
     * @param context activity context
     * @return Typeface
     */
    public static Typeface getZawgyiTypeface(Context context) {
        // createFromAsset builds a new Typeface on each call. The file must sit at the root of the
        // app's assets.
        return Typeface.createFromAsset(context.getAssets(), "ZawgyiOne.ttf");
    }
    /**
     * check whether any running task has a base activity of this app
     *
     * @param context Context
     *                the context
     * @return true if its own else false
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for as many tasks as the platform will return.
            List<ActivityManager.RunningTaskInfo> runningTasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasksInfo) {
                // Package names are compared case-insensitively against each task's base activity,
                // and the first match ends the loop. A task of this app that is not on top still
                // counts as a match.
                if (context.getPackageName().equalsIgnoreCase(runningTaskInfo.baseActivity.getPackageName())) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }


}
