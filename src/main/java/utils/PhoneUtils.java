/*
 * Static helpers for device and SIM information: counting and listing active subscriptions,
 * reading the SIM serial, device name, screen size, the default notification sound, and a snackbar
 * that opens the app's settings page. The subscription methods check READ_PHONE_STATE first and,
 * when it is missing, show a toast and return 0 or null instead of querying the platform.
 * simSerial is a process-wide value set and read only through setSimSerial and getSimSerial,
 * separate from getSimSerialNumber.
 */
package utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.widget.Toast;

import com.goautoticket.partners.R;

import framework.FrameworkAction;
import framework.FrameworkActionListener;
import framework.FrameworkActivity;

import models.SimInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtils {
    /**
     * Null until setSimSerial stores a value.
     */
    private static String simSerial;
    /**
     * Returns 0 both when no subscription is active and when the permission is missing; only the
     * toast tells the two apart.
     */
    public static int getSimCount(FrameworkActivity activity){
        SubscriptionManager subscriptionManager= SubscriptionManager.from(activity);
        int permissionCheck = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            @SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionList=subscriptionManager.getActiveSubscriptionInfoList();
            int count=0;
            // getActiveSubscriptionInfoList can return null when no SIM is active, which counts as
            // 0.
            if(subscriptionList!=null) count=subscriptionList.size();
            return count;
        }
        else{
            activity.showToast(activity.getString(R.string.error_provide_required_permission_to_function_app),Toast.LENGTH_SHORT);
        }
        return 0;
    }
    public static String getAndroidVersion() {
        return "android "+Build.VERSION.RELEASE;
    }

    /**
     * Returns null without READ_PHONE_STATE; only that permission decides the result.
     */
    public static String getSimSerialNumber(Context context){
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);
        int readPhoneStatePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        else{
            return tMgr.getSimSerialNumber();
        }
    }
    /**
     * The snackbar action opens this app's details page in system Settings, where permissions
     * denied earlier can be granted.
     */
    public static void showPermissionSnackBar(FrameworkActivity activity, String permissionText){
        activity.showSnackBar(permissionText, activity.getString(R.string.settings), new FrameworkActionListener() {
            @Override
            public void onFrameworkActionPerformed(FrameworkAction action, Object... params) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a "package:" URI for this app, which ACTION_APPLICATION_DETAILS_SETTINGS
                // needs to open the right page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }

        });
    }

    public static void setSimSerial(String number)
    {
        simSerial = number;
    }

    /**
     * A model that already starts with the manufacturer name (case-insensitive) is returned alone
     * to avoid repeating it, e.g. maker "acme" and model "acme X1" give "Acme X1", while model
     * "X1" gives "Acme X1" too.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Only the first character is uppercased and the rest left as is; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Labels each SIM "<display name> - SIM n" with n counting from 1 in the platform's list
     * order; returns an empty list when no SIM is active and null when the permission is missing,
     * so callers must handle both.
     */
    public static List<SimInfo> getSimDisplayList(FrameworkActivity activity){
        List<SimInfo> simInfoList=new ArrayList<>();
        SubscriptionManager subscriptionManager= SubscriptionManager.from(activity);
        int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            @SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionList=subscriptionManager.getActiveSubscriptionInfoList();
            if(subscriptionList!=null&&subscriptionList.size()>0){
                int index=1;
                for(SubscriptionInfo subscriptionInfo:subscriptionList){
                    String carrier=subscriptionInfo.getDisplayName()+" - SIM "+index;
                    String iccId=subscriptionInfo.getIccId();
                    simInfoList.add(new SimInfo(carrier,iccId));
                    index++;
                }
            }
        }
        else{
            activity.showToast(activity.getString(R.string.error_provide_required_permission_to_function_app),Toast.LENGTH_SHORT);
            return null;
        }
        return simInfoList;
    }

    public static String getSimSerial()
    {
        return simSerial;
    }
    /**
     * Same as getSimDisplayList, but the label is the display name alone; + "" turns the
     * CharSequence into a String, and a null name becomes "null".
     */
    public static List<SimInfo> getSimInfoList(FrameworkActivity activity){
        List<SimInfo> simInfoList=new ArrayList<>();
        SubscriptionManager subscriptionManager= SubscriptionManager.from(activity);
        int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            @SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionList=subscriptionManager.getActiveSubscriptionInfoList();
            if(subscriptionList!=null&&subscriptionList.size()>0){
                for(SubscriptionInfo subscriptionInfo:subscriptionList){
                    String carrier=subscriptionInfo.getDisplayName()+"";
                    String iccId=subscriptionInfo.getIccId();
                    simInfoList.add(new SimInfo(carrier,iccId));
                }
            }
        }
        else{
            activity.showToast(activity.getString(R.string.error_provide_required_permission_to_function_app),Toast.LENGTH_SHORT);
            return null;
        }
        return simInfoList;
    }

    public static Point getScreenSize(FrameworkActivity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Fills size with the default display's width and height in pixels.
        display.getSize(size);
        return size;
    }

    /**
     * Returns the system default for the notification sound type.
     */
    public static Uri getDefaultRingtoneUri(){
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
