package com.cyteren.MarryChat.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Version code and channel sent with the other-version API calls. */
public class AppInfoUtils {

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    /** The manifest's UMENG_CHANNEL meta-data, or "" when there is none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }
}
