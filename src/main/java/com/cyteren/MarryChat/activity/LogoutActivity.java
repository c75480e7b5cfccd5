/*
 * Handles a request to cancel the user's account. The user picks a reason from a fixed list, and
 * the confirm text opens a LogoutDialogView whose confirm button sends its click back to this
 * activity's onClick. That click calls submitLogout, which posts the uid, token, reason and client
 * value. On success the screen goes to LoginActivity, which clears the saved credentials, and
 * finishes. Some server error codes instead lead to paid certification, a profile-completion
 * dialog, or a forced return to login.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.DestroyUserResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;
import com.cyteren.MarryChat.widget.LogoutDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutActivity extends BaseActivity {
    private static final String TAG = LogoutActivity.class.getSimpleName();
    private List<String> reasonList;
    /**
     * Stays null until a row is tapped; the confirm click refuses to continue while it is empty.
     */
    private String selectedReason;

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the server's message in a FillPersonalInformationDialogView. Its confirm button opens
     * EditMyAllInfoActivity to edit the full profile.
     */
    private void showConfirmDialog(String message) {
        AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
        FillPersonalInformationDialogView view = new FillPersonalInformationDialogView(this, alertDialogWrapper, message);
        view.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirmBt:
                        EditMyAllInfoActivity.start(LogoutActivity.this);
                        break;
                }
            }
        });

        alertDialogWrapper.setContentView(view);
    }

    private void initViews() {
        Intent intent = getIntent();
        // With no launch intent the screen finishes without setting up any views.
        if (intent == null) {
            finish();
        } else {
            TitleView titleView = findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);

            ListView listView = findViewById(R.id.reasonListView);
            // loadReasons fills the reasonList field and returns that same list to the adapter, so
            // list rows and reasonList indices match.
            ArrayAdapter adapter = new ArrayAdapter(LogoutActivity.this, R.layout.item_logout_reason, loadReasons());
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index comes from the ListView's checked item, not the callback's
                    // position argument, and is used to look up the same reasonList the adapter
                    // shows.
                    int pos = ((ListView) parent).getCheckedItemPosition();
                    selectedReason = reasonList.get(pos);
                }
            });
            findViewById(R.id.confirmTv).setOnClickListener(this);
        }
    }

    private List<String> loadReasons() {
        reasonList = new ArrayList<>();
        reasonList.add("已经在青橙交友找到伴侣了");
        reasonList.add("已经在通过其他方式找到伴侣了");
        reasonList.add("被婚托，酒托骚扰");
        reasonList.add("人少，看来看去就那么几个");
        reasonList.add("找到我心仪的对象太难");
        reasonList.add("其他原因");
        return reasonList;
    }

    private void submitLogout() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        // The reason is sent as its display text; tapping the sixth row sends "其他原因".
        params.put("content", selectedReason);
        params.put("client", String.valueOf(2));

        ApiService.getInstance().destroyUser(params)
                .enqueue(new HttpCallback<DestroyUserResponse>() {
                    @Override
                    public void onSuccess(DestroyUserResponse response) {
                        hideLoading();
                        // On error 0, LoginActivity.start resets the stored uid and token before
                        // this screen finishes.
                        if (response.getError() == 0) {
                            Log.d(TAG, "用户申请注销成功");
                            LoginActivity.start(LogoutActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // Error -1010 opens PaidCertificationActivity. Error -1011 shows the
                            // server's description in the profile dialog. Error -1009 shows a
                            // toast, opens login and finishes all activities through
                            // AccountManager. Any other code gets only super.onFailure.
                            if (apiException.getResult().getError() == -1010) {
                                PaidCertificationActivity.start(LogoutActivity.this);
                            } else if (apiException.getResult().getError() == -1011) {
                                showConfirmDialog(apiException.getResult().getDesc());
                            } else if (apiException.getResult().getError() == -1009) {
                                Toast.makeText(LogoutActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(LogoutActivity.this);
                                AccountManager.getInstance().finishAllActivities();
                            }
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
            case R.id.confirmTv:
                if (TextUtils.isEmpty(selectedReason)) {
                    Toast.makeText(this, "请选择原因", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
                    LogoutDialogView view = new LogoutDialogView(this, alertDialogWrapper);
                    // The dialog's confirm listener is this activity, so its confirmBt click
                    // arrives at the R.id.confirmBt case below and starts the request.
                    view.setOnConfirmClickListener(this);
                    alertDialogWrapper.setContentView(view);
                }
                break;
            case R.id.confirmBt:
                submitLogout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.activity_logout);
        initViews();
    }
}
