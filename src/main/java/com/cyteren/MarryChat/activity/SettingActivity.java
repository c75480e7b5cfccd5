/*
 * Settings screen that sends each row to its own page and signs out in two steps. Tapping sign out
 * shows an ExitAppDialogView whose confirm button is wired back into this onClick. The
 * R.id.confirmBt case then opens LoginActivity and logs the account out.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.widget.ExitAppDialogView;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Without an intent the page closes at once and no views are bound.
        if (getIntent() == null) {
            finish();
            return;
        }

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);

        // Every row uses this activity as its listener, so each action is handled in onClick by
        // view id.
        findViewById(R.id.feedbackView).setOnClickListener(this);
        findViewById(R.id.applyForLogoutView).setOnClickListener(this);
        findViewById(R.id.applyForLogoutView).setOnClickListener(this);
        findViewById(R.id.aboutUsView).setOnClickListener(this);
        findViewById(R.id.signOutTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feedbackView:
                FeedbackActivity.start(SettingActivity.this);
                break;
            case R.id.aboutUsView:
                AboutUsActivity.launch(SettingActivity.this);
                break;
            case R.id.applyForLogoutView:
                LogoutActivity.start(SettingActivity.this);
                break;
            case R.id.signOutTv:
                // Sign out only shows the confirmation dialog; nothing is logged out until its
                // confirm button is clicked.
                AlertDialogWrapper wrapper = new AlertDialogWrapper(SettingActivity.this);
                ExitAppDialogView view = new ExitAppDialogView(SettingActivity.this, wrapper);
                view.setOnConfirmClickListener(this);
                wrapper.setContentView(view);
                break;
            case R.id.confirmBt:
                // The login screen is started before logout, in the same order the other pages use
                // for error -1009.
                LoginActivity.start(SettingActivity.this);
                AccountManager.getInstance().logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_setting);
        initViews();
    }
}
