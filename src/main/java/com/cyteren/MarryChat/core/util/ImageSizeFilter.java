package com.cyteren.MarryChat.core.util;

import com.cyteren.MarryChat.core.utils.GifSizeFilter;

/**
 * The same Matisse filter as {@link GifSizeFilter}, under the name some screens use.
 */
public class ImageSizeFilter extends GifSizeFilter {

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        super(minWidth, minHeight, maxSizeInBytes);
    }
}
