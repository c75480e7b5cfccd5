/*
 * Feeds an AdapterView with VIP price plans, showing each plan's title, its price, and its
 * original price struck through. Rows are reused through the convertView that is passed in, and a
 * holder kept in the view's tag avoids repeated view lookups.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.OrderVipPriceResponse;

import java.util.List;

public class VipPriceAdapter extends BaseAdapter {

    private Context context;
    private List<OrderVipPriceResponse.DataBean> prices;

    public VipPriceAdapter(Context context, List<OrderVipPriceResponse.DataBean> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since there is no empty fallback here.
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipPriceViewHolder holder;
        // A new row gets its holder stored as the tag, and a reused row gets its holder back from
        // that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_vip, null);
            holder = new VipPriceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VipPriceViewHolder) convertView.getTag();
        }
        OrderVipPriceResponse.DataBean price = prices.get(position);
        holder.titleText.setText(price.getTitle());
        // For example, a price of 30 is shown as "30元".
        holder.priceText.setText(price.getPrice() + "元");
        // setFlags replaces the paint's whole flag set with only strike-through and anti-aliasing,
        // and it is applied on every bind, reused rows included.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.originalPriceText.setText(price.getO_price() + "元");
        return convertView;
    }

    static class VipPriceViewHolder {

        protected TextView titleText;
        protected TextView priceText;
        protected TextView originalPriceText;

        public VipPriceViewHolder(View itemView) {
            titleText = itemView.findViewById(R.id.title);
            priceText = itemView.findViewById(R.id.price);
            originalPriceText = itemView.findViewById(R.id.oPrice);
        }
    }

}
