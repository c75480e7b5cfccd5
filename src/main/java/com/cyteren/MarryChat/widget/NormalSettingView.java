/*
 * Settings row inflated from view_userinfo_item_baseinfo that takes its title and description from
 * the BaseInfoItemView attributes, hides either text when it is empty, intercepts every touch and
 * lets callers replace the description later.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;

public class NormalSettingView extends RelativeLayout {

    private TextView descriptionTextView;

    public NormalSettingView(Context context) {
        this(context, null);
    }

    public NormalSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Reads both strings, then recycles the TypedArray before inflating; the array must not be
     * used after recycle().
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable
                .BaseInfoItemView);

        // index 1: title, index 0: description
        String title = typedArray.getString(R.styleable.BaseInfoItemView_title);
        String description = typedArray.getString(R.styleable.BaseInfoItemView_description);

        typedArray.recycle();

        inflate(getContext(), R.layout.view_userinfo_item_baseinfo, this);

        TextView titleTextView = (TextView) findViewById(R.id.titleTv);
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
        }

        // Kept as a field because setDescription updates it after construction.
        descriptionTextView = (TextView) findViewById(R.id.descriptionTv);
        if (TextUtils.isEmpty(description)) {
            descriptionTextView.setVisibility(GONE);
        } else {
            descriptionTextView.setText(description);
        }
    }

    /**
     * Returning true for all events means child views never get touches; the row handles them
     * itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * A null or empty argument keeps the current text; visibility is not changed, so a description
     * set to GONE during inflation stays GONE.
     */
    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.setText(description);
        }
    }

}
