/*
 * Shows two paged lists of heart records from the server as tabs, and the activity also hosts a
 * confirmation dialog for them. initViews binds a title list and two fragments through
 * TabPagerAdapter to the ViewPager and TabLayout. Each fragment owns an XRecyclerView, a
 * VisitorAdapter over its own record list, and a page counter. Pull-to-refresh resets the counter
 * to 1 and load-more asks for the next page; both go through loadRecords, which posts the user id,
 * token, record type and page to ApiService. The two fragments differ only in layout, view id and
 * the "type" value, "1" or "2".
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
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.TabPagerAdapter;
import com.cyteren.MarryChat.adapter.VisitorAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.HeartRecordResponse;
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

public class HeartRecordActivity extends BaseActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the last dialog built by showConfirmDialog, so a second call while that dialog is
     * showing does not build another.
     */
    private AlertDialogWrapper dialogManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, HeartRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.activity_heart_record);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            viewPager = (ViewPager) findViewById(R.id.tabPager);

            // The titles and fragments lists are matched by index: tab 0 is the my-heart list and
            // tab 1 the hearty-person list. Keep both lists in the same order.
            List<Integer> titles = new ArrayList<>();
            titles.add(R.string.my_heart);
            titles.add(R.string.hearty_person);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(MyHeartFragment.newInstance("1"));
            fragments.add(HeartyPersonFragment.newInstance("2"));

            TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The title view's back click arrives here because setOnBackClickListener was given this
        // activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    public static class MyHeartFragment extends Fragment implements View.OnClickListener{

        private XRecyclerView recyclerView;
        /**
         * VisitorAdapter receives this same list instance. Records must therefore be changed in
         * place with clear and addAll and the adapter notified; assigning a new list would leave
         * the adapter showing the old one.
         */
        private List<HeartRecordResponse.DataBeanX.DataBean> records;
        private VisitorAdapter adapter;
        /**
         * Holds the next page to request, starting at 1. It advances only after a successful
         * response, so after a failure the next load-more asks for the same page again.
         */
        private int pageNo = 1;//待加载的页码
        public static MyHeartFragment newInstance(String param1) {
            MyHeartFragment fragment = new MyHeartFragment();
            Bundle args = new Bundle();
            args.putString("name", param1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_heart_recod_my_heart, container, false);
            recyclerView = (XRecyclerView) view.findViewById(R.id.myHeartRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, true));
            records = new ArrayList<>();
            adapter = new VisitorAdapter(getContext(), records);
            recyclerView.setAdapter(adapter);
            // The listener must be set before the refresh() call below, which fires onRefresh and
            // so starts the first page load.
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Resets to page 1 so that the success handler clears the old rows before
                    // adding the new ones.
                    pageNo = 1;
                    loadRecords();
                }

                @Override
                public void onLoadMore() {

                    loadRecords();
                }
            });
            recyclerView.refresh();
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onClick(View v) {

        }

        /**
         * uid and token come from the App singleton, type "1" selects this tab's records, page is
         * the current pageNo, and client is fixed at 2. The call is queued asynchronously and its
         * callback updates the list.
         */
        private void loadRecords() {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("uid", String.valueOf(App.getInstance().getUserId()));
            parameters.put("token", App.getInstance().getUserSig());
            parameters.put("type", "1");
            parameters.put("page", String.valueOf(pageNo));
            parameters.put("client", String.valueOf(2));
            ApiService.getInstance().getHeartRecord(parameters).enqueue(new HttpCallback<HeartRecordResponse>() {
                @Override
                public void onSuccess(HeartRecordResponse recordResponse) {
                    // reset() runs on every response, including a non-zero error, so the refresh
                    // or load-more indicator is always stopped.
                    recyclerView.reset();
                    if (recordResponse.getError() == 0) {
                        // Worked example: a refresh sets pageNo to 1, and the reply clears the
                        // list, adds the page-1 rows and moves pageNo to 2. The next load-more
                        // requests page 2, appends its rows after those, and moves pageNo to 3.
                        if (pageNo == 1) {
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        pageNo++;
                        records.addAll(recordResponse.getData().getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    recyclerView.reset();
                    // Only an ApiException carries a server result code to branch on. Other
                    // throwables get no handling here beyond super.onError and reset. Code -1010
                    // opens PaidCertificationActivity, and -1011 casts the host to
                    // HeartRecordActivity to show its confirm dialog with the server's
                    // description. Code -1009 shows a toast, opens the login screen and logs the
                    // account out.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getResult().getError() == -1010) {
                            PaidCertificationActivity.start(getActivity());
                        }else if (apiException.getResult().getError() == -1011) {
                            ((HeartRecordActivity) getActivity()).showConfirmDialog(apiException.getResult().getDesc());
                        }else if (apiException.getResult().getError() == -1009 ){
                            Toast.makeText(getActivity(), "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                            LoginActivity.start(getActivity());
                            AccountManager.getInstance().logout();
                        }
                    }
                }
            });
        }
    }

    /**
     * Works the same way as MyHeartFragment, but requests type "2" and uses its own layout and
     * recycler view id.
     */
    public static class HeartyPersonFragment extends Fragment  implements View.OnClickListener{

        private XRecyclerView recyclerView;
        private List<HeartRecordResponse.DataBeanX.DataBean> records;
        private VisitorAdapter adapter;
        /**
         * Each fragment instance has its own counter, so paging in this tab does not depend on the
         * my-heart tab.
         */
        private int pageNo = 1;//待加载的页码

        public HeartyPersonFragment() {
        }

        public static HeartyPersonFragment newInstance(String param1) {
            HeartyPersonFragment fragment = new HeartyPersonFragment();
            Bundle args = new Bundle();
            args.putString("name", param1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_heart_recod_hearty_person, container, false);
            recyclerView = (XRecyclerView) view.findViewById(R.id.heartyPersonRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, true));
            records = new ArrayList<>();
            adapter = new VisitorAdapter(getContext(), records);
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // As in MyHeartFragment, restarting at page 1 makes the next successful reply
                    // replace the list.
                    pageNo = 1;
                    loadRecords();
                }

                @Override
                public void onLoadMore() {

                    loadRecords();
                }
            });
            // The first load starts as soon as the view is created, because refresh() goes through
            // the listener set just above.
            recyclerView.refresh();
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onClick(View v) {

        }
        private void loadRecords() {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("uid", String.valueOf(App.getInstance().getUserId()));
            parameters.put("token", App.getInstance().getUserSig());
            // Type "2" is the only request parameter that differs from the my-heart tab.
            parameters.put("type", "2");
            parameters.put("page", String.valueOf(pageNo));
            parameters.put("client", String.valueOf(2));
            ApiService.getInstance().getHeartRecord(parameters).enqueue(new HttpCallback<HeartRecordResponse>() {
                @Override
                public void onSuccess(HeartRecordResponse recordResponse) {
                    recyclerView.reset();
                    if (recordResponse.getError() == 0) {
                        // A page-1 reply replaces the list and any later page is appended. pageNo
                        // moves forward only in this success path.
                        if (pageNo == 1) {
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        pageNo++;
                        records.addAll(recordResponse.getData().getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    recyclerView.reset();
                    // Routes error codes the same way as the my-heart tab, including the cast of
                    // the host activity for the -1011 dialog.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getResult().getError() == -1010) {
                            PaidCertificationActivity.start(getActivity());
                        }else if (apiException.getResult().getError() == -1011) {
                            ((HeartRecordActivity) getActivity()).showConfirmDialog(apiException.getResult().getDesc());
                        }else if (apiException.getResult().getError() == -1009 ){
                            Toast.makeText(getActivity(), "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                            LoginActivity.start(getActivity());
                            AccountManager.getInstance().logout();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a dialog showing the server's tips text, whose confirm button opens
     * EditMyAllInfoActivity. A new dialog is created only when none exists yet or the previous one
     * is no longer showing. While one is visible, further calls do nothing, so repeated -1011
     * errors from either tab do not pile up dialogs.
     */
    public void showConfirmDialog(String tips) {
        if (dialogManager == null || !dialogManager.isShowing()) {
            dialogManager = new AlertDialogWrapper(this);
            FillPersonalInformationDialogView view = new FillPersonalInformationDialogView(this, dialogManager, tips);
            view.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only confirmBt is handled; clicks from any other view id passed to this
                    // listener do nothing.
                    switch (v.getId()) {
                        case R.id.confirmBt:
                            EditMyAllInfoActivity.start(HeartRecordActivity.this);
                            break;
                    }
                }
            });
            dialogManager.setContentView(view);
        }
    }
}
