/*
 * Screen opened from the whyUploadTv link of AuthenticationActivity; it shows its layout and wires
 * only the title bar's back view, which finishes the activity.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.TitleView;

public class AuthenticationDescriptionActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, AuthenticationDescriptionActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Ends the screen at once when there is no launching intent.
        if (getIntent() == null) {
            finish();
            return;
        }
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this);
        setContentView(R.layout.activity_authentication_description);

        initViews();
    }
}
