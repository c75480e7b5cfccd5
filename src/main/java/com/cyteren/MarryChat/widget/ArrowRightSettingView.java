/*
 * Settings row that reads its title and description from XML attributes, inflates its row layout,
 * hides either text when it is empty and takes every touch for itself; setDescription can later
 * show and fill the description.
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

public class ArrowRightSettingView extends RelativeLayout {

    /**
     * Kept so setDescription can update the row after inflation.
     */
    private TextView descriptionTextView;

    public ArrowRightSettingView(Context context) {
        this(context, null);
    }

    public ArrowRightSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowRightSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Copies both strings into locals and recycles the TypedArray before inflating, since the
     * array must not be read after recycle().
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable
                .SettingsView);

        // index 1: title, index 0: description
        String title = typedArray.getString(R.styleable.SettingsView_title);
        String description = typedArray.getString(R.styleable.SettingsView_description);

        typedArray.recycle();

        inflate(getContext(), R.layout.view_arrow_right_setting, this);

        TextView titleTextView = (TextView) findViewById(R.id.titleTv);
        // An empty or missing title hides the view with GONE so it takes no space in the
        // RelativeLayout.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
        }

        descriptionTextView = (TextView) findViewById(R.id.descriptionTv);
        if (TextUtils.isEmpty(description)) {
            descriptionTextView.setVisibility(GONE);
        } else {
            descriptionTextView.setText(description);
        }
    }

    /**
     * Returning true for every event keeps touches from reaching the child views; this layout's
     * own onTouchEvent handles them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Sets VISIBLE first because the description may have been hidden at inflation when its
     * attribute was empty.
     */
    public void setDescription(String description){
        descriptionTextView.setVisibility(VISIBLE);
        descriptionTextView.setText(description);
    }
}
