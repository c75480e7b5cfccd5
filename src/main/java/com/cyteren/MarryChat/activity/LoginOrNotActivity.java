/*
 * Entry choice between logging in and browsing without an account; the browse button starts
 * MainActivity in tourist mode with the sex picked in sexGroup.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.base.BaseActivity;

/**
 * Login choice: log in, or browse as a tourist with the chosen sex (1 male, 2 female).
 */
public class LoginOrNotActivity extends BaseActivity {
    private RadioGroup sexGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginOrNotActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_not);
        sexGroup = findViewById(R.id.sexGroup);
        findViewById(R.id.loginBt).setOnClickListener(this);
        findViewById(R.id.browseBt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button starts its screen without finishing this one, so back returns here.
        switch (v.getId()) {
            case R.id.loginBt:
                LoginActivity.start(this);
                break;
            case R.id.browseBt:
                // Only the female button yields 2; the male button, or no checked button at all,
                // yields 1.
                MainActivity.launchWithArgs(this, true, sexGroup.getCheckedRadioButtonId() == R.id.femaleRb ? 2 : 1);
                break;
        }
    }
}
