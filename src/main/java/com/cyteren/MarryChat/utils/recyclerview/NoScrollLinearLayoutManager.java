package com.cyteren.MarryChat.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that stops scrolling itself after setCanScroll(false), for lists inside a
 * scrolling page.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean canScroll = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }
}
