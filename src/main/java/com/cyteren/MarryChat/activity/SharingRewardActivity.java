/*
 * Shows the share-reward screen. On creation it fetches the user's invite counts, a share command
 * string and a list of reward options from the server, then fills a header text and a reward list.
 * Tapping any of the three share rows opens a dialog showing the command, and its OK button copies
 * the command to the clipboard. Tapping a reward row sends an exchange request for that reward's
 * id. The command field is shared between the load callback and the dialog, so it stays null until
 * a load succeeds.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.ShareRewardAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.ExchangeShareResponse;
import com.cyteren.MarryChat.bean.GetShareResponse;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.ClipboardUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.utils.DialogUtils;
import com.cyteren.MarryChat.utils.recyclerview.NoScrollLinearLayoutManager;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharingRewardActivity extends BaseActivity {

    private static final String TAG = SharingRewardActivity.class.getSimpleName();
    private ShareRewardAdapter rewardAdapter;
    private List<GetShareResponse.DataBean.ListBean> rewardList;
    /**
     * Share command text from the last successful load. showCopyDialog reads it both to display
     * and to copy, and it is null until that load succeeds.
     */
    private String command;
    private TextView obtainedTextView;

    /**
     * Launches this screen with no extras, since all its data comes from the server in
     * loadShareData.
     */
    public static void start(Context context) {
        Intent sharingRewardIntent = new Intent(context, SharingRewardActivity.class);
        context.startActivity(sharingRewardIntent);
    }


    /**
     * Posts an exchange request with the session uid and token, the app version and channel, and a
     * type parameter set to the tapped reward's id. A response with error 0 only hides the loading
     * indicator, and neither the list nor the header is reloaded here. A network failure hides the
     * indicator and is passed to the activity's handleError.
     */
    private void exchangeReward(GetShareResponse.DataBean.ListBean listBean) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUid()));
        params.put("token", App.getInstance().getToken());
        params.put("type", String.valueOf(listBean.getReward_id()));
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        params.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getService().exchangeShare(params).enqueue(new HttpCallback<ExchangeShareResponse>() {
            @Override
            public void onSuccess(ExchangeShareResponse response) {
                if (response.getError() == 0) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
                SharingRewardActivity.this.handleError(e);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);

        ImageView headerImage = (ImageView) findViewById(R.id.headerIv);
        Picasso.with(this)
                .load(R.mipmap.icon_sharing_reward_header)
                .into(headerImage);

        findViewById(R.id.shareWeChatLl).setOnClickListener(this);
        findViewById(R.id.shareQQLl).setOnClickListener(this);
        findViewById(R.id.shareLinkLl).setOnClickListener(this);
        obtainedTextView = (TextView) findViewById(R.id.obtainedTv);

        RecyclerView shareRewardRecyclerView = (RecyclerView) findViewById(R.id.shareRewardRecyclerView);
        shareRewardRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 1, 0, 0, 1, false));
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(this);
        linearLayoutManager.setCanScroll(false);
        shareRewardRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter holds this same list instance. loadShareData fills it in place and then
        // notifies the adapter, so assigning a new list object would leave the adapter showing the
        // old one.
        rewardList = new ArrayList<>();
        rewardAdapter = new ShareRewardAdapter(this, rewardList);
        rewardAdapter.setOnItemClickListener(new ShareRewardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, GetShareResponse.DataBean.ListBean listBean) {
                exchangeReward(listBean);
            }
        });
        shareRewardRecyclerView.setAdapter(rewardAdapter);

        // The first fetch starts only after the adapter and the header text view exist, because
        // its callback writes to both.
        loadShareData();
    }

    /**
     * Fetches share data with the session credentials. On error 0 it builds an HTML string with
     * three counts from the response in #f5a623 and renders it with Html.fromHtml. It then stores
     * the command and appends the returned rewards. Items are appended rather than replaced, so
     * each call adds to whatever the list already holds.
     */
    private void loadShareData() {
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUid()));
        params.put("token", App.getInstance().getToken());
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        params.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getService().getShare(params).enqueue(new HttpCallback<GetShareResponse>() {
            @Override
            public void onSuccess(GetShareResponse response) {
                // The indicator is hidden for any server response. A non-zero error code changes
                // nothing else.
                hideLoading();
                if (response.getError() == 0) {
                    GetShareResponse.DataBean data = response.getData();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("已成功邀请<font color='#f5a623'>")
                            .append(data.getSun_num())
                            .append("</font>名认证小伙伴，")
                            .append("邀请越多，奖励越多，已使用")
                            .append("<font color='#f5a623'>")
                            .append(data.getUse_sun_num())
                            .append("</font>个名额，剩余")
                            .append("<font color='#f5a623'>")
                            .append(data.getKy_sun_num())
                            .append("</font>个名额");
                    obtainedTextView.setText(Html.fromHtml(stringBuilder.toString()));
                    command = data.getCommand();
                    rewardList.addAll(data.getList());
                    rewardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
                SharingRewardActivity.this.handleError(e);
            }
        });
    }

    /**
     * Shows the command in a dialog. The listener acts only on the OK button, where it copies the
     * same command string and shows a confirmation toast; clicks with any other id fall through
     * the switch.
     */
    private void showCopyDialog() {
        DialogUtils.showCommandDialog(this, command, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.okBt:
                        ClipboardUtils.copy(SharingRewardActivity.this, command);
                        Toast.makeText(SharingRewardActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    /**
     * All three share rows open the same copy dialog, so the same command is offered whichever
     * target was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shareLinkLl:
            case R.id.shareQQLl:
            case R.id.shareWeChatLl:
                showCopyDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        // The layout must be set before initViews, which looks up its views by id.
        setContentView(R.layout.activity_sharing_reward);
        initViews();
    }
}
