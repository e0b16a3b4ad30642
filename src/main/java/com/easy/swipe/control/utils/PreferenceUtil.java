/*
 * Reads and writes two boolean flags, service state and whether to show the manual, in the app's
 * default shared preferences. Setters use apply, so the disk write happens asynchronously while
 * the new value is visible at once to later getters.
 */
package com.easy.swipe.control.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    private static final String SERVICE_STATE = "SERVICE_STATE";
    private static final String SHOW_MANUAL = "SHOW_MANUAL";

    public static void setServiceState(boolean isActive, Context mContext) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(SERVICE_STATE, isActive).apply();
    }

    public static boolean getServiceState(Context mContext) {
        // Yields false when the flag has never been written.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SERVICE_STATE, false);
    }

    public static void setShowManual(boolean showManual, Context mContext) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(SHOW_MANUAL, showManual).apply();
    }

    public static boolean getShowManual(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SHOW_MANUAL, false);
    }
}
