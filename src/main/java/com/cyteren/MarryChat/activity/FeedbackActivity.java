/*
 * Collects a phone number, a name and feedback text, and posts them to the server through
 * ApiService.sendFeedback. Clicks on the title bar's back and option views arrive in onClick,
 * which checks the three fields in order and calls submitFeedback only when all are non-empty. The
 * activity also watches the feedback field to keep a live character counter. The request callback
 * hides the loading indicator on both outcomes, closes the screen on success, and sends three
 * server error codes to certification, a profile-completion dialog or a forced re-login.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.FeedbackResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own TextWatcher and click listener, so initViews can register this on both the title
 * bar and the feedback field.
 */
public class FeedbackActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private EditText mobileEditText;
    private EditText nameEditText;
    private EditText feedbackEditText;
    private TextView textNumberView;

    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
    }

    /**
     * Shows the server's message in a dialog whose confirm button opens the profile-editing
     * screen; it is reached only from the -1011 error branch of submitFeedback.
     */
    private void showMessageDialog(String message) {
        AlertDialogWrapper dialog = new AlertDialogWrapper(this);
        FillPersonalInformationDialogView dialogView = new FillPersonalInformationDialogView(this, dialog, message);
        dialogView.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may receive clicks from other views in the dialog, so it acts only
                // on confirmBt.
                switch (v.getId()) {
                    case R.id.confirmBt:
                        EditMyAllInfoActivity.start(FeedbackActivity.this);
                        break;
                }
            }
        });
        dialog.setContentView(dialogView);
    }

    /**
     * Shows the loading indicator before the request, and each callback path hides it again so it
     * is never left on screen.
     */
    private void submitFeedback(String mobile, String name, String content) {
        showLoading();
        Map<String, String> requestBody = new HashMap<>();
        // The user id and signature come from the App singleton, so the user must already be
        // logged in for the request to carry valid credentials.
        requestBody.put("uid", String.valueOf(App.getInstance().getUserId()));
        requestBody.put("token", App.getInstance().getUserSig());
        requestBody.put("mobile", mobile);
        requestBody.put("name", name);
        requestBody.put("content", content);
        // The client field is always the constant 2, sent as a string like every other value in
        // the map.
        requestBody.put("client", String.valueOf(2));
        ApiService.getInstance()
                .sendFeedback(requestBody)
                .enqueue(new HttpCallback<FeedbackResponse>() {
                    @Override
                    public void onSuccess(FeedbackResponse response) {
                        hideLoading();
                        // A success response with a non-zero error code hides the loading
                        // indicator but keeps the screen open and shows nothing.
                        if (response.getError() == 0) {
                            Log.d(TAG, "用户反馈成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The base callback runs first; the branches below only add handling for
                        // particular ApiException error codes.
                        super.onFailure(t);
                        hideLoading();
                        // Any failure that is not an ApiException, or carries another error code,
                        // only hides the loading indicator.
                        if (t instanceof ApiException) {
                            ApiException ex = (ApiException) t;
                            if (ex.getResult().getError() == -1010) {
                                PaidCertificationActivity.start(FeedbackActivity.this);
                            } else if (ex.getResult().getError() == -1011) {
                                showMessageDialog(ex.getResult().getDesc());
                            } else if (ex.getResult().getError() == -1009) {
                                Toast.makeText(FeedbackActivity.this,
                                        "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                // The login screen is started before the account is logged out,
                                // and this activity stays open behind it.
                                LoginActivity.start(FeedbackActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
    }

    private void initViews() {
        // Without an intent the activity finishes before binding views, so the fields stay null.
        if (getIntent() == null) {
            finish();
        } else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);
            titleView.setOnOptionTvClickListener(this);

            mobileEditText = (EditText) findViewById(R.id.mobileEt);
            nameEditText = (EditText) findViewById(R.id.nameEt);
            feedbackEditText = (EditText) findViewById(R.id.feedbackEt);
            feedbackEditText.addTextChangedListener(this);

            textNumberView = (TextView) findViewById(R.id.textNumberTv);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter counts the trimmed text, so leading and trailing spaces do not count, and
        // text made only of spaces hides it. For example, " hi " shows "2/300".
        String content = feedbackEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            textNumberView.setVisibility(View.GONE);
        } else {
            textNumberView.setVisibility(View.VISIBLE);
            // The 300 is only shown as the limit; this code does not stop input beyond it.
            textNumberView.setText(content.length()+"/300");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.optionTv:
                // Fields are checked in the order phone, name, content, and the first empty one
                // shows its toast and breaks out before the request. These checks use untrimmed
                // text, unlike the counter.
                String mobile = mobileEditText.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入称呼", Toast.LENGTH_SHORT).show();
                    break;
                }
                String content = feedbackEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                submitFeedback(mobile, name, content);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_feedback);
        initViews();
    }
}
