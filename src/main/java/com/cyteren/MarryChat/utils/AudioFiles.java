/*
 * fileExists checks any public directory type the caller passes, while getFullPath always resolves
 * under Downloads. The two agree only when the caller passes DIRECTORY_DOWNLOADS.
 */
package com.cyteren.MarryChat.utils;

import android.os.Environment;

import java.io.File;

/** Files the chat saves, kept in the public Downloads directory. */
public class AudioFiles {

    public static boolean fileExists(String name, String environmentDirType) {
        return new File(Environment.getExternalStoragePublicDirectory(environmentDirType), name).exists();
    }

    /**
     * Only builds the path; it neither checks that the file exists nor creates it.
     */
    public static String getFullPath(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).getPath();
    }
}
