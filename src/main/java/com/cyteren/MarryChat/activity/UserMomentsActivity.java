/*
 * Shows a paged list of one user's moments, chosen by the uid extra passed to start. initViews
 * checks the extra, sets up the XRecyclerView and adapter, and triggers a refresh. Pull-to-refresh
 * and load-more both call loadMoments, which shares the page counter and the moments list with the
 * adapter. The counter moves forward only after a non-empty page, and the same list instance is
 * changed in place so the adapter sees every change.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.UserMomentsAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.SeeUserMomentsResponse;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.utils.recyclerview.CustomItemAnimator;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看用户动态
 */
public class UserMomentsActivity extends BaseActivity {

    private static final String TAG = UserMomentsActivity.class.getSimpleName();

    private XRecyclerView recyclerView;
    private UserMomentsAdapter momentsAdapter;
    /**
     * Backing list owned by the adapter. loadMoments clears it and appends to it, and the item
     * click handler reads it to find the tapped moment's id.
     */
    private List<SeeUserMomentsResponse.DataBeanX.DataBean> moments;

    private int userId;
    /**
     * Next page to request. It is 1 after a refresh and goes up by one after each non-empty
     * response.
     */
    private int page = 1;

    public static void start(Context context, int userId) {
        Intent userMomentsIntent = new Intent(context, UserMomentsActivity.class);
        userMomentsIntent.putExtra("uid", userId);
        context.startActivity(userMomentsIntent);
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing extra reads as 0, which closes the screen before any view is set up.
        userId = intent.getIntExtra("uid", 0);
        if (userId == 0) {
            finish();
            return;
        }

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // When the viewed user is the signed-in user, the title changes and the adapter is also
        // switched into its own-moments mode.
        if (userId == App.getInstance().getUid()) {
            titleView.setTitle("我的动态");
        }
        titleView.setOnBackClickListener(this);

        recyclerView = (XRecyclerView) findViewById(R.id.momentsRecyclerView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 20, 0, 0, 1, false));
        recyclerView.setItemAnimator(new CustomItemAnimator());

        moments = new ArrayList<>();
        momentsAdapter = new UserMomentsAdapter(this, moments);
        momentsAdapter.setIsMine(userId == App.getInstance().getUid());
        momentsAdapter.setOnItemClickListener(new UserMomentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MomentDetailActivity.start(UserMomentsActivity.this,
                        moments.get(position).getId());
            }
        });
        recyclerView.setAdapter(momentsAdapter);

        // Refresh starts again at page 1; load-more requests whatever value page currently holds.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMoments();
            }

            @Override
            public void onLoadMore() {
                loadMoments();
            }
        });
        // Fires the onRefresh listener, so the first load takes the same path as pull-to-refresh,
        // with page reset to 1.
        recyclerView.refresh();
    }

    /**
     * Requests page number page of to_uid's moments. For example, after a refresh, page 1 returns
     * ten items: the old list is cleared, the ten are appended and page becomes 2, so the next
     * load-more asks for page 2. An empty or null page leaves both the list and the counter
     * unchanged, so the next load-more asks for the same page again.
     */
    private void loadMoments() {
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUid()));
        params.put("token", App.getInstance().getToken());
        params.put("page", String.valueOf(page));
        params.put("to_uid", String.valueOf(userId));
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        params.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getService().getUserMoments(params).enqueue(new HttpCallback<SeeUserMomentsResponse>() {
            @Override
            public void onSuccess(SeeUserMomentsResponse response) {
                if (response.getError() == 0) {
                    hideLoading();

                    SeeUserMomentsResponse.DataBeanX data = response.getData();
                    List<SeeUserMomentsResponse.DataBeanX.DataBean> momentList = data.getData();
                    if (momentList != null && momentList.size() != 0) {
                        // The old items are cleared only once fresh first-page items have arrived.
                        // A refresh that comes back empty keeps the existing items on screen.
                        if (page == 1) {
                            moments.clear();
                            momentsAdapter.notifyDataSetChanged();
                        }

                        page++;
                        moments.addAll(momentList);
                        momentsAdapter.notifyDataSetChanged();
                    }

                    // Ends the XRecyclerView's pending refresh or load-more state so later pulls
                    // can start new loads. This runs for error-0 responses and in onFailure.
                    recyclerView.reset();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
                recyclerView.reset();
                UserMomentsActivity.this.handleError(e);
            }
        });
    }


    /**
     * Reached through the title view's back listener, where the back id closes the screen.
     */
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
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_usermoments);
        initViews();
    }
}
