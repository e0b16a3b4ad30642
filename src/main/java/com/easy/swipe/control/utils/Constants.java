package com.easy.swipe.control.utils;

public class Constants {
    /**
     * Public and not final, so any caller can overwrite an entry and every reader sees it. 26
     * entries: valid indices are 0 to 25.
     */
    public static int[] circles =
            {2131165332, 2131165333, 2131165344, 2131165351, 2131165352, 2131165353, 2131165354,
                    2131165355, 2131165356, 2131165357, 2131165334, 2131165335, 2131165336,
                    2131165337, 2131165338, 2131165339, 2131165340, 2131165341, 2131165342,
                    2131165343, 2131165345, 2131165346, 2131165347, 2131165348, 2131165349,
                    2131165350};

    /**
     * Action strings are matched exactly, so sender and receiver must use the same constant.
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
