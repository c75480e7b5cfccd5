/*
 * Binds one user's moments to the shared item_moment row through MomentsAdapter.MomentHolder, so
 * rows look like the feed. The isMine flag hides the authorLl block, and taps report the row's
 * current adapter position to the optional listener.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.SeeUserMomentsResponse;

import java.util.List;

/**
 * One user's moments, rows as in MomentsAdapter; the author row is hidden on one's own list.
 */
public class UserMomentsAdapter extends RecyclerView.Adapter<MomentsAdapter.MomentHolder> {
    private Context context;
    private List<SeeUserMomentsResponse.DataBeanX.DataBean> moments;
    private boolean isMine;
    private OnItemClickListener listener;

    public UserMomentsAdapter(Context context, List<SeeUserMomentsResponse.DataBeanX.DataBean> moments) {
        this.context = context;
        this.moments = moments;
    }

    /**
     * Read only in onBindViewHolder, so it applies to rows bound after it is set; set it before
     * the list shows or notify the adapter afterwards.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public MomentsAdapter.MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MomentsAdapter.MomentHolder(LayoutInflater.from(context).inflate(R.layout.item_moment, parent, false));
    }

    @Override
    public void onBindViewHolder(final MomentsAdapter.MomentHolder holder, int position) {
        SeeUserMomentsResponse.DataBeanX.DataBean m = moments.get(position);
        holder.bind(m.getHeader_url(), m.getNickname(), m.getContent(), m.getImgs(), m.getCreate_time(), m.getCity(), m.getCom_num());
        // Set on every bind in both directions, since a recycled holder may carry the other state.
        holder.itemView.findViewById(R.id.authorLl).setVisibility(isMine ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the index matches the current
                    // list.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
