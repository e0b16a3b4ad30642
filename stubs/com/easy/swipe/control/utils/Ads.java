package com.easy.swipe.control.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's wrapper, which is not rebuilt: there is no ad network here, so no
 * banner loads and every request reports an error.
 */
public class Ads {
    public static void init(Context context) {
    }

    public static void loadBanner(Activity activity, ViewGroup container, OnAdsListener listener) {
        listener.onError();
    }

    public interface OnAdsListener {
        void onError();

        void onAdLoaded();

        void onAdOpened();
    }
}
