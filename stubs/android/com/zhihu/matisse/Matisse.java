// Stand-in for Matisse (com.zhihu.matisse, zhihu's image picker, not served by Maven Central), written from
// its callers: from(..).choose(..)...forResult(code) opens the system image chooser (ACTION_GET_CONTENT);
// obtainPathResult reads the chooser's answer as file paths (content uris are copied into the app's cache),
// turning away what the selection's filters refuse and keeping at most maxSelectable.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Matisse opens its own picker screen and hands back paths it has already checked. This stub takes
 * raw uris from the system chooser and checks them only afterwards, using the filters and limit
 * that the last forResult left in the static fields.
 */
public final class Matisse {

    /** The last selection started, whose filters and limit apply to the answer. */
    static SelectionCreator selection;
    static Context appContext;

    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * A null intent gives an empty list here. Matisse reads a path list extra from the intent, so
     * it throws on null.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator spec = selection;
        for (Uri uri : uris) {
            if (spec != null && paths.size() >= spec.maxSelectable) {
                break;
            }
            File file = toFile(uri);
            if (file == null) {
                continue;
            }
            // Here a refused file is reported by toast and dropped after the pick is over. Matisse
            // runs its filters when an item is tapped in its own grid.
            IncapableCause cause = spec == null ? null : check(spec, uri, file);
            if (cause != null) {
                IncapableCause.handleCause(appContext, cause);
                continue;
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    private static IncapableCause check(SelectionCreator spec, Uri uri, File file) {
        MimeType type = MimeType.ofFileName(file.getName());
        String mimeType = type == null ? null : type.toString();
        if (mimeType == null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                mimeType = appContext.getContentResolver().getType(uri);
            } catch (IllegalStateException e) {
                // A provider that does not know the uri (Robolectric's media provider throws here).
            }
        }
        Item item = new Item(mimeType, Uri.fromFile(file), file.length());
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(appContext, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    /** The file behind a chosen uri: its path for file uris, a copy in the cache for content uris. */
    private static File toFile(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String name = uri.getLastPathSegment();
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            dir.mkdirs();
            File copy = File.createTempFile("pick", "_" + new File(String.valueOf(name)).getName(), dir);
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy;
        } catch (IOException | SecurityException e) {
            Log.w("Matisse", "cannot read " + uri, e);
            return null;
        }
    }
}
