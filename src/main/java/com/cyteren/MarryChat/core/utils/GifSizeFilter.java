package com.cyteren.MarryChat.core.utils;

import com.cyteren.MarryChat.core.util.ImageSizeFilter;

/** The same size check as core.util.ImageSizeFilter, under the name EditMyAllInfoActivity uses. */
public class GifSizeFilter extends ImageSizeFilter {

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        super(minWidth, minHeight, maxSize);
    }
}
