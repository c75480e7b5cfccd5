package com.cyteren.MarryChat.core.util;

import com.cyteren.MarryChat.core.utils.GifSizeFilter;

/**
 * The same Matisse filter as {@link GifSizeFilter}, under the name PostMomentActivity uses.
 */
public class ImageCompressConfig extends GifSizeFilter {

    public ImageCompressConfig(int minWidth, int minHeight, int maxSizeInBytes) {
        super(minWidth, minHeight, maxSizeInBytes);
    }
}
