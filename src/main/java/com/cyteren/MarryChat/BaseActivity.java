package com.cyteren.MarryChat;

import android.widget.Toast;

import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.http.ApiException;

/**
 * Base of the other-version screens: core.base.BaseActivity plus the shared handling of server
 * errors (-1009 sign in again, -1010 paid certification, others show the server's desc).
 */
public abstract class BaseActivity extends com.cyteren.MarryChat.core.base.BaseActivity {

    public void handleError(Throwable e) {
        if (!(e instanceof ApiException)) {
            return;
        }
        int error = ((ApiException) e).getResult().getError();
        String desc = ((ApiException) e).getResult().getDesc();
        if (error == -1009) {
            Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
            LoginActivity.start(this);
            AccountManager.getInstance().logout();
        } else if (error == -1010) {
            PaidCertificationActivity.start(this);
        } else {
            Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(Throwable e) {
        handleError(e);
    }
}
