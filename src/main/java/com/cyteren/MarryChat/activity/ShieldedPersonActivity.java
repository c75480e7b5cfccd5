/*
 * Lists the users this account has shielded, in a pull-to-refresh list that loads from the server
 * one page at a time. initView connects the list's loading listener: a refresh sets page back to 1
 * and calls loadShieldList, and loading more calls it with the current page. initView then calls
 * refresh() to start the first load. On success, loadShieldList replaces the list for page 1 or
 * appends for later pages, and it advances page. Some server error codes send the user to another
 * screen, a dialog, or the login screen. The listener and the response callback share the page
 * counter and the shields list, which the adapter also reads.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.ShieldListAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.GetShieldListResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.decoration.SpaceItemDecoration;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShieldedPersonActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private ShieldListAdapter adapter;
    private List<GetShieldListResponse.DataBeanX.DataBean> shields;

    /**
     * Next page to request. It starts at 1, is reset to 1 by the listener's onRefresh(), and moves forward
     * only after a successful response.
     */
    private int page = 1;

    /**
     * Starts this screen with an Intent that has no extras; initView only checks that an Intent
     * exists.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShieldedPersonActivity.class);
        context.startActivity(starter);
    }

    /**
     * Builds a dialog that shows the server's message; its confirm button opens
     * EditMyAllInfoActivity. loadShieldList calls this on error -1011.
     */
    private void showConfirmDialog(String message) {
        AlertDialogWrapper alert = new AlertDialogWrapper(this);

        FillPersonalInformationDialogView dialogView = new FillPersonalInformationDialogView(this, alert, message);
        dialogView.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks from confirmBt do anything; any other id falls through the switch.
                switch (v.getId()) {
                    case R.id.confirmBt:
                        EditMyAllInfoActivity.start(ShieldedPersonActivity.this);
                        break;
                }
            }
        });

        alert.setContentView(dialogView);
    }

    private void initView() {
        // With no Intent the activity finishes before any view or listener is set up, so no
        // request is ever sent.
        if (getIntent() == null) {
            finish();
        } else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            // Back clicks come to this activity's onClick, which finishes on R.id.back.
            titleView.setOnBackClickListener(this);

            recyclerView = (XRecyclerView) findViewById(R.id.shieldedPersonRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, true));

            // The adapter is given this same list, so every change to it is followed by
            // notifyDataSetChanged.
            shields = new ArrayList<>();
            adapter = new ShieldListAdapter(this, shields);
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    loadShieldList();
                }

                @Override
                public void onLoadMore() {
                    loadShieldList();
                }
            });
            // refresh() makes the library call the listener's onRefresh, so the first request is
            // for page 1.
            recyclerView.refresh();
        }
    }

    private void loadShieldList() {
        // Each request sends the uid and token held in App, the current page counter, and client
        // fixed at 2.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("page", String.valueOf(page));
        params.put("client", String.valueOf(2));

        ApiService.getInstance()
                .getShieldList(params)
                .enqueue(new HttpCallback<GetShieldListResponse>() {
                    @Override
                    public void onSuccess(GetShieldListResponse response) {
                        // Ends the refresh or load-more indicator before the error code is
                        // checked, so it also stops when error is nonzero.
                        recyclerView.reset();

                        // A nonzero error leaves both the list and page unchanged, so the next
                        // load asks for the same page again.
                        if (response.getError() == 0) {
                            // Page 1 means this response answers a refresh, so the old rows are
                            // dropped instead of having the new ones appended after them.
                            if (page == 1) {
                                shields.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // Page advances before the items are added. For example, once page 1
                            // succeeds, the next onLoadMore() asks for page 2.
                            page++;

                            // Items are appended in the order the server sends them. An empty page
                            // leaves the list as it is, but page has already moved forward.
                            shields.addAll(response.getData().getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        // page is not changed on failure, so a retry requests the same page.
                        recyclerView.reset();

                        // Only ApiException results are checked: -1010 opens
                        // PaidCertificationActivity, -1011 shows the confirm dialog with the
                        // server's desc, and -1009 shows a toast, opens login and logs out. Other
                        // codes and other throwables only reach super.onFailure.
                        if (t instanceof ApiException) {
                            ApiException e = (ApiException) t;
                            if (e.getResult().getError() == -1010) {
                                PaidCertificationActivity.start(ShieldedPersonActivity.this);
                            } else if (e.getResult().getError() == -1011) {
                                showConfirmDialog(e.getResult().getDesc());
                            } else if (e.getResult().getError() == -1009) {
                                Toast.makeText(ShieldedPersonActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(ShieldedPersonActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_shielded_person);
        // initView must run after setContentView, because it looks up views in that layout.
        initView();
    }
}
