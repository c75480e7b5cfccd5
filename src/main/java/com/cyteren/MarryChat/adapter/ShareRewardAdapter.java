/*
 * Binds the share reward list to item_share_reward rows showing each reward's des and reward
 * texts. The list is held by reference, and a press on a row's exchange button passes that row's
 * ListBean, not its position, to the optional listener.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.GetShareResponse;

import java.util.List;

/**
 * Share rewards: what a reward needs and what it gives, with an exchange button that reports the
 * reward to the listener.
 */
public class ShareRewardAdapter extends RecyclerView.Adapter<ShareRewardAdapter.ViewHolder> {

    private Context context;
    private List<GetShareResponse.DataBean.ListBean> rewards;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, GetShareResponse.DataBean.ListBean listBean);
    }

    public ShareRewardAdapter(Context context, List<GetShareResponse.DataBean.ListBean> rewards) {
        this.context = context;
        this.rewards = rewards;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler keeps this row's reward; the button's listener is replaced on
        // each bind, so a recycled row reports its current reward.
        final GetShareResponse.DataBean.ListBean reward = rewards.get(position);
        holder.desText.setText(reward.getDes());
        holder.rewardText.setText(reward.getReward());
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the exchange button does nothing.
                if (listener != null) {
                    listener.onItemClick(v, reward);
                }
            }
        });
    }

    /**
     * Caches the three views of a row so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView desText;
        TextView rewardText;
        View exchangeButton;

        ViewHolder(View itemView) {
            super(itemView);
            desText = itemView.findViewById(R.id.desTv);
            rewardText = itemView.findViewById(R.id.rewardTv);
            exchangeButton = itemView.findViewById(R.id.exchangeBt);
        }
    }
}
