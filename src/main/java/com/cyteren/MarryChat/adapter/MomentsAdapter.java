/*
 * Binds a list of feed moments to item_moment rows and reports taps to an optional listener. The
 * list is held by reference, so the caller changes it and then notifies the adapter. The nested
 * MomentHolder does all the drawing and is reused by MomentDetailAdapter and UserMomentsAdapter,
 * which pass the same seven fields from their own beans.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.MomentsResponse;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Moments list: author, text, images and counts per row; a tap reports the row position.
 */
public class MomentsAdapter extends RecyclerView.Adapter<MomentsAdapter.MomentHolder> {
    private Context context;
    private List<MomentsResponse.DataBeanX.DataBean> moments;
    private OnMomentClickListener listener;

    public MomentsAdapter(Context context, List<MomentsResponse.DataBeanX.DataBean> moments) {
        this.context = context;
        this.moments = moments;
    }

    public void setOnMomentClickListener(OnMomentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MomentHolder(LayoutInflater.from(context).inflate(R.layout.item_moment, parent, false));
    }

    @Override
    public void onBindViewHolder(final MomentHolder holder, int position) {
        MomentsResponse.DataBeanX.DataBean m = moments.get(position);
        holder.bind(m.getHeader_url(), m.getNickname(), m.getContent(), m.getImgs(), m.getCreate_time(), m.getCity(), m.getCom_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the index matches the row's
                    // current place even after inserts or removals since binding.
                    listener.onMomentClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnMomentClickListener {
        void onMomentClick(View view, int position);
    }

    /** One moment row (item_moment), shared by the moment lists and the detail header. */
    public static class MomentHolder extends RecyclerView.ViewHolder {
        final ImageView headerIv;
        final TextView nicknameTv, contentTv, infoTv;
        final LinearLayout imagesLl;

        public MomentHolder(View view) {
            super(view);
            headerIv = (ImageView) view.findViewById(R.id.headerIv);
            nicknameTv = (TextView) view.findViewById(R.id.nicknameTv);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            infoTv = (TextView) view.findViewById(R.id.infoTv);
            imagesLl = (LinearLayout) view.findViewById(R.id.imagesLl);
        }

        /**
         * Runs on every bind of a recycled holder, so each view is set in full, including the
         * image strip, to clear what an earlier moment left.
         */
        void bind(String header, String nickname, String content, String imgs, int createTime, String city, int comNum) {
            Context context = itemView.getContext();
            // An empty or null avatar URL shows the default face directly; otherwise the default
            // is only the placeholder while Picasso loads.
            if (!TextUtils.isEmpty(header)) {
                Picasso.with(context).load(header).placeholder(R.mipmap.icon_mine_userface_default).into(headerIv);
            } else {
                headerIv.setImageResource(R.mipmap.icon_mine_userface_default);
            }
            nicknameTv.setText(nickname);
            contentTv.setText(content);
            // Without this, a recycled row would keep the previous moment's thumbnails.
            imagesLl.removeAllViews();
            // 80 dp in pixels: at density 2.0 this is 160 px, with a right gap of 160 / 16 = 10
            // px.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            // imgs is one string of URLs separated by ';', so "a.jpg;b.jpg" gives two thumbnails;
            // empty or null gives none.
            for (String url : TextUtils.isEmpty(imgs) ? new String[0] : imgs.split(";")) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(0, 0, size / 16, 0);
                imagesLl.addView(iv, new LinearLayout.LayoutParams(size, size));
                Picasso.with(context).load(url).into(iv);
            }
            // createTime is in seconds; multiplying by 1000L does the math in long, so the
            // millisecond value cannot overflow int. The time is formatted in the device's default
            // time zone.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(createTime * 1000L));
            // A null city is shown as empty rather than as the text null.
            infoTv.setText(context.getString(R.string.c_moment_info, time, city == null ? "" : city, comNum));
        }
    }
}
