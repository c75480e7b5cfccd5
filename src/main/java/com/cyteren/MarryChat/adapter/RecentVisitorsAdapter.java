/*
 * Binds a caller-owned list of visitor records to RecyclerView rows, each showing a circle-cropped
 * avatar, nickname, age and height, and a formatted visit time. The adapter keeps the list
 * reference it was given rather than copying it, so the caller changes that list and then calls
 * refresh to redraw. Every row comes from one layout and one holder type, and tapping a row opens
 * that visitor's profile through UserInfoActivity.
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
import com.cyteren.MarryChat.bean.GetSeeRecordResponse;
import com.cyteren.MarryChat.core.image.AvatarTransformation;
import com.cyteren.MarryChat.util.DateUtils;

import java.util.List;

public class RecentVisitorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * One transformation instance is shared by every avatar load in this adapter.
     */
    private AvatarTransformation circleTransform;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder read it without a check.
     */
    private List<GetSeeRecordResponse.DataBeanX.ListBean.DataBean> visitors;

    public RecentVisitorsAdapter(Context context, List<GetSeeRecordResponse.DataBeanX.ListBean.DataBean> visitors) {
        this.context = context;
        this.circleTransform = new AvatarTransformation();
        this.visitors = visitors;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent only for layout params and not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_visitors, viewGroup, false);
        return new RecentVisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates RecentVisitorViewHolder.
        final RecentVisitorViewHolder holder = ((RecentVisitorViewHolder) viewHolder);
        final GetSeeRecordResponse.DataBeanX.ListBean.DataBean visitor = visitors.get(i);
        // The avatar request is issued only for rows with a non-empty header URL; others get the
        // default avatar, which also cancels a recycled row's pending load.
        if (!TextUtils.isEmpty(visitor.getHeader_url())) {
            Picasso.with(this.context).load(visitor.getHeader_url()).transform(circleTransform).into(holder.avatar);
        } else {
            Picasso.with(this.context).load(R.mipmap.icon_mine_userface_default).transform(circleTransform).into(holder.avatar);
        }
        holder.nameText.setText(visitor.getNickname());
        // Builds the age and height line; for example, age 28 and height 165 give "28岁 . 165cm".
        holder.ageHeightText.setText(visitor.getAge() + "岁" + " . " + visitor.getHeight() + "cm");
        holder.timeText.setText(DateUtils.formatTime(visitor.getCreate_time()));
        // The listener is replaced on every bind, so a recycled row opens the user it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, visitor.getUid());
            }
        });
    }

    /**
     * Redraws every row after the shared list has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    static class RecentVisitorViewHolder extends RecyclerView.ViewHolder{

        protected ImageView avatar;
        protected TextView nameText;
        protected TextView ageHeightText;
        protected TextView timeText;

        public RecentVisitorViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userFace);
            nameText = itemView.findViewById(R.id.userName);
            ageHeightText = itemView.findViewById(R.id.ageAndHeight);
            timeText = itemView.findViewById(R.id.time);
        }
    }

}
