package com.cyteren.MarryChat.core.util;

import android.app.Activity;

/** Window setup run before setContentView; the four names do the same. */
public class ActivityHelper {

    public static void init(Activity activity) {
        StatusBarUtils.setStatusBar(activity);
    }

    public static void setup(Activity activity) {
        init(activity);
    }

    public static void setupWindow(Activity activity) {
        init(activity);
    }

    public static void initWindow(Activity activity) {
        init(activity);
    }
}
