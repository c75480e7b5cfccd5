/*
 * Fills a RecyclerView with VIP profile cards, each an avatar with an age and height line, from a
 * list the caller owns. Tapping a card checks the stored sign-in state at that moment and sends
 * the user either to the login screen or to that member's profile. A null list shows as empty, and
 * every row uses one layout and one holder type.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.bean.HomeResponse;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;

import java.util.List;

public class VipListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeResponse.DataBean.VipListBean> vipList;

    public VipListAdapter(Context context, List<HomeResponse.DataBean.VipListBean> vipList) {
        this.context = context;
        this.vipList = vipList;
    }

    /**
     * Signed in means a stored user id above 0 and a non-empty stored token; a missing id defaults
     * to 0 and so counts as signed out.
     */
    private boolean isLoggedIn() {
        int uid = PreferenceManager.getInstance().getInt("u_id", 0);
        String token = PreferenceManager.getInstance().getString("u_token");
        return uid > 0 && !TextUtils.isEmpty(token);
    }

    @Override
    public int getItemCount() {
        return vipList != null ? vipList.size() : 0 ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because all rows share one layout.
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only builds VipViewHolder.
        bindItem((VipViewHolder) holder, position);
    }

    public class VipViewHolder extends RecyclerView.ViewHolder {
        protected ImageView avatar;
        protected TextView ageHeightText;

        public VipViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.userFace);
            ageHeightText = view.findViewById(R.id.ageAndHeight);
        }
    }

    public void bindItem(VipViewHolder holder, int position) {
        final HomeResponse.DataBean.VipListBean vip = vipList.get(position);
        // Avatars here are loaded without the circle transformation. The default image covers
        // empty URLs and also replaces the picture a recycled card showed before.
        if (!TextUtils.isEmpty(vip.getHeader_url()))
            Picasso.with(context)
                    .load(vip.getHeader_url())
                    .into(holder.avatar);
        else
            Picasso.with(context).load(R.mipmap.icon_mine_userface_default).into(holder.avatar);
        holder.ageHeightText.setText(vip.getAge() + "岁" + " . " + vip.getHeight() + "cm");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap rather than at bind time, so signing in after the list was
                // drawn takes effect without a redraw.
                if (!isLoggedIn()) {
                    LoginActivity.start(context);
                } else {
                    UserInfoActivity.start(context, vip.getUid());
                }
            }
        });
    }

    public VipViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_horizontal, parent, false);
        return new VipViewHolder(view);
    }
}
