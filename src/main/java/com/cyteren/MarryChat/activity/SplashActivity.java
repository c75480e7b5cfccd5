/*
 * Shows the splash layout for two seconds, then decides where to go from the stored credentials. A
 * positive stored user id together with a non-empty token is copied into App and MainActivity
 * opens; otherwise LoginOrNotActivity opens. Either way the splash finishes itself. The delayed
 * task is posted on a Handler and cleared in onDestroy, so it cannot navigate once the activity is
 * destroyed.
 */
package com.cyteren.MarryChat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;

public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();

    @Override
    public void onClick(View v) {
    }

    private void goToMain() {
        MainActivity.launch(this);
        finish();
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginOrNotActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored user id and token mean the user is still logged in
                int userId = PreferenceManager.getInstance().getInt("u_id", 0);

                String userSig = PreferenceManager.getInstance().getString("u_token");

                if (userId > 0 && !TextUtils.isEmpty(userSig)) {
                    // Copies the values into App, because the other screens read uid and token
                    // from App.getInstance() when they build requests.
                    App.getInstance().setUserId(userId);
                    App.getInstance().setUserSig(userSig);
                    goToMain();
                } else {
                    goToLogin();
                }
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the two-second task.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
