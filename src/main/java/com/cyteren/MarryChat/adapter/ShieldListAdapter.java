/*
 * Lists the users the signed-in user has blocked, each row showing a circle-cropped avatar,
 * nickname, age and height, and signature, with a button to lift the block. Pressing the button
 * calls unShield, which sends a request through ApiService. When the reply carries error code 0,
 * unShield drops that record from the shared list and redraws. Tapping elsewhere on the row opens
 * that user's profile. The list is held by reference, so the adapter and its caller see the same
 * removals.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.GetShieldListResponse;
import com.cyteren.MarryChat.bean.ShieldResponse;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.image.AvatarTransformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShieldListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private AvatarTransformation circleTransform;
    /**
     * Must be non-null, and it is also changed here when an unblock succeeds.
     */
    private List<GetShieldListResponse.DataBeanX.DataBean> shields;

    public ShieldListAdapter(Context context, List<GetShieldListResponse.DataBeanX.DataBean> shields) {
        this.context = context;
        this.circleTransform = new AvatarTransformation();
        this.shields = shields;
    }

    /**
     * userId is the blocked user's id sent to the server, and shield is the record that is removed
     * from the list on success.
     */
    private void unShield(final int userId, final GetShieldListResponse.DataBeanX.DataBean shield) {
        Map<String, String> params = new HashMap<>();
        // The signed-in user's id and token are read from App when each request is built, not when
        // the adapter is created.
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("to_uid", String.valueOf(userId));
        params.put("type", "2");
        params.put("client", String.valueOf(2));

        ApiService.getInstance().sendShield(params).enqueue(new HttpCallback<ShieldResponse>() {
            @Override
            public void onSuccess(ShieldResponse data) {
                // Any other error code leaves both the list and the rows unchanged, and nothing is
                // shown to the user.
                if (data.getError() == 0) {
                    // Removed by identity: an earlier reply may have shifted the rows, or a
                    // refresh replaced them.
                    shields.remove(shield);
                    // A full redraw rather than a single-item removal, so every remaining row is
                    // rebound at its new position.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shields.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shieldlist, viewGroup, false);
        return new ShieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ShieldViewHolder holder = ((ShieldViewHolder) viewHolder);
        // Both click listeners below capture this record, and each rebind replaces them, so a
        // recycled row acts on the user it currently shows.
        final GetShieldListResponse.DataBeanX.DataBean shield = shields.get(i);
        if (!TextUtils.isEmpty(shield.getHeader_url())) {
            Picasso.with(this.context).load(shield.getHeader_url()).transform(circleTransform).into(holder.avatar);
        } else {
            Picasso.with(this.context).load(R.mipmap.icon_mine_userface_default).transform(circleTransform).into(holder.avatar);
        }
        holder.nameText.setText(shield.getNickname());
        // For example, age 30 and height 170 give "30岁 . 170cm".
        holder.ageHeightText.setText(shield.getAge() + "岁" + " . " + shield.getHeight() + "cm");
        holder.autographText.setText(shield.getAutograph());
        holder.unShieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unShield(shield.getUid(), shield);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, shield.getUid());
            }
        });
    }

    static class ShieldViewHolder extends RecyclerView.ViewHolder{

        protected ImageView avatar;
        protected TextView nameText;
        protected TextView ageHeightText;
        protected TextView autographText;
        protected Button unShieldButton;

        public ShieldViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userFace);
            nameText = itemView.findViewById(R.id.userName);
            ageHeightText = itemView.findViewById(R.id.ageAndHeight);
            autographText = itemView.findViewById(R.id.autograph);
            unShieldButton = itemView.findViewById(R.id.unShieldBt);
        }
    }
}
