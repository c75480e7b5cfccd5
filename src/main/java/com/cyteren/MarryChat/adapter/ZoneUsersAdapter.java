/*
 * Shows one zone's users as a horizontal strip of avatars inside a ZoneAdapter row. Tapping an
 * avatar reads the stored sign-in state and opens either the login screen or that user's profile.
 * A null user list gives an empty strip, and every cell uses one layout and one holder type.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.bean.ZoneResponse;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;

import java.util.List;

public class ZoneUsersAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount returns 0 and bindItem is never reached.
     */
    private List<ZoneResponse.DataBean.UsersBean> users;

    public ZoneUsersAdapter(Context context, List<ZoneResponse.DataBean.UsersBean> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Signed in means a stored user id above 0 and a non-empty stored token; with no stored id,
     * the default of 0 counts as signed out.
     */
    private boolean isLoggedIn() {
        int uid = PreferenceManager.getInstance().getInt("u_id", 0);
        String token = PreferenceManager.getInstance().getString("u_token");
        return uid > 0 && !TextUtils.isEmpty(token);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored since all cells share one layout.
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemHolder only returns UserViewHolder.
        bindItem((UserViewHolder) viewHolder, position);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        protected ImageView avatar;

        public UserViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.userFace);
        }
    }

    public void bindItem(UserViewHolder holder, int position) {
        final ZoneResponse.DataBean.UsersBean user = this.users.get(position);
        // Picasso refuses an empty path, so a user without an avatar gets the default one (which
        // also replaces what a recycled cell showed).
        if (!TextUtils.isEmpty(user.getHeader_url())) {
            Picasso.with(context)
                    .load(user.getHeader_url())
                    .into(holder.avatar);
        } else {
            Picasso.with(context).load(R.mipmap.icon_mine_userface_default).into(holder.avatar);
        }
        // The listener is replaced on each bind, so a recycled cell opens the user it now shows.
        // The login check runs on each tap, so signing in later needs no redraw.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    public UserViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zone_horizontal, parent, false);
        return new UserViewHolder(view);
    }
}
