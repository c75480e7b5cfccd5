/*
 * Shows a paged list of users in a pull-to-refresh list and lets a signed-in user narrow it
 * through a filter screen. A launch extra picks the mode: tourist mode asks with a sex value and
 * only ever loads the first page, while signed-in mode sends the user id, token and current
 * filters. Every request reads the shared page counter. Each non-empty reply clears the adapter
 * when that counter is 1, then appends the rows and advances the counter. Filters come back
 * through handleActivityResult, are kept in the filters field and replayed on later refreshes and
 * pages.
 */
package com.cyteren.MarryChat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.HomeAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.HomeResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.decoration.SpaceItemDecoration;
import com.cyteren.MarryChat.widget.BackOutOfTimesDialogView;
import com.cyteren.MarryChat.widget.FadeItemAnimator;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;
import com.cyteren.MarryChat.widget.OkDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Set once from the launch intent. True switches requests to the tourist endpoint and turns
     * load-more and the filter button into login prompts.
     */
    private boolean tourist;
    /**
     * Sent only in tourist requests; it stays 0 when the extra is missing.
     */
    private int sex;
    /**
     * Next page to request, counting from 1. Refresh and a new filter reset it to 1, and only a
     * non-empty successful reply advances it; after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    private XRecyclerView recyclerView;
    private HomeAdapter adapter;
    /** The last filter chosen; refresh and load-more keep asking with it. */
    private HashMap<String, String> filters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_home);
        initView();
    }

    private void initView() {
        // Without extras the field defaults stay, so the screen runs signed-in with sex 0.
        if (getIntent() != null) {
            tourist = getIntent().getBooleanExtra("tourist", false);
            sex = getIntent().getIntExtra("sex", 0);
        }
        // The activity itself handles this button, see onClick.
        findViewById(R.id.filter).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.homeRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 20, 0, 0, 1, true));
        recyclerView.setItemAnimator(new FadeItemAnimator());
        adapter = new HomeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Refresh restarts at page 1, while load-more asks for whatever page the last success left
        // in page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // pull to refresh
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            // load more
            @Override
            public void onLoadMore() {
                if (tourist) {
                    // Tourists cannot page: load-more shows the login prompt, and reset() ends the
                    // loading footer without sending a request.
                    showLoginDialog();
                    recyclerView.reset();
                } else
                    loadData();
            }
        });
        // The listener is registered first, so this refresh reaches onRefresh and loads page 1
        // when the screen opens.
        recyclerView.refresh();
    }

    /**
     * Builds the query for the current mode and page, then replaces or extends the list in the
     * callback. The two branches differ only in their parameters and in how failures are handled.
     */
    private void loadData() {
        if (tourist) {
            // The tourist query carries no uid, token or filters, only page, sex and the fixed
            // client value 2.
            HashMap<String, String> mapHome = new HashMap<>();
            mapHome.put("page", String.valueOf(page));
            mapHome.put("sex", String.valueOf(sex));
            mapHome.put("client", String.valueOf(2));
            ApiService.getInstance().getTouristHomeList(mapHome)
                    .enqueue(new HttpCallback<HomeResponse>() {
                        @Override
                        public void onSuccess(HomeResponse result) {
                            // Only a reply with error 0 updates the list and ends the refresh and
                            // load-more indicators.
                            if (result.getError() == 0) {
                                List<HomeResponse.DataBean.UserinfoBean> mList = result.getData().getUserinfo();
                                // An empty or missing user list leaves the adapter and page
                                // untouched, so the next load-more asks for the same page again.
                                if (mList != null && mList.size() != 0) {
                                    // Clearing only on page 1 makes a refresh replace the list
                                    // while later pages append. Example: refresh sets page to 1
                                    // and ten users arrive; the old rows are cleared, the ten are
                                    // added and page becomes 2.
                                    if (page == 1) {
                                        adapter.clearUsers();
                                        adapter.clearVips();
                                    }
                                    page++;
                                    adapter.addUsers(result.getData().getUserinfo());
                                    // The VIP list from the same reply is appended alongside the
                                    // users.
                                    adapter.addVips(result.getData().getVip_list());
                                }
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            // reset() stops both indicators so the list can be pulled again.
                            recyclerView.reset();
                        }
                    });
        } else {
            // Copying filters keeps uid, token and page out of the stored filter map.
            HashMap<String, String> mapUsers = new HashMap<>(filters);
            mapUsers.put("uid", String.valueOf(App.getInstance().getUserId()));
            mapUsers.put("token", App.getInstance().getUserSig());
            mapUsers.put("page", String.valueOf(page));
            mapUsers.put("client", String.valueOf(2));
            ApiService.getInstance().getHomeList(mapUsers)
                    .enqueue(new HttpCallback<HomeResponse>() {
                        @Override
                        public void onSuccess(HomeResponse result) {
                            if (result.getError() == 0) {
                                List<HomeResponse.DataBean.UserinfoBean> mList = result.getData().getUserinfo();
                                if (mList != null && mList.size() != 0) {
                                    if (page == 1) {
                                        adapter.clearUsers();
                                        adapter.clearVips();
                                    }
                                    page++;
                                    adapter.addUsers(result.getData().getUserinfo());
                                    adapter.addVips(result.getData().getVip_list());
                                }
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            recyclerView.reset();
                            // Error -1009 inside an ApiException shows a toast, opens the login
                            // screen and logs the account out; any other error only stops the
                            // indicators.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                if (apiException.getResult().getError() == -1009) {
                                    Toast.makeText(HomeActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                    LoginActivity.start(HomeActivity.this);
                                    AccountManager.getInstance().logout();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the same signed-in request as loadData but with the caller's map, writing uid, token,
     * page and client into it. It is used after a new filter is chosen.
     */
    private void requestHomeList(Map<String, String> map) {
        map.put("uid", String.valueOf(App.getInstance().getUserId()));
        map.put("token", App.getInstance().getUserSig());
        map.put("page", String.valueOf(page));
        map.put("client", String.valueOf(2));
        ApiService.getInstance().getHomeList(map)
                .enqueue(new HttpCallback<HomeResponse>() {
                    @Override
                    public void onSuccess(HomeResponse result) {
                        if (result.getError() == 0) {
                            List<HomeResponse.DataBean.UserinfoBean> mList = result.getData().getUserinfo();
                            if (mList != null && mList.size() != 0) {
                                if (page == 1) {
                                    adapter.clearUsers();
                                    adapter.clearVips();
                                }
                                page++;
                                adapter.addUsers(result.getData().getUserinfo());
                                adapter.addVips(result.getData().getVip_list());
                            }
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.reset();
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.getResult().getError() == -1009) {
                                Toast.makeText(HomeActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(HomeActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
    }

    /**
     * Prompt for tourists; only the okBt button opens the login screen.
     */
    private void showLoginDialog() {
        AlertDialogWrapper wrapperBasicType = new AlertDialogWrapper(this);
        OkDialog okDialog = new OkDialog(this, wrapperBasicType);
        okDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.okBt:
                        LoginActivity.start(HomeActivity.this);
                        break;
                }
            }
        });
        wrapperBasicType.setContentView(okDialog);
    }

    /**
     * Reads the filter screen's result for request code 1, the code onClick passes to
     * FilterActivity. It logs each set field and, if any is set, reloads page 1 with them. Strings
     * count as set when non-empty, and mar_history counts when it is above 0.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String to_uid = data.getStringExtra("search[to_uid]");
                        if (!TextUtils.isEmpty(to_uid))
                            Log.d(TAG, "过滤用户id:" + to_uid);
                        String age = data.getStringExtra("search[age]");
                        if (!TextUtils.isEmpty(age))
                            Log.d(TAG, "过滤用户age:" + age);
                        String height = data.getStringExtra("search[height]");
                        if (!TextUtils.isEmpty(height))
                            Log.d(TAG, "过滤用户height:" + height);
                        String annual_income = data.getStringExtra("search[annual_income]");
                        if (!TextUtils.isEmpty(annual_income))
                            Log.d(TAG, "过滤用户yearIncome:" + annual_income);
                        String work_area = data.getStringExtra("search[work_area]");
                        if (!TextUtils.isEmpty(work_area))
                            Log.d(TAG, "过滤用户jobWhere:" + work_area);
                        String hometown = data.getStringExtra("search[hometown]");
                        if (!TextUtils.isEmpty(hometown))
                            Log.d(TAG, "过滤用户oldHomeAddress:" + hometown);
                        String education = data.getStringExtra("search[education]");
                        if (!TextUtils.isEmpty(education))
                            Log.d(TAG, "过滤用户education:" + education);
                        int mar_history = data.getIntExtra("search[mar_history]", 0);
                        if (mar_history > 0)
                            Log.d(TAG, "过滤用户marHistory:" + mar_history);
                        // With every filter unset no request is made and the current list stays;
                        // later refreshes and pages ask without a filter.
                        filters = new HashMap<>();
                        if (!(TextUtils.isEmpty(to_uid) && TextUtils.isEmpty(age)
                                && TextUtils.isEmpty(height) && TextUtils.isEmpty(annual_income)
                                && TextUtils.isEmpty(work_area) && TextUtils.isEmpty(hometown)
                                && TextUtils.isEmpty(education) && mar_history <= 0)) {
                            // Only set fields go into the map, under the same search[...] keys
                            // they arrived with. Example: with only age set, the map holds the
                            // single entry search[age].
                            HashMap<String, String> map = new HashMap<>();
                            if (!TextUtils.isEmpty(to_uid))
                                map.put("search[to_uid]", to_uid);
                            if (!TextUtils.isEmpty(age))
                                map.put("search[age]", age);
                            if (!TextUtils.isEmpty(height))
                                map.put("search[height]", height);
                            if (!TextUtils.isEmpty(annual_income))
                                map.put("search[annual_income]", annual_income);
                            if (!TextUtils.isEmpty(work_area))
                                map.put("search[work_area]", work_area);
                            if (!TextUtils.isEmpty(hometown))
                                map.put("search[hometown]", hometown);
                            if (!TextUtils.isEmpty(education))
                                map.put("search[education]", education);
                            if (mar_history > 0)
                                map.put("search[mar_history]", String.valueOf(mar_history));
                            // Page is reset before the request so that the reply clears the old
                            // list.
                            page = 1;
                            // The copy is taken before requestHomeList adds uid, token, page and
                            // client to map, so filters holds only the search keys.
                            filters = new HashMap<>(map);
                            requestHomeList(map);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Dialog showing msg, whose confirmBt button opens EditMyAllInfoActivity; other clicks routed
     * here do nothing.
     */
    public void showEditInfoDialog(String msg) {
        AlertDialogWrapper wrapperBasicType = new AlertDialogWrapper(this);
        FillPersonalInformationDialogView view = new FillPersonalInformationDialogView(this, wrapperBasicType, msg);
        view.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirmBt:
                        EditMyAllInfoActivity.start(HomeActivity.this);
                        break;
                }
            }
        });
        wrapperBasicType.setContentView(view);
    }

    /**
     * Dialog showing msg, whose confirmBt button opens VipActivity.
     */
    public void showVipDialog(String msg) {
        AlertDialogWrapper wrapperBasicType = new AlertDialogWrapper(this);
        BackOutOfTimesDialogView view = new BackOutOfTimesDialogView(this, wrapperBasicType, msg);
        view.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirmBt:
                        VipActivity.start(HomeActivity.this);
                        break;
                }
            }
        });
        wrapperBasicType.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                // Tourists go to login instead of the filter screen. Request code 1 is the code
                // that handleActivityResult reads back.
                if (tourist)
                    LoginActivity.start(HomeActivity.this);
                else
                    FilterActivity.start(this, 1);
                break;
        }
    }
}
