/*
 * Builds the home feed of user cards, with an optional horizontal strip of VIP users placed among
 * them. The strip takes one row whenever the VIP list is non-empty, so item count, view type and
 * the user index used in binding all shift around it. Each user card binds profile fields and
 * three click targets, and each target first checks login from stored preferences, sending the
 * visitor to login when absent. The like toggle posts to the server. On success it flips the
 * user's flag locally and redraws; known error codes open other screens or dialogs on the hosting
 * activity. Lists grow through addUsers and addVips and are emptied through the clear methods,
 * each of which redraws everything.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.activity.ChatActivity;
import com.cyteren.MarryChat.activity.HomeActivity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.BeckOningResponse;
import com.cyteren.MarryChat.bean.HomeResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.image.AvatarTransformation;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.util.ConvertUtil;
import com.cyteren.MarryChat.util.SpaceItemDecoration;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * One transformation instance is shared by every avatar load in this adapter.
     */
    private AvatarTransformation avatarTransformation;

    /**
     * Both lists are created empty in the constructor and change only through addUsers, addVips
     * and the clear methods.
     */
    private List<HomeResponse.DataBean.UserinfoBean> users;
    private List<HomeResponse.DataBean.VipListBean> vips;

    public HomeAdapter(Context context) {
        this.context = context;
        this.avatarTransformation = new AvatarTransformation();

        this.users = new ArrayList<>();
        this.vips = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // However many VIPs there are, they add at most one row. For example, 5 users and 3 VIPs
        // give 6 rows.
        int vipCount = (vips != null ? vips.size() : 0);
        vipCount = vipCount > 0 ? 1 : 0;
        int userCount = (users != null ? users.size() : 0);
        return vipCount + userCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (vips != null && vips.size() > 0) {
            // The VIP strip sits at position 1, so one user card appears above it; with no users
            // yet it is the only row, at position 0.
            if (position == 1 || users.isEmpty()) {
                return 1; // Vip列表
            }
            return 0; // 对象列表
        }
        return 0; // 对象列表
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: { // 对象列表
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_user, parent, false);
                viewHolder = new UserViewHolder(itemView);
            }
            break;
            case 1: { // Vip列表
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_vip, parent, false);
                viewHolder = new VipViewHolder(itemView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows getItemViewType rather than the holder's class, so the type and the
        // user index below obey the same placement rule.
        switch (getItemViewType(position)) {
            case 0: {
                UserViewHolder viewHolder = (UserViewHolder) holder;
                final HomeResponse.DataBean.UserinfoBean user;
                // When the strip exists, position 0 is user 0, position 1 is the strip, and each
                // position n from 2 on is user n - 1. For example, with 5 users, position 5 is
                // users.get(4). Without VIPs, positions map straight onto the list.
                if (vips != null && vips.size() != 0) {
                    if (position == 0) {
                        user = users.get(position);
                    } else {
                        user = users.get(position - 1);
                    }
                } else {
                    user = users.get(position);
                }
                // An empty header URL loads the default avatar, so a recycled card does not keep
                // the previous user's image.
                if (!TextUtils.isEmpty(user.getHeader_url())) {
                    Picasso.with(context).load(user.getHeader_url()).transform(avatarTransformation).into(viewHolder.avatarView);
                } else {
                    Picasso.with(context).load(R.mipmap.icon_mine_userface_default).transform(avatarTransformation).into(viewHolder.avatarView);
                }
                viewHolder.nickNameView.setText(user.getNickname());
                viewHolder.marHistoryView.setText(ConvertUtil.format(user.getMar_history()));
                viewHolder.ageView.setText(user.getAge() + "岁");
                viewHolder.heightView.setText(user.getHeight() + "cm");
                viewHolder.cityView.setText(user.getCity());
                // The same header URL also fills the large photo, loaded here without the avatar
                // transformation.
                if (!TextUtils.isEmpty(user.getHeader_url())) {
                    Picasso.with(context).load(user.getHeader_url()).into(viewHolder.photoView);
                } else {
                    Picasso.with(context).load(R.mipmap.icon_mine_userface_default).into(viewHolder.photoView);
                }
                if (TextUtils.isEmpty(user.getAutograph())) {
                    viewHolder.autographView.setVisibility(View.GONE);
                } else {
                    viewHolder.autographView.setVisibility(View.VISIBLE);
                    viewHolder.autographView.setText(user.getAutograph());
                }
                // The prompt is built before the check but shown only when mar_time is non-empty;
                // it reads 期望, then the time, then 结婚.
                String prompt = "期望" + user.getMar_time() + "结婚";
                if (TextUtils.isEmpty(user.getMar_time())) {
                    viewHolder.marTimeView.setVisibility(View.GONE);
                } else {
                    viewHolder.marTimeView.setVisibility(View.VISIBLE);
                    viewHolder.marTimeView.setText(prompt);
                }
                // Only an is_beck of exactly 1 shows the filled heart; any other value shows the
                // empty one.
                if (user.getIs_beck() == 1) {
                    Picasso.with(context).load(R.mipmap.icon_home_user_heart_beat_yes).into(viewHolder.beckIcon);
                } else {
                    Picasso.with(context).load(R.mipmap.icon_home_user_heart_beat_no).into(viewHolder.beckIcon);
                }
                // The toggle reads the flag as it is at click time: 1 sends type 0 to undo, and
                // anything else sends type 1 to like.
                viewHolder.beckLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.track("home_like");
                        if (!isLoggedIn()) {
                            LoginActivity.start(context);
                        } else {
                            if (user.getIs_beck() == 1) {
                                sendLike(user, 0);
                            } else {
                                sendLike(user, 1);
                            }
                        }
                    }
                });
                // Opens a one-to-one (C2C) chat, using the user's uid as the peer identifier.
                viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.track("home_chat");
                        if (!isLoggedIn()) {
                            LoginActivity.start(context);
                        } else {
                            ChatActivity.start(context, String.valueOf(user.getUid()), TIMConversationType.C2C);
                        }
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLoggedIn()) {
                            LoginActivity.start(context);
                        } else {
                            UserInfoActivity.start(context, user.getUid());
                        }
                    }
                });
            }
            break;
            case 1: {
                VipViewHolder viewHolder = (VipViewHolder) holder;
                // These settings are reapplied on every bind of the strip. The decoration-count
                // guard stops spacing from stacking when the same holder is rebound.
                viewHolder.vipRecyclerView.setHasFixedSize(true);
                viewHolder.vipRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                viewHolder.vipRecyclerView.setNestedScrollingEnabled(false);
                if (viewHolder.vipRecyclerView.getItemDecorationCount() == 0)
                    viewHolder.vipRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 0, 0, 0, 0, false));
                // A new VipListAdapter over the shared vips list is attached on every bind, so the
                // strip shows the list's contents as of this bind.
                VipListAdapter vipAdapter = new VipListAdapter(context, vips);
                viewHolder.vipRecyclerView.setAdapter(vipAdapter);
            }
            break;
        }
    }

    static class VipViewHolder extends RecyclerView.ViewHolder {
        protected RecyclerView vipRecyclerView;

        public VipViewHolder(View itemView) {
            super(itemView);
            vipRecyclerView = (RecyclerView) itemView.findViewById(R.id.vipRecyclerView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        protected ImageView avatarView;
        protected TextView nickNameView;
        protected TextView marHistoryView;
        protected TextView ageView;
        protected TextView heightView;
        protected TextView cityView;
        protected ImageView photoView;
        protected ExpandableTextView autographView;
        protected TextView marTimeView;
        protected LinearLayout beckLayout;
        protected ImageView beckIcon;
        protected TextView beckCount;
        protected LinearLayout chatLayout;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.userFace);
            nickNameView = (TextView) itemView.findViewById(R.id.nickName);
            marHistoryView = (TextView) itemView.findViewById(R.id.marHistory);
            ageView = (TextView) itemView.findViewById(R.id.age);
            heightView = (TextView) itemView.findViewById(R.id.height);
            cityView = (TextView) itemView.findViewById(R.id.city);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            autographView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            marTimeView = (TextView) itemView.findViewById(R.id.authenticationAndMarTime);
            beckLayout = (LinearLayout) itemView.findViewById(R.id.beckLl);
            beckIcon = (ImageView) itemView.findViewById(R.id.beck);
            beckCount = (TextView) itemView.findViewById(R.id.beck_count);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.chatLl);
        }
    }

    /**
     * Appends and redraws. A null or empty page is ignored rather than clearing anything, so
     * resetting the list goes through clearUsers.
     */
    public void addUsers(List<HomeResponse.DataBean.UserinfoBean> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        users.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * Follows the same rule as addUsers: null or empty input leaves the VIP list and the strip
     * unchanged.
     */
    public void addVips(List<HomeResponse.DataBean.VipListBean> resullts) {
        if (resullts == null || resullts.isEmpty()) {
            return;
        }
        vips.addAll(resullts);
        notifyDataSetChanged();
    }

    /**
     * Emptying the users while VIPs remain leaves a single row, the strip at position 0.
     */
    public void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    public void clearVips() {
        vips.clear();
        notifyDataSetChanged();
    }

    // 点亮别人的心
    private void sendLike(final HomeResponse.DataBean.UserinfoBean regToBean, final int like) {
        // The adapter must be built with a HomeActivity context, since this cast and the loading
        // and dialog calls below depend on it.
        final HomeActivity activity = (HomeActivity) context;
        activity.showLoading();
        // The request sends the stored user id and signature as uid and token, the target's uid as
        // to_uid, the like value (1 to like, 0 to undo) as type, and a fixed client value of 2.
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("to_uid", String.valueOf(regToBean.getUid()));
        params.put("type", String.valueOf(like));
        params.put("client", String.valueOf(2));
        ApiService.getInstance().beckOn(params).enqueue(new HttpCallback<BeckOningResponse>() {
            @Override
            public void onSuccess(BeckOningResponse result) {
                // Only an error field of 0 counts here. The user bean's flag is changed in place
                // and the whole list is redrawn, which swaps the heart icon; only a new like shows
                // a toast.
                if (result.getError() == 0) {
                    activity.hideLoading();
                    if (like == 1) {
                        Toast.makeText(context, "关注成功,对方已收到你的心动!", Toast.LENGTH_SHORT).show();
                        regToBean.setIs_beck(1);
                    } else {
                        regToBean.setIs_beck(0);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                activity.hideLoading();
                // Only ApiException results are inspected. Each listed error code leads to its own
                // screen or dialog, with the server's description passed to the dialogs, and -1009
                // also logs the account out after opening login.
                if (t instanceof ApiException) {
                    ApiException apiException = (ApiException) t;
                    if (apiException.getResult().getError() == -1010) {
                        PaidCertificationActivity.start(context);
                    } else if (apiException.getResult().getError() == -1011) {
                        activity.showEditInfoDialog(apiException.getResult().getDesc());
                    } else if (apiException.getResult().getError() == -1050) {
                        activity.showVipDialog(apiException.getResult().getDesc());
                    } else if (apiException.getResult().getError() == -1009) { // 重新登录
                        Toast.makeText(context, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(context);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    // 判断是否登录
    private boolean isLoggedIn() {
        // Logged in means a stored u_id above 0 and a non-empty u_token, both read from
        // preferences rather than from App state.
        int id = PreferenceManager.getInstance().getInt("u_id", 0);
        String token = PreferenceManager.getInstance().getString("u_token");
        return id > 0 && !TextUtils.isEmpty(token);
    }
}
