/*
 * GridLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled, leaving the grid layout itself unchanged.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NoScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Starts enabled. After setScrollEnabled(false), canScrollVertically() returns false whatever the superclass
     * returns.
     */
    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean
            reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean enabled){
        scrollEnabled = enabled;
    }

    /**
     * Both conditions must hold: a vertical grid with scrolling disabled returns false, and a
     * horizontal grid gets false from the superclass either way; canScrollHorizontally is not
     * overridden, so the flag never blocks horizontal scrolling.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
