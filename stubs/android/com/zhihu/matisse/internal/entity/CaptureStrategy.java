// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity, not served by Maven Central),
// written from its callers: where captured photos would go. The system chooser used by this stand-in offers
// no camera, so nothing reads them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
