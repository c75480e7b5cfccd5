/*
 * Pager subclass whose swiping is off until setScanScroll(true) is called; while it is off the
 * pager neither intercepts nor handles touches.
 */
package com.cyteren.MarryChat.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpager支持左右滑动和禁止滑动
 */
public class NoScrollViewPager extends BaseViewPager {

	/**
	 * Starts false, so a new pager ignores swipes until this is enabled.
	 */
	private boolean scanScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With the flag false the super call is skipped by short-circuit, and the event goes on to
		// child views.
		return scanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scanScroll && super.onTouchEvent(ev);
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}
}
