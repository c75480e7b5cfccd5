/*
 * Binds WeChat exchange records to item_exchange_wechat rows: avatar, nickname, age and height,
 * WeChat id and creation time. Views are looked up on each bind because the holder is an empty
 * subclass with no cached views. UidAdapter extends this class unchanged, so both exchange lists
 * share this layout and behavior.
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

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.ExchangeWeChatListResponse;
import com.cyteren.MarryChat.core.image.AvatarTransformation;
import com.cyteren.MarryChat.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of the people the user asked for WeChat (type 1); a tap reports its position.
 */
public class ToUidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<ExchangeWeChatListResponse.DataBeanX.DataBean> items;
    /**
     * One transformation instance is shared by every avatar this adapter loads.
     */
    private AvatarTransformation avatarTransformation = new AvatarTransformation();
    private OnItemClickListener onItemClickListener;

    public ToUidAdapter(Context context, List<ExchangeWeChatListResponse.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_wechat, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ExchangeWeChatListResponse.DataBeanX.DataBean item = items.get(position);
        View v = holder.itemView;
        // Both branches apply the same transformation, so the default face is shaped like a loaded
        // avatar.
        if (!TextUtils.isEmpty(item.getHeader_url())) {
            Picasso.with(context).load(item.getHeader_url()).transform(avatarTransformation)
                    .into((ImageView) v.findViewById(R.id.userFace));
        } else {
            Picasso.with(context).load(R.mipmap.icon_mine_userface_default).transform(avatarTransformation)
                    .into((ImageView) v.findViewById(R.id.userFace));
        }
        ((TextView) v.findViewById(R.id.userName)).setText(item.getNickname());
        ((TextView) v.findViewById(R.id.ageAndHeight)).setText(item.getAge() + "岁 . " + item.getHeight() + "cm");
        ((TextView) v.findViewById(R.id.wechatTv)).setText(item.getWechat());
        ((TextView) v.findViewById(R.id.time)).setText(DateUtils.formatDate(item.getCreate_time()));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reports the position passed to this bind, captured as a final parameter.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }
}
