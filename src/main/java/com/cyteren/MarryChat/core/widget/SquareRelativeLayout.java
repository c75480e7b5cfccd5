/*
 * RelativeLayout that stays square by measuring with the width spec for both dimensions.
 */
package com.cyteren.MarryChat.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 
 * @desc 正方形RelativeLayout，高度与宽度一样
 */
@SuppressLint("AppCompatCustomView")
public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height makes height follow width's constraints: with an
		// exact width of 300px, the height is measured as exactly 300px too.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
