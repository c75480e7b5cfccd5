/*
 * Matisse calls filter for each picked item; needFiltering lets through unchecked every item whose
 * type is not in constraintTypes, here GIF alone, and each GIF is measured by its bounds against
 * limits fixed at construction.
 */
package com.cyteren.MarryChat.core.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse filter: a chosen GIF must be at least minWidth x minHeight pixels and at most maxSize bytes.
 * Other image types pass.
 */
public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so a large
        // GIF is still cheap to check.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getContentUri().getPath(), bounds);
        if (bounds.outWidth < minWidth || bounds.outHeight < minHeight || item.size > maxSize) {
            // The megabyte figure divides maxSize by K twice with integer division; with Matisse's
            // K of 1024 a 5242880-byte limit reads 5MB and 1572864 reads 1MB.
            return new IncapableCause("GIF图片须不小于" + minWidth + "x" + minHeight + "像素，且不超过" + maxSize / K / K + "MB");
        }
        return null;
    }
}
