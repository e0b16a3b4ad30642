/*
 * Stateless helpers that query the platform: system settings, the package manager, location and
 * telephony services, and display metrics. Each method reads what it needs through the Context
 * passed in, or through system resources for dp2px, and returns a plain value. Nothing is cached,
 * so every call reflects the current device state, and package lookups that miss fall back to an
 * empty string instead of throwing.
 */
package com.easy.swipe.control.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.easy.swipe.control.R;

import java.util.ArrayList;

public class Utils {
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        // The setting is a colon-separated list of flattened component names; it is null when no
        // service has ever been enabled.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for a malformed entry, which is skipped rather than
            // ending the check.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }
        return false;
    }

    public static String getIconURLFromPkgName(String pkgName, Context context) {
        String iconUrl;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            // Same URI form as LoadAllApplicationTask, so both paths produce the same icon URI for
            // a package.
            iconUrl = "android.resource://" + pkgName + "/" + applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get an empty string, not null, when the package is not installed.
            iconUrl = "";
        }
        return iconUrl;
    }

    public static void rateApp(Context mContext) {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity Context start the activity; NO_HISTORY keeps the store page
        // off the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market scheme; the same listing is then opened as a
            // web page by whatever handles http.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getAppName(String pkgName, Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        String appName;
        try {
            ai = pm.getApplicationInfo(pkgName, 0);
            appName = pm.getApplicationLabel(ai).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            // An uninstalled package yields an empty label instead of an exception.
            appName = "";
        }
        return appName;
    }

    public static int dp2px(float dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // 160 dpi is the baseline where one dp is one pixel; at 480 dpi, 10 dp gives 10 × 3 = 30
        // px, and 2.5 dp at 240 dpi gives 3.75, rounded to 4.
        float px = dp * (dm.densityDpi / 160f);
        return Math.round(px);
    }

    public static int checkPermission(String[] permission, Context mContext) {
        int hasPermission = 0;

        for (String aPermission : permission) {
            // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is 0 only
            // when every permission is granted; with three permissions and one denied the result
            // is -1, and an empty array returns 0.
            hasPermission = hasPermission + ContextCompat.checkSelfPermission(mContext, aPermission);
        }

        return hasPermission;
    }

    public static boolean dataMobileEnabled(Context context) {
        boolean onMobileYN = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without a ready SIM the method returns false whatever the setting says.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // Reads the global mobile_data value, treating a missing entry as on.
            if (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1)
                onMobileYN = true;
            else onMobileYN = false;
        }

        return onMobileYN;
    }

    public static boolean airPlaneEnabled(Context context) {
        int isAir = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);

        // Any value other than 1, including the default 0 when unset, counts as off.
        return isAir == 1;
    }

    public static boolean isGPSEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds a fresh list on each call, so callers may change it without touching
     * Constants.circles.
     */
    public static ArrayList<Integer> getDefaultColorList() {
        ArrayList<Integer> defaultColorList = new ArrayList<>();
        defaultColorList.add(R.drawable.im_circle_0);
        defaultColorList.add(R.drawable.im_circle_1);
        defaultColorList.add(R.drawable.im_circle_2);
        defaultColorList.add(R.drawable.im_circle_3);
        defaultColorList.add(R.drawable.im_circle_4);
        defaultColorList.add(R.drawable.im_circle_5);
        defaultColorList.add(R.drawable.im_circle_6);
        defaultColorList.add(R.drawable.im_circle_7);
        defaultColorList.add(R.drawable.im_circle_8);
        defaultColorList.add(R.drawable.im_circle_9);
        defaultColorList.add(R.drawable.im_circle_10);
        defaultColorList.add(R.drawable.im_circle_11);
        defaultColorList.add(R.drawable.im_circle_12);
        defaultColorList.add(R.drawable.im_circle_13);
        defaultColorList.add(R.drawable.im_circle_14);
        defaultColorList.add(R.drawable.im_circle_15);
        defaultColorList.add(R.drawable.im_circle_16);
        defaultColorList.add(R.drawable.im_circle_17);
        defaultColorList.add(R.drawable.im_circle_18);
        defaultColorList.add(R.drawable.im_circle_19);
        defaultColorList.add(R.drawable.im_circle_20);
        defaultColorList.add(R.drawable.im_circle_21);
        defaultColorList.add(R.drawable.im_circle_22);
        defaultColorList.add(R.drawable.im_circle_23);
        defaultColorList.add(R.drawable.im_circle_24);
        defaultColorList.add(R.drawable.im_circle_25);
        return defaultColorList;
    }
}
