/*
 * Title bar that inflates its own layout and fills it from XML attributes: the title text, an
 * optional option icon and optional option text, each option hidden when its attribute is missing.
 * Click listeners for back, the icon and the text are attached after construction, and setTitle
 * and setOption change the text later. The one-argument constructor reads no attributes, so its
 * title is null and both options start hidden.
 */
package com.cyteren.MarryChat.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.core.R;

public class TitleView extends LinearLayout {

    private TextView titleTv, optionTv;
    private ImageView optionIv, backIv;

    private String title;
    private int optionSrc;
    private String option;

    public TitleView(Context context) {
        super(context);
        // No attributes are read here, so title, optionSrc and option keep their defaults of null,
        // 0 and null.
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_titleview, this);
        // Default size for a view built in code; these params stay until a parent gives the view
        // others.
        setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT
                , android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTv = (TextView) view.findViewById(R.id.title);
        backIv = (ImageView) view.findViewById(R.id.back);
        optionIv = (ImageView) view.findViewById(R.id.option);
        optionTv = (TextView) view.findViewById(R.id.optionTv);
        // The title is null when no attribute was given, and the TextView then shows nothing.
        titleTv.setText(title);
        // A resource id of 0, the attribute default, hides the icon.
        if(optionSrc != 0) {
            optionIv.setVisibility(VISIBLE);
            optionIv.setImageResource(optionSrc);
        } else {
            optionIv.setVisibility(GONE);
        }
        // Null or empty option text hides the text view.
        if(!TextUtils.isEmpty(option)){
            optionTv.setVisibility(VISIBLE);
            optionTv.setText(option);
        }else{
            optionTv.setVisibility(GONE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        title = array.getString(R.styleable.TitleView_title);
        optionSrc = array.getResourceId(R.styleable.TitleView_optionSrc, 0);
        option = array.getString(R.styleable.TitleView_optionTv);
        array.recycle();
    }

    /**
     * Works only after construction; every constructor runs initView, which finds these views.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        backIv.setOnClickListener(listener);
    }

    public void setOnOptionIvClickListener(OnClickListener listener) {
        optionIv.setOnClickListener(listener);
    }

    public void setOnOptionTvClickListener(OnClickListener listener) {
        optionTv.setOnClickListener(listener);
    }

    /**
     * Always makes the text visible, even for empty text, unlike initView, which hides it when
     * empty.
     */
    public void setOption(String option) {
        this.option = option;
        optionTv.setVisibility(VISIBLE);
        optionTv.setText(option);
    }

    /**
     * Updates both the field and the shown text, so later reads of the field match the screen.
     */
    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

}
