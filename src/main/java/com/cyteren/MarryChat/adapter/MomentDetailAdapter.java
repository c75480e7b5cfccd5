/*
 * Shows one moment's detail as a list: an optional header row built from data.getComment(), then
 * one row per comment in data.getCom().getData(). headerCount sets the offset between adapter
 * positions and comment indexes, and both getItemCount and onBindViewHolder depend on it. Replies
 * are not handled here; the reply button hands its comment to the registered listener.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.MomentDetailResponse;

/**
 * A moment (header row, when known) followed by its comments; each comment has a reply button.
 */
public class MomentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private MomentDetailResponse.DataBeanX data;
    private OnReplyClickListener listener;

    public MomentDetailAdapter(Context context) {
        this.context = context;
    }

    public MomentDetailResponse.DataBeanX getData() {
        return data;
    }

    /**
     * Replaces the whole detail and redraws every row; null empties the list.
     */
    public void setData(MomentDetailResponse.DataBeanX data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    /**
     * 1 when the moment itself is present, else 0; every position mapping subtracts this.
     */
    private int headerCount() {
        return data != null && data.getComment() != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        // Example: a moment with five comments gives 1 + 5 = 6 rows; a missing comment page or
        // list counts as none.
        return headerCount() + (data.getCom() == null || data.getCom().getData() == null ? 0 : data.getCom().getData().size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the moment header, type 1 a comment row.
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            // Reuses the feed's moment row so the header looks like an entry in the moments list.
            return new MomentsAdapter.MomentHolder(inflater.inflate(R.layout.item_moment, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_moment_comment, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MomentsAdapter.MomentHolder) {
            MomentDetailResponse.DataBeanX.CommentBean m = data.getComment();
            ((MomentsAdapter.MomentHolder) holder).bind(m.getHeader_url(), m.getNickname(), m.getContent(), m.getImgs(), m.getCreate_time(), m.getCity(), m.getCom_num());
            return;
        }
        // With a header, position 1 maps to comment 0; without one, position 0 does.
        final MomentDetailResponse.DataBeanX.ComBean.DataBean bean = data.getCom().getData().get(position - headerCount());
        TextView nameTv = (TextView) holder.itemView.findViewById(R.id.commentNameTv);
        // A comment addressed to someone shows both names through c_reply_name; otherwise only the
        // writer's name.
        nameTv.setText(TextUtils.isEmpty(bean.getTo_uid_name()) ? bean.getUid_name()
                : context.getString(R.string.c_reply_name, bean.getUid_name(), bean.getTo_uid_name()));
        ((TextView) holder.itemView.findViewById(R.id.commentContentTv)).setText(bean.getCont());
        holder.itemView.findViewById(R.id.replyTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the reply button does nothing.
                if (listener != null) {
                    listener.onReplyClick(v, bean);
                }
            }
        });
    }

    public interface OnReplyClickListener {
        void onReplyClick(View view, MomentDetailResponse.DataBeanX.ComBean.DataBean bean);
    }
}
