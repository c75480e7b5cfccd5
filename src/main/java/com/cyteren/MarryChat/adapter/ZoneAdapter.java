/*
 * Lists zones, each row showing a title, a description, and a horizontal strip of that zone's
 * users. Binding a row gives its inner RecyclerView a fresh horizontal LinearLayoutManager and a
 * new ZoneUsersAdapter built from that zone's user list. This keeps the strip matched to the zone
 * the row currently shows. A null zone list shows as empty.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.ZoneResponse;

import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZoneResponse.DataBean> zones;

    public ZoneAdapter(Context context, List<ZoneResponse.DataBean> zones) {
        this.context = context;
        this.zones = zones;
    }

    @Override
    public int getItemCount() {
        return zones != null ? zones.size() : 0 ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every row uses the zone layout.
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemHolder only builds ZoneViewHolder.
        bindItem((ZoneViewHolder) viewHolder, position);
    }

    static class ZoneViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleText;
        protected TextView descriptionText;
        protected RecyclerView usersList;

        public ZoneViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleTv);
            descriptionText = view.findViewById(R.id.descriptionTv);
            usersList = view.findViewById(R.id.usersRecyclerView);
        }
    }

    public void bindItem(ZoneViewHolder holder, int position) {
        final ZoneResponse.DataBean zone = zones.get(position);
        final String title = zone.getTitle();
        final String desc = zone.getDesc();
        holder.titleText.setText(title);
        holder.descriptionText.setText(desc);
        // Fixed size tells the strip that its own dimensions do not depend on its content, so
        // content changes skip a full relayout of it.
        holder.usersList.setHasFixedSize(true);
        holder.usersList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // Turned off so the strip does not pass nested scroll events up to a scrolling parent.
        holder.usersList.setNestedScrollingEnabled(false);
        // A new adapter on each bind replaces whatever users the recycled row's strip held before.
        ZoneUsersAdapter usersAdapter = new ZoneUsersAdapter(context, zone.getUsers());
        holder.usersList.setAdapter(usersAdapter);
    }

    public ZoneViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zone, parent, false);
        return new ZoneViewHolder(view);
    }
}
