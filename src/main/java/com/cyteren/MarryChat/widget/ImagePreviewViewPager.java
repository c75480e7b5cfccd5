/*
 * ViewPager that catches IllegalArgumentException thrown by the standard touch handling, prints
 * the stack trace and carries on.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImagePreviewViewPager extends ViewPager {

    public ImagePreviewViewPager(Context context) {
        super(context);
    }

    public ImagePreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On that exception it returns false, so the event is neither intercepted nor consumed and the
     * exception does not propagate.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the same guard to the pager's own touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
