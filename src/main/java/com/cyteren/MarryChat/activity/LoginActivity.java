/*
 * Runs phone-number login with an SMS verification code. onCreate builds the views through
 * initViews, which wires the click handlers, prepares a 60-second resend timer and reads the build
 * channel once. Tapping the countdown text checks the phone field, disables the text and calls
 * sendCode, which posts a signed request and starts the timer when the server reports error 0. The
 * login button checks both fields and calls login; on success it stores the uid and token both in
 * App and in preferences, opens the next screen chosen by the returned sex value, and closes
 * itself.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.LoginResponse;
import com.cyteren.MarryChat.bean.SendCodeResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.core.stats.EventTracker;
import com.cyteren.MarryChat.core.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextView countdownText;
    private TextView codeEdit;
    private TextView phoneEdit;
    private CountDownTimer countDownTimer;
    private String channel;

    /**
     * Before opening the screen, overwrites the saved "u_id" with 0 and "u_token" with an empty
     * string, so the stored values no longer belong to the previous account.
     */
    public static void start(Context context) {
        PreferenceManager.getInstance().putInt("u_id", 0);
        PreferenceManager.getInstance().putString("u_token", "");
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String invitationCode) {
        // The login request sends no invitation code, so the code is not passed on.
        start(context);
    }

    /**
     * 发送验证码
     */
    private void sendCode(String phone) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The same timestamp goes into the "time" field and into the signature input, so both must
        // come from this one reading.
        long timestamp = System.currentTimeMillis();
        params.put("time", String.valueOf(timestamp));
        // The signature input is the phone, the timestamp digits and a fixed suffix joined with no
        // separator; for example, phone 123 and time 4567 give "1234567" followed by the suffix.
        String key = SignUtils.sign(phone + timestamp + "ly");
        params.put("secret_key", key);
        params.put("client", String.valueOf(2));
        ApiService.getInstance().sendCode(params)
                .enqueue(new HttpCallback<SendCodeResponse>() {
                    @Override
                    public void onSuccess(SendCodeResponse response) {
                        // The timer starts only on error 0, and countdownText stays disabled until
                        // the timer's onFinish enables it again.
                        if (response.getError() == 0) {
                            hideLoading();
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        // Enabling the text again on failure lets the user ask for another code.
                        // Only an ApiException with error -2000 shows the server's description;
                        // every other failure gets only what super.onFailure does.
                        countdownText.setEnabled(true);
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.getResult().getError() == -2000) {
                                Toast.makeText(LoginActivity.this, apiException.getResult().getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void login(String phone, String code) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("client", String.valueOf(2));
        // The channel key is left out when getChannel returned null or an empty string.
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        ApiService.getInstance().login(params)
                .enqueue(new HttpCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        if (response.getError() == 0) {
                            EventTracker.onEvent("login");
                            hideLoading();
                            LoginResponse.DataBean loginBean = response.getData();
                            Log.d(TAG, "uid: " + loginBean.getUid());
                            // The uid and token go to the in-memory App fields and to the same
                            // preference keys that start clears, so a later call to start resets
                            // what is written here.
                            App.getInstance().setUserId(loginBean.getUid());
                            App.getInstance().setUserSig(loginBean.getToken());
                            PreferenceManager.getInstance().putInt("u_id", loginBean.getUid());
                            PreferenceManager.getInstance().putString("u_token", loginBean.getToken());
                            // Sex 0 opens AuthenticationActivity; any other value opens
                            // MainActivity.
                            if (loginBean.getSex() == 0) {
                                AuthenticationActivity.launch(LoginActivity.this);
                            } else {
                                MainActivity.launch(LoginActivity.this);
                            }
                            // Asks AccountManager to finish LoginOrNotActivity, then finishes this
                            // screen, after the next screen has been launched.
                            AccountManager.getInstance().finishActivity(LoginOrNotActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.getResult().getError() == -2000) {
                                Toast.makeText(LoginActivity.this, apiException.getResult().getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void initViews() {
        findViewById(R.id.button_login_close).setOnClickListener(this);
        phoneEdit = findViewById(R.id.edit_login_phone);
        codeEdit = findViewById(R.id.edit_login_verification_code);
        countdownText = findViewById(R.id.text_verification_code_countdown);
        countdownText.setOnClickListener(this);
        findViewById(R.id.btn_login_login).setOnClickListener(this);
        findViewById(R.id.text_login_privacy_policy).setOnClickListener(this);

        // Runs 60000 ms with a tick every 1000 ms. onTick shows whole seconds by integer division,
        // so 59400 ms shows "59s". onFinish restores the send label and enables the text again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                countdownText.setText(time + "s");
            }

            @Override
            public void onFinish() {
                countdownText.setEnabled(true);
                countdownText.setText(R.string.login_send_code);
            }
        };

        channel = getChannel();
    }

    /**
     * Reads the string under the "UMENG_CHANNEL" key from this app's own manifest meta-data.
     * Returns null when the package lookup throws NameNotFoundException (only its stack trace is
     * printed) or when the key is absent.
     */
    private String getChannel() {
        String channel = null;
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login_close:
                finish();
                break;
            case R.id.text_verification_code_countdown:
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "号码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Disabling the text before the request starts blocks repeat taps while a code
                // request is in flight; the callbacks and the timer decide when it is enabled
                // again.
                countdownText.setEnabled(false);

                sendCode(phone);
                break;
            case R.id.btn_login_login:
                String login_phone = phoneEdit.getText().toString();
                // Only emptiness is checked here. An empty phone stops the login path before the
                // code field is read.
                if (TextUtils.isEmpty(login_phone)) {
                    Toast.makeText(this, "号码不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码未填写!", Toast.LENGTH_SHORT).show();
                    break;
                }
                login(login_phone, code);
                break;
            case R.id.text_login_privacy_policy:
                AppPrivacyActivity.launch(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from calling onTick and onFinish on a destroyed screen. The
        // timer is always non-null here because onCreate builds it in initViews.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
