/*
 * Sets the colour only from API 21 (Lollipop), because Window.setStatusBarColor does not exist
 * before it; on older devices both methods do nothing.
 */
package com.cyteren.MarryChat.core.util;

import android.app.Activity;
import android.os.Build;

import com.cyteren.MarryChat.R;

/** Colours the status bar with the theme's dark primary colour. */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Only forwards to setStatusBar.
     */
    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }
}
