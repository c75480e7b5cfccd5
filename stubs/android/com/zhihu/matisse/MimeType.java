// Stand-in for Matisse's MimeType (com.zhihu.matisse, not served by Maven Central), written from its callers:
// the image types a selection may hold, each with its mime type name and file extensions.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final List<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The type whose extension the file name ends with, or null. */
    static MimeType ofFileName(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (MimeType type : values()) {
            if (type.extensions.contains(extension)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
