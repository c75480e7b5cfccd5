/*
 * Collects an invitation code and, after the user confirms it in a dialog, either opens
 * LoginActivity with it or hands it back to the caller as an "invitationCode" result extra. The
 * toLogin flag picks between these two routes. It comes from the intent, so startForResult, which
 * passes no extras, always takes the return route. The "no invitation code" button follows the
 * same two routes but with no code: it opens LoginActivity without one, or returns an empty
 * string.
 */
package com.cyteren.MarryChat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.utils.DialogUtils;

public class EnterInvitationCodeActivity extends BaseActivity {
    /**
     * 提交后是否进入登录页面
     */
    private boolean toLogin;
    /**
     * 邀请码
     */
    private CharSequence invitationCode;
    /**
     * 邀请码输入框
     */
    private EditText invitationCodeEt;

    /**
     * 启动页面
     */
    public static void startForResult(Activity context, int requestCode) {
        // No extras are put here, so initViews leaves toLogin false and the input empty; a
        // confirmed code then comes back through setResult.
        Intent intent = new Intent(context, EnterInvitationCodeActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The given code pre-fills the input, and toLogin true makes a confirmed code go on to
     * LoginActivity instead of being returned.
     */
    public static void start(Activity context, CharSequence invitationCode, boolean toLogin) {
        Intent intent = new Intent(context, EnterInvitationCodeActivity.class);
        intent.putExtra("invitationCode", invitationCode);
        intent.putExtra("toLogin", toLogin);
        context.startActivity(intent);
    }

    private void initViews() {
        Intent intent = getIntent();
        // With no intent the fields keep their defaults: toLogin false and no pre-filled code.
        if (intent != null) {
            invitationCode = intent.getCharSequenceExtra("invitationCode");
            toLogin = intent.getBooleanExtra("toLogin", false);
        }
        //设置背景
        ImageView bgIv = (ImageView) findViewById(R.id.bgIv);
        Picasso.with(this).load(R.mipmap.bg_enter_invitation_code).into(bgIv);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
        invitationCodeEt = (EditText) findViewById(R.id.invitationCodeEt);
        // A null or zero-length extra leaves the input untouched.
        if (!TextUtils.isEmpty(invitationCode)) {
            invitationCodeEt.setText(invitationCode);
        }
        findViewById(R.id.submitTv).setOnClickListener(this);
        findViewById(R.id.noInvitationCodeLoginTv).setOnClickListener(this);
    }

    /**
     * 提交邀请码
     */
    private void submitInvitationCode() {
        // The text is read once here, so the dialog's OK button sends the code as it stood when
        // submit was tapped.
        final String code = invitationCodeEt.getText().toString();
        DialogUtils.showSubmitInvitationCodeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only okBt acts; any other button in the dialog leaves this screen open.
                    case R.id.okBt:
                        if (toLogin) {
                            //登录
                            LoginActivity.start(EnterInvitationCodeActivity.this, code);
                        } else {
                            //返回邀请码
                            Intent intent = new Intent();
                            intent.putExtra("invitationCode", code);
                            setResult(RESULT_OK, intent);
                        }
                        // Both branches close this screen after the code has been passed on.
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submitTv:
                // isEmpty only checks length, so a code made of spaces passes and goes to the
                // dialog.
                if (TextUtils.isEmpty(invitationCodeEt.getText().toString())) {
                    Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //提交邀请码
                    submitInvitationCode();
                }
                break;
            case R.id.noInvitationCodeLoginTv:
                // A back press finishes without setResult, so the caller gets RESULT_CANCELED;
                // this path sends RESULT_OK with "" so a skipped code can be told apart from a
                // cancel.
                if (toLogin) {
                    //登录
                    LoginActivity.start(this);
                } else {
                    //返回空邀请码
                    Intent intent = new Intent();
                    intent.putExtra("invitationCode", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_invitation_code);
        // initViews runs after setContentView because its findViewById calls need the inflated
        // layout.
        initViews();
    }
}
