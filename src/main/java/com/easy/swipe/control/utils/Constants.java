/*
 * Holds shared fixed values: an ordered array of circle drawables and a group of string constants.
 * The array position is the number used elsewhere for a circle, so element 5 is im_circle_5.
 * LoadColorDefault stores indexes 0 to 11 against these drawables, and Utils.getDefaultColorList
 * returns the same 26 drawables in the same order.
 */
package com.easy.swipe.control.utils;

import com.easy.swipe.control.R;

public class Constants {
    /**
     * Twenty-six entries, indexes 0 to 25; the field is public and not final, so any code can
     * reassign or edit it.
     */
    public static int[] circles =
            {R.drawable.im_circle_0, R.drawable.im_circle_1, R.drawable.im_circle_2,
                    R.drawable.im_circle_3, R.drawable.im_circle_4, R.drawable.im_circle_5,
                    R.drawable.im_circle_6, R.drawable.im_circle_7, R.drawable.im_circle_8,
                    R.drawable.im_circle_9, R.drawable.im_circle_10, R.drawable.im_circle_11,
                    R.drawable.im_circle_12, R.drawable.im_circle_13, R.drawable.im_circle_14,
                    R.drawable.im_circle_15, R.drawable.im_circle_16, R.drawable.im_circle_17,
                    R.drawable.im_circle_18, R.drawable.im_circle_19, R.drawable.im_circle_20,
                    R.drawable.im_circle_21, R.drawable.im_circle_22, R.drawable.im_circle_23,
                    R.drawable.im_circle_24, R.drawable.im_circle_25};

    /**
     * A non-static inner class used as a namespace; its members are compile-time constants, so
     * they are read as Constants.Intents.NAME without any instance.
     */
    public class Intents {
        public static final String GO_TO_APP = "com.go.to.app";
        public static final String START_STOP_SERVICE = "com.start.stop.service";
        public static final String ADD_DEFAULT_APP_SUCCESS = "com.add.default.app.success";
        public static final String ADD_POSITION_COLOR_SUCCESS = "com.add.position.color.success";
        public static final String ADD_POSITION_APP_SUCCESS = "com.add.position.app.success";
        public static final String REQUEST_PERMISSION = "com.request.permission";
        public static final String OVERLAY_PERMISSION = "com.overlay.permission";
        public static final String WRITE_SETTING_PERMISSION = "com.write.permission";
        public static final String SHOW_LEFT_DIALOG = "com.show.left.dialog";
        public static final String SHOW_RIGHT_DIALOG = "com.show.right.dialog";
    }
}
