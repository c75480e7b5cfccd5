// Stand-in for Matisse's Filter (com.zhihu.matisse.filter, not served by Maven Central), written from the
// app's filters: each names the types it checks and turns a chosen file away with an IncapableCause.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be chosen. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
