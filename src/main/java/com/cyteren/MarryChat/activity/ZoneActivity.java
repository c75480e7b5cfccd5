/*
 * Fetches the zone list from the server and shows it in a pull-to-refresh list, replacing every
 * row on each successful refresh. A "tourist" flag read from the launching Intent decides whether
 * a request is sent at all; for tourists the list stays empty and the refresh indicator just
 * stops. initView connects the listener and calls refresh(), which reaches loadZones through
 * onRefresh.
 */
package com.cyteren.MarryChat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.ZoneAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.ZoneResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the zone list as a single page. Loading more is turned off, so only onRefresh() fetches data.
 */
public class ZoneActivity extends BaseActivity {

    private static final String TAG = ZoneActivity.class.getSimpleName();

    private XRecyclerView recyclerView;
    private ZoneAdapter adapter;
    private List<ZoneResponse.DataBean> zones;
    /**
     * Stays false when the Intent is null or has no "tourist" extra.
     */
    private boolean tourist;

    private void initView() {
        // Unlike the other screens, a missing Intent does not finish the activity; it only leaves
        // tourist false.
        if (getIntent() != null) {
            tourist = getIntent().getBooleanExtra("tourist", false);
        }

        zones = new ArrayList<>();

        recyclerView = (XRecyclerView) findViewById(R.id.zoneRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter shares the zones list, so it shows whatever loadZones puts into it.
        adapter = new ZoneAdapter(this, zones);
        recyclerView.setAdapter(adapter);
        // With loading more disabled, the listener's onLoadMore() has nothing to do and is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadZones();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // refresh() shows the indicator and calls onRefresh, which starts the first load.
        recyclerView.refresh();
    }

    private void loadZones() {
        // Tourists skip the request entirely; their refresh ends at once.
        if (!tourist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(App.getInstance().getUserId()));
            params.put("token", App.getInstance().getUserSig());
            params.put("client", String.valueOf(2));

            ApiService.getInstance()
                    .getZoneList(params)
                    .enqueue(new HttpCallback<ZoneResponse>() {
                        @Override
                        public void onSuccess(ZoneResponse response) {
                            if (response.getError() == 0) {
                                // Clearing before addAll replaces the rows, so repeated refreshes
                                // do not duplicate them.
                                zones.clear();
                                adapter.notifyDataSetChanged();

                                zones.addAll(response.getData());
                                adapter.notifyDataSetChanged();

                                // This runs only when error is 0, after the new rows are in place.
                                recyclerView.refreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            // The indicator stops before the error code is checked, whatever the
                            // failure.
                            recyclerView.refreshComplete();

                            // Error -1009 shows a toast, opens login and logs out; other failures
                            // only reach super.onFailure.
                            if (t instanceof ApiException) {
                                ApiException e = (ApiException) t;
                                if (e.getResult().getError() == -1009) {
                                    Toast.makeText(ZoneActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                    LoginActivity.start(ZoneActivity.this);
                                    AccountManager.getInstance().logout();
                                }
                            }

                        }
                    });
        } else {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_zone);
        // initView must follow setContentView, because it looks up zoneRecyclerView in that
        // layout.
        initView();
    }
}
