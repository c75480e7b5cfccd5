/*
 * Certification row that reads icon and title attributes, inflates its layout and hides the icon
 * or title when absent. It keeps the arrow and description views so callers can toggle the arrow
 * with show() and hide() and fill in the description themselves. The row intercepts every touch.
 */
package com.cyteren.MarryChat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;

public class CertificationItemView extends RelativeLayout {

    /**
     * hide() uses INVISIBLE rather than GONE, so the arrow keeps its space in the layout while
     * hidden.
     */
    private ImageView arrowRightImageView;
    private TextView descriptionTextView;

    public CertificationItemView(Context context) {
        this(context, null);
    }

    public CertificationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Resource id 0 is the default when the icon attribute is absent, and the code below treats 0
     * as meaning no icon.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable
                .CertificationItemView);

        // index 1: icon, index 2: title, index 0: description (read but unused)
        int icon = typedArray.getResourceId(R.styleable.CertificationItemView_icon, 0);
        String title = typedArray.getString(R.styleable.CertificationItemView_title);
        typedArray.getString(R.styleable.CertificationItemView_description);

        typedArray.recycle();

        inflate(getContext(), R.layout.view_userinfo_item_certification, this);

        ImageView iconImageView = (ImageView) findViewById(R.id.icon);
        // Sets VISIBLE explicitly as well, so an icon is shown even if the layout starts it
        // hidden.
        if (icon != 0) {
            iconImageView.setVisibility(VISIBLE);
            iconImageView.setImageResource(icon);
        } else {
            iconImageView.setVisibility(GONE);
        }

        TextView titleTextView = (TextView) findViewById(R.id.titleTv);

        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
        }

        arrowRightImageView = (ImageView) findViewById(R.id.arrowRightIv);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTv);
    }

    public void show() {
        arrowRightImageView.setVisibility(VISIBLE);
    }

    public void hide() {
        arrowRightImageView.setVisibility(INVISIBLE);
    }

    /**
     * Returns the live TextView rather than its text, so callers set the description directly on
     * it.
     */
    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    /**
     * Intercepting every event sends touches to the row itself instead of its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
