/*
 * Shows two tabs of contact-exchange records, each filled page by page from the same
 * getExchangeWeChatList request. AddMeFragment asks for type "2" and IAddFragment for type "1".
 * Each fragment owns its own list, adapter and page counter, so the tabs page independently.
 * Pull-to-refresh resets a tab to page 1, load-more asks for the stored page, and a successful
 * reply with error 0 moves that counter on. Tapping a row opens UserInfoActivity, for to_uid in
 * one tab and uid in the other. Request failures go to the host activity's handleError.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.TabPagerAdapter;
import com.cyteren.MarryChat.adapter.ToUidAdapter;
import com.cyteren.MarryChat.adapter.UidAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.ExchangeWeChatListResponse;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交换微信
 */
public class ExchangeWeChatActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager tabPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeWeChatActivity.class));
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without an intent the screen closes and no tabs are built.
        if (intent == null) {
            finish();
        } else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabPager = (ViewPager) findViewById(R.id.tabPager);
            // Titles and fragments are paired by index, so position 0 is add_me_to_wechat with
            // AddMeFragment and position 1 is i_add_wechat_people with IAddFragment.
            List<Integer> tabTitles = new ArrayList<>();
            tabTitles.add(R.string.add_me_to_wechat);
            tabTitles.add(R.string.i_add_wechat_people);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(AddMeFragment.newInstance("1"));
            fragments.add(IAddFragment.newInstance("2"));
            TabPagerAdapter tabAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles);
            tabPager.setAdapter(tabAdapter);
            // Links tab taps and pager swipes so that the selected tab and the shown page stay in
            // step.
            tabLayout.setupWithViewPager(tabPager);
            tabLayout.setTabsFromPagerAdapter(tabAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_exchange_wechat);
        initViews();
    }

    /**
     * 我加的
     */
    public static class IAddFragment extends Fragment implements View.OnClickListener {
        /**
         * Created in onCreateView; loadData's callbacks use it to end the refresh or load-more
         * indicator.
         */
        private XRecyclerView recyclerView;
        /**
         * The adapter holds this same list instance, so clearing or adding to it followed by
         * notifyDataSetChanged updates the rows.
         */
        private List<ExchangeWeChatListResponse.DataBeanX.DataBean> dataList;
        private ToUidAdapter adapter;
        /**
         * Page to request next, starting at 1. The listener's onRefresh() resets it to 1, and each
         * successful response moves it on by one.
         */
        private int page = 1;

        public static IAddFragment newInstance(String msg) {
            IAddFragment fragment = new IAddFragment();
            Bundle args = new Bundle();
            args.putString("name", msg);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Requests one page for the current page number. On success, page 1 replaces the list and
         * later pages are appended. Example: the first load requests page 1 and leaves page at 2,
         * so onLoadMore() then requests page 2.
         */
        private void loadData() {
            Map<String, String> params = new HashMap<>();
            // uid and token come from the App singleton; client is fixed at 2, and version and
            // channel come from the app's own package info.
            params.put("uid", String.valueOf(App.getInstance().getUid()));
            params.put("token", App.getInstance().getToken());
            //        （1，我加了谁;2，谁加了我）
            params.put("type", "1");
            params.put("page", String.valueOf(page));
            params.put("client", String.valueOf(2));
            params.put("version", String.valueOf(AppInfoUtils.getVersionCode(getActivity())));
            params.put("channel", AppInfoUtils.getChannel(getActivity()));
            ApiClient.getService().getExchangeWeChatList(params).enqueue(new HttpCallback<ExchangeWeChatListResponse>() {
                @Override
                public void onSuccess(ExchangeWeChatListResponse response) {
                    // Called before the error check so the loading indicator stops even when the
                    // server reports an error.
                    recyclerView.reset();
                    // On a non-zero error both the list and page stay unchanged, so the next
                    // load-more asks for the same page again.
                    if (response.getError() == 0) {
                        // For page 1 the old rows are dropped first, so a refresh replaces the
                        // list instead of appending to it.
                        if (page == 1) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        page++;
                        dataList.addAll(response.getData().getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    recyclerView.reset();
                    // getActivity() is null once the fragment is detached, so the error is only
                    // passed on while a host exists; the cast expects ExchangeWeChatActivity as
                    // that host.
                    ExchangeWeChatActivity activity = (ExchangeWeChatActivity) getActivity();
                    if (activity != null) {
                        activity.handleError(throwable);
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the ViewPager adds the page view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_exchange_wechat_i_add, container, false);
            recyclerView = (XRecyclerView) view.findViewById(R.id.iAddRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, true));
            // The list and adapter are created here, before refresh() below, so the first load
            // always has somewhere to put its rows.
            dataList = new ArrayList<>();
            adapter = new ToUidAdapter(getContext(), dataList);
            adapter.setOnItemClickListener(new ToUidAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes dataList directly, and the row opens the profile of
                    // to_uid, the user this account added.
                    ExchangeWeChatListResponse.DataBeanX.DataBean bean = dataList.get(position);
                    UserInfoActivity.start(getContext(), bean.getTo_uid());
                }
            });
            recyclerView.setAdapter(adapter);
            // This listener is the only caller of loadData; refresh sets page back to 1 first,
            // while load-more keeps the counter left by the last success.
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    loadData();
                }
            });
            // Called after the listener is set, so the first page loads as soon as the view is
            // built.
            recyclerView.refresh();
            return view;
        }
    }

    /**
     * 加我的
     */
    public static class AddMeFragment extends Fragment implements View.OnClickListener {
        /**
         * Same role as IAddFragment's list view, ended by loadData's callbacks.
         */
        private XRecyclerView recyclerView;
        private List<ExchangeWeChatListResponse.DataBeanX.DataBean> dataList;
        private UidAdapter adapter;
        /**
         * Next page to request: reset to 1 on refresh and incremented after each error-0 reply.
         * Example: after a refresh loads page 1, load-more asks for page 2.
         */
        private int page = 1;

        public static AddMeFragment newInstance(String msg) {
            AddMeFragment fragment = new AddMeFragment();
            Bundle args = new Bundle();
            args.putString("name", msg);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Same request as IAddFragment.loadData but for the other direction of exchange.
         */
        private void loadData() {
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(App.getInstance().getUid()));
            params.put("token", App.getInstance().getToken());
            //        （1，我加了谁;2，谁加了我）
            params.put("type", "2");
            params.put("page", String.valueOf(page));
            params.put("client", String.valueOf(2));
            params.put("version", String.valueOf(AppInfoUtils.getVersionCode(getActivity())));
            params.put("channel", AppInfoUtils.getChannel(getActivity()));
            ApiClient.getService().getExchangeWeChatList(params).enqueue(new HttpCallback<ExchangeWeChatListResponse>() {
                @Override
                public void onSuccess(ExchangeWeChatListResponse response) {
                    recyclerView.reset();
                    // A non-zero error leaves the list and page as they were, so the next
                    // load-more repeats this page.
                    if (response.getError() == 0) {
                        // Example: a refresh sends page 1, clears the list, sets page to 2, then
                        // adds the rows.
                        if (page == 1) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        page++;
                        dataList.addAll(response.getData().getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    recyclerView.reset();
                    // The error is only forwarded while the fragment is still attached to its
                    // ExchangeWeChatActivity.
                    ExchangeWeChatActivity activity = (ExchangeWeChatActivity) getActivity();
                    if (activity != null) {
                        activity.handleError(throwable);
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_exchange_wechat_add_me, container, false);
            recyclerView = (XRecyclerView) view.findViewById(R.id.addMeRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, true));
            dataList = new ArrayList<>();
            // UidAdapter shows this list; rows added in loadData appear after
            // notifyDataSetChanged.
            adapter = new UidAdapter(getContext(), dataList);
            adapter.setOnItemClickListener(new UidAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ExchangeWeChatListResponse.DataBeanX.DataBean bean = dataList.get(position);
                    // Opens the profile of uid, the user who added this account, unlike
                    // IAddFragment, which opens to_uid.
                    UserInfoActivity.start(getContext(), bean.getUid());
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh always restarts at page 1 so that the reply replaces the list.
                    page = 1;
                    loadData();
                }

                @Override
                public void onLoadMore() {
                    loadData();
                }
            });
            // Triggers the first load once the listener is in place.
            recyclerView.refresh();
            return view;
        }
    }
}
