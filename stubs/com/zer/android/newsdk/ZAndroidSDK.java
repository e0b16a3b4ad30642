package com.zer.android.newsdk;

import android.content.Context;

/**
 * Stand-in for an outside SDK that is not served: MainActivity only initialises it, and here
 * that does nothing.
 */
public class ZAndroidSDK {
    public static void init(Context context) {
    }
}
