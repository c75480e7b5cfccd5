package com.cyteren.MarryChat.core.util;

/** The same size check as ImageSizeFilter, under the name PostMomentActivity uses. */
public class ImageCompressConfig extends ImageSizeFilter {

    public ImageCompressConfig(int minWidth, int minHeight, int maxSize) {
        super(minWidth, minHeight, maxSize);
    }
}
