/*
 * Shows each VIP plan from an OrderVipPriceResponse as an item_vip card: the title, then the price
 * and the struck-through original price, each followed by 元. The adapter holds the caller's list
 * itself, so the list must be non-null, and edits to it appear only after the caller notifies the
 * adapter. A tap goes to one optional listener, which is read at tap time, so it can be set before
 * or after rows are bound.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.OrderVipPriceResponse;

import java.util.List;

/**
 * VIP plan cards for a RecyclerView, the twin of VipPriceAdapter; a tap reports the position.
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    private Context context;
    private List<OrderVipPriceResponse.DataBean> vipList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VipAdapter(Context context, List<OrderVipPriceResponse.DataBean> vipList) {
        this.context = context;
        this.vipList = vipList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's root parameters still apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderVipPriceResponse.DataBean vip = vipList.get(position);
        holder.titleText.setText(vip.getTitle());
        holder.priceText.setText(vip.getPrice() + "元");
        // setFlags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing on this TextView.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.originalPriceText.setText(vip.getO_price() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after items move; it can be RecyclerView.NO_POSITION (-1) while a
                    // removal waits for layout.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView priceText;
        TextView originalPriceText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            priceText = itemView.findViewById(R.id.price);
            originalPriceText = itemView.findViewById(R.id.oPrice);
        }
    }
}
