package com.cyteren.MarryChat.utils.recyclerview;

import android.content.Context;

/**
 * The grid of widget.NoScrollGridLayoutManager under the name its other callers use.
 */
public class NoScrollGridLayoutManager extends com.cyteren.MarryChat.widget.NoScrollGridLayoutManager {
    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setCanScroll(boolean canScroll) {
        setScrollEnabled(canScroll);
    }
}
