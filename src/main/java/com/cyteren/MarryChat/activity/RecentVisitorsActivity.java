/*
 * Shows the recent-visitors list from getSeeRecord, one page at a time. initViews sets up the
 * XRecyclerView with a visitors list shared with the adapter, then starts a refresh.
 * Pull-to-refresh resets page to 1, load-more keeps the current page, and both call loadVisitors.
 * A successful response clears the list on page 1, appends the new entries and advances page.
 * Depending on the error code, a failure opens the paid certification page, shows a
 * fill-in-information prompt, or forces re-login.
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
import com.cyteren.MarryChat.adapter.RecentVisitorsAdapter;
import com.cyteren.MarryChat.bean.GetSeeRecordResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.decoration.SpaceItemDecoration;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;
import com.cyteren.MarryChat.api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近访客页面
 */

public class RecentVisitorsActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    private RecentVisitorsAdapter adapter;
    /**
     * Shared with the adapter; loadVisitors changes it in place and then calls adapter.refresh.
     */
    private List<GetSeeRecordResponse.DataBeanX.ListBean.DataBean> visitors;

    /**
     * Next page to request, 1-based; reset to 1 on refresh and advanced after each successful
     * load.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecentVisitorsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the server-supplied message; the dialog's confirm button opens the full profile
     * editor.
     */
    private void showMessageDialog(String message) {
        AlertDialogWrapper wrapper = new AlertDialogWrapper(RecentVisitorsActivity.this);
        FillPersonalInformationDialogView view = new FillPersonalInformationDialogView(RecentVisitorsActivity.this,
                wrapper, message);
        view.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirmBt:
                        EditMyAllInfoActivity.start(RecentVisitorsActivity.this);
                        break;
                }
            }
        });
        wrapper.setContentView(view);
    }

    private void initViews() {
        if (getIntent() == null) {
            finish();
            return;
        }

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);

        recyclerView = (XRecyclerView) findViewById(R.id.recentVisitorsRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,1,0,0,1,true));

        visitors = new ArrayList<>();
        adapter = new RecentVisitorsAdapter(this, visitors);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadVisitors();
            }

            @Override
            public void onLoadMore() {
                loadVisitors();
            }
        });

        // Starts the first load through the same onRefresh path as pull-to-refresh.
        recyclerView.refresh();
    }

    private void loadVisitors() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("page", String.valueOf(page));
        params.put("client", String.valueOf(2));

        ApiService.getInstance().getSeeRecord(params)
                .enqueue(new HttpCallback<GetSeeRecordResponse>() {
                    @Override
                    public void onSuccess(GetSeeRecordResponse result) {
                        // Ends the refresh or load-more indicator whatever the result.
                        recyclerView.reset();

                        if (result.getError() == 0) {
                            // On page 1 the old entries are dropped and the adapter is told before
                            // the new page is appended.
                            if (page == 1) {
                                visitors.clear();
                                adapter.refresh();
                            }

                            // Example: a refresh sets page to 1 and this success makes it 2, so
                            // the next load-more asks for page 2. page advances only on error 0,
                            // so a failed load retries the same page.
                            page++;
                            visitors.addAll(result.getData().getList().getData());
                            adapter.refresh();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        recyclerView.reset();

                        if (t instanceof ApiException) {
                            ApiException exception = (ApiException) t;
                            // -1010 opens PaidCertificationActivity through start, so returnToMain
                            // is false there; -1011 shows the server's desc in the fill-info
                            // dialog; -1009 forces re-login. Other codes get only the base
                            // handling.
                            if (exception.getResult().getError() == -1010) {
                                PaidCertificationActivity.start(RecentVisitorsActivity.this);
                            } else if (exception.getResult().getError() == -1011) {
                                showMessageDialog(exception.getResult().getDesc());
                            } else if (exception.getResult().getError() == -1009) {
                                Toast.makeText(RecentVisitorsActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(RecentVisitorsActivity.this);
                                AccountManager.getInstance().logout();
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);

        setContentView(R.layout.activity_recent_visitors);
        initViews();
    }
}
