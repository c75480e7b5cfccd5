/*
 * Edits one text field of the signed-in user's profile. initViews maps the intent's item key to a
 * server field name, a title and the current text taken from App's cached profile, so that profile
 * must be loaded before this screen starts. save posts the field with uid, token and client 2
 * through ApiService.setUserInfo; a zero error code toasts and finishes, and a -1009 failure sends
 * the user to log in and logs the account out.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.SetUserInfoResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one text of the own profile, chosen by the item MineActivity passes: the personal
 * signature (autograph), the emotional experience (emotion) or the family situation (family).
 * The title option saves it through setUserInfo and closes the screen.
 */
public class EditMyBaseInfoActivity extends BaseActivity {

    /**
     * Server parameter name chosen in initViews, one of autograph, emotion or family; save sends
     * the edited text under it.
     */
    private String field;
    private EditText contentEdit;

    /**
     * item must be personal_signature, emotional_experience or family_situation for initViews to
     * set a title and field.
     */
    public static void start(Context context, String item) {
        Intent intent = new Intent(context, EditMyBaseInfoActivity.class);
        intent.putExtra("edit_mybaseinfo_item", item);
        context.startActivity(intent);
    }

    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
        titleView.setOnOptionTvClickListener(this);
        contentEdit = (EditText) findViewById(R.id.contentEt);

        // Reads the cached profile rather than the server, so the text shown is whatever was last
        // loaded into App.
        UserInfoResponse.DataBean.UserInfoBean info = App.getInstance().getUserInfo().getUser_info();
        String item = getIntent().getStringExtra("edit_mybaseinfo_item");
        String text = null;
        if ("personal_signature".equals(item)) {
            field = "autograph";
            titleView.setTitle("个人签名");
            text = info.getAutograph();
        } else if ("emotional_experience".equals(item)) {
            field = "emotion";
            titleView.setTitle("情感经历");
            text = info.getEmotion();
        } else if ("family_situation".equals(item)) {
            field = "family";
            titleView.setTitle("家庭情况");
            text = info.getFamily();
        }
        titleView.setOption("保存");
        // When no key matched, text is null and the field starts empty.
        contentEdit.setText(text);
    }

    private void save() {
        // Shown until one of the callbacks below hides it.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // Session values come from App as set at login; the token parameter is the API token kept
        // in userSig.
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));
        params.put(field, contentEdit.getText().toString());

        ApiService.getInstance().setUserInfo(params).enqueue(new HttpCallback<SetUserInfoResponse>() {
            @Override
            public void onSuccess(SetUserInfoResponse response) {
                // Only a zero error code counts as saved; the toast and finish happen only then.
                if (response.getError() == 0) {
                    hideLoading();
                    Toast.makeText(EditMyBaseInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The base callback runs first, then the indicator is hidden; -1009 means the
                // session is no longer valid, so the user is sent to log in and the account is
                // logged out.
                super.onFailure(t);
                hideLoading();
                if (t instanceof ApiException && ((ApiException) t).getResult().getError() == -1009) {
                    Toast.makeText(EditMyBaseInfoActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                    LoginActivity.start(EditMyBaseInfoActivity.this);
                    AccountManager.getInstance().logout();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back comes from the title's back listener and optionTv from the 保存 option set in
        // initViews.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.optionTv:
                save();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_base_info);
        initViews();
    }
}
