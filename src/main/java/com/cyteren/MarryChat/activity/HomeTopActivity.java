/*
 * Shows a static page with a background loaded through Picasso and an original-price label drawn
 * struck through. Its click handler has no cases, so clicks do nothing.
 */
package com.cyteren.MarryChat.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;

public class HomeTopActivity extends BaseActivity {

    private void initViews() {
        ImageView bgIv = (ImageView) findViewById(R.id.bgIv);
        Picasso.with(this).load(R.mipmap.bg_home_top).into(bgIv);
        // setFlags replaces all of the paint's flags, which is why anti-aliasing is set again
        // together with the strike-through flag.
        TextView oPriceTv = (TextView) findViewById(R.id.oPriceTv);
        // 原价加删除线
        oPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_top);
        initViews();
    }
}
