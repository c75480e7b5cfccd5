/*
 * Lists moments page by page and leads to a moment's detail, the user's own moments, and posting a
 * new one. The moments list is the same instance the adapter holds, so loadMoments changes it in
 * place and notifies; refresh resets page to 1 and clears the list before appending. The header
 * avatar is loaded from App's user info at start and reloaded through a listener registered on
 * App, which onDestroy removes. Posting first asks the server to verify, and opens
 * PostMomentActivity only on error 0.
 */
package com.cyteren.MarryChat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.MomentsAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.MomentsResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.bean.VerSendMomentResponse;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.utils.recyclerview.CustomItemAnimator;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MomentsActivity extends BaseActivity {

    private static final String TAG = MomentsActivity.class.getSimpleName();

    private XRecyclerView recyclerView;
    private MomentsAdapter adapter;
    /**
     * Shared with MomentsAdapter; it must be changed in place, never reassigned, or the adapter
     * would keep showing the old list.
     */
    private List<MomentsResponse.DataBeanX.DataBean> moments;
    /**
     * Next page to request; refresh sets it to 1 and each non-empty response adds 1.
     */
    private int page = 1;

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private App.UserInfoListener userInfoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_moments);

        initView();
    }

    private void initView() {
        ImageView userFace = (ImageView) findViewById(R.id.userFace);
        UserInfoResponse.DataBean dataBean = App.getInstance().getUserInfo();
        // The avatar is loaded only when a header URL exists, with a fixed style query appended
        // and a placeholder shown until the image arrives.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getUser_info().getHeader_url())) {
            Picasso.with(this).load(dataBean.getUser_info().getHeader_url() + "?x-oss-process=style/big_head")
                    .placeholder(R.mipmap.icon_mine_userface_default).into(userFace);
        }
        userFace.setOnClickListener(this);
        findViewById(R.id.postIv).setOnClickListener(this);

        recyclerView = (XRecyclerView) findViewById(R.id.momentsRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 20, 0, 0, 1, false));
        recyclerView.setItemAnimator(new CustomItemAnimator());
        moments = new ArrayList<>();
        adapter = new MomentsAdapter(this, moments);
        adapter.setOnMomentClickListener(new MomentsAdapter.OnMomentClickListener() {
            @Override
            public void onMomentClick(View view, int position) {
                // position indexes the shared moments list, and the moment's id is passed to the
                // detail screen.
                MomentDetailActivity.start(MomentsActivity.this, moments.get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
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

        // Triggers onRefresh, so the first page loads with page 1.
        recyclerView.refresh();

        userInfoListener = new App.UserInfoListener() {
            @Override
            public void onUserInfoChanged(UserInfoResponse.DataBean dataBean) {
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getUser_info().getHeader_url())) {
                    Picasso.with(MomentsActivity.this).load(dataBean.getUser_info().getHeader_url() + "?x-oss-process=style/big_head")
                            .placeholder(R.mipmap.icon_mine_userface_default).into(userFace);
                }
            }
        };
        // Paired with the removal in onDestroy; while registered, App holds a reference to this
        // activity.
        App.getInstance().addUserInfoListener(userInfoListener);
    }

    private void loadMoments() {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", String.valueOf(App.getInstance().getUid()));
        queryMap.put("token", App.getInstance().getToken());
        queryMap.put("page", String.valueOf(page));
        queryMap.put("client", String.valueOf(2));
        queryMap.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        queryMap.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getApi().getMoments(queryMap).enqueue(new HttpCallback<MomentsResponse>() {
            @Override
            public void onSuccess(MomentsResponse response) {
                if (response.getError() == 0) {
                    List<MomentsResponse.DataBeanX.DataBean> list = response.getData().getData();
                    // A null or empty list leaves the items and page unchanged, so a refresh that
                    // returns nothing keeps the old items on screen.
                    if (list != null && list.size() != 0) {
                        // On a refresh the old items are cleared first, so the first page replaces
                        // rather than extends the list.
                        if (page == 1) {
                            moments.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Example: refresh sets page to 1; a non-empty reply makes it 2, and the
                        // next load-more requests page 2.
                        page++;
                        moments.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the refresh or load-more indicator.
                    recyclerView.reset();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                recyclerView.reset();
                MomentsActivity.this.showError(t);
            }
        });
    }

    /**
     * Asks the server whether the user may post; only error 0 hides the loading view and opens the
     * post screen.
     */
    private void checkAndPost() {
        showLoading();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", String.valueOf(App.getInstance().getUid()));
        queryMap.put("token", App.getInstance().getToken());
        queryMap.put("client", String.valueOf(2));
        queryMap.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        queryMap.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getApi().verifySendMoment(queryMap).enqueue(new HttpCallback<VerSendMomentResponse>() {
            @Override
            public void onSuccess(VerSendMomentResponse response) {
                if (response.getError() == 0) {
                    hideLoading();
                    PostMomentActivity.start(MomentsActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                MomentsActivity.this.showError(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.postIv:
                checkAndPost();
                break;
            case R.id.userFace:
                // The avatar opens the moments of the logged-in user.
                UserMomentsActivity.start(this, App.getInstance().getUid());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so App no longer calls into, or holds, this destroyed activity.
        App.getInstance().removeUserInfoListener(userInfoListener);
    }
}
