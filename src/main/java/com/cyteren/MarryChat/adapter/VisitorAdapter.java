/*
 * Shows recent visitor records, one row per entry of the list given at construction, each with
 * avatar, nickname, age and height, and the visit time. Tapping a row opens that visitor's
 * profile. The adapter keeps the caller's list reference and offers no update method, so the
 * caller changes the list and notifies the adapter itself.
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
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.bean.HeartRecordResponse;
import com.cyteren.MarryChat.core.image.AvatarTransformation;
import com.cyteren.MarryChat.util.DateUtils;

import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private AvatarTransformation avatarTransformation;

    private List<HeartRecordResponse.DataBeanX.DataBean> visitors;

    public VisitorAdapter(Context context, List<HeartRecordResponse.DataBeanX.DataBean> visitors) {
        this.context = context;
        // One transformation instance is shared by all avatar loads.
        this.avatarTransformation = new AvatarTransformation();
        this.visitors = visitors;
    }

    @Override
    public int getItemCount() {
        // There are no extra rows, so positions map one to one onto visitors.
        return visitors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recent_visitors, parent, false);
        return new VisitorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitorViewHolder viewHolder = (VisitorViewHolder) holder;
        final HeartRecordResponse.DataBeanX.DataBean visitor = visitors.get(position);
        // With no header URL, the default avatar replaces whatever image the recycled row had.
        if (!TextUtils.isEmpty(visitor.getHeader_url())) {
            Picasso.with(context).load(visitor.getHeader_url()).transform(avatarTransformation).into(viewHolder.avatarView);
        } else {
            Picasso.with(context).load(R.mipmap.icon_mine_userface_default).transform(avatarTransformation).into(viewHolder.avatarView);
        }
        viewHolder.nameView.setText(visitor.getNickname());
        // Age and height share one view. For example, age 28 and height 170 show "28岁 . 170cm".
        viewHolder.ageHeightView.setText(visitor.getAge() + "岁 . " + visitor.getHeight() + "cm");
        // The visit time comes from the record's create_time, formatted by DateUtils.formatDate.
        viewHolder.timeView.setText(DateUtils.formatDate(visitor.getCreate_time()));
        // Captures this binding's visitor, so the listener is reset on each bind to follow
        // recycled rows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, visitor.getUid());
            }
        });
    }

    static class VisitorViewHolder extends RecyclerView.ViewHolder {
        protected ImageView avatarView;
        protected TextView nameView;
        protected TextView ageHeightView;
        protected TextView timeView;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.userFace);
            nameView = (TextView) itemView.findViewById(R.id.userName);
            ageHeightView = (TextView) itemView.findViewById(R.id.ageAndHeight);
            timeView = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
