/*
 * Reads a whole asset into memory and returns it as a string. readString and readText only
 * delegate to readAsset, so a change to readAsset changes all three.
 */
package com.cyteren.MarryChat.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a text file from assets/ (UTF-8); the three names do the same. */
public class AssetUtils {

    public static String readAsset(Context context, String fileName) {
        // try-with-resources closes the asset stream even when a read throws part way.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream. Only the n bytes actually read are copied, so
            // a short last read adds no stale bytes from earlier passes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked IllegalStateException, so
            // callers need no throws clause.
            throw new IllegalStateException("cannot read asset " + fileName, e);
        }
    }

    public static String readString(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static String readText(Context context, String fileName) {
        return readAsset(context, fileName);
    }
}
