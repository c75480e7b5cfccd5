/*
 * Forwards to core.util.ActivityHelper.init, which colours the activity's status bar.
 */
package com.cyteren.MarryChat.core.utils;

import android.app.Activity;

/** Same window setup as core.util.ActivityHelper. */
public class ActivityHelper {

    public static void init(Activity activity) {
        com.cyteren.MarryChat.core.util.ActivityHelper.init(activity);
    }
}
