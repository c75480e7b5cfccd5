/*
 * Feeds a grid whose first cell is an upload tile and whose other cells are photos, taken either
 * from a user's remote album list or from local file paths. The source is fixed at construction: a
 * non-null paths list switches counting and binding to the local mode. Item count, view type and
 * binding all offset by one for the upload tile. The same tile-inclusive position goes to both
 * click listeners.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.UserInfoResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<UserInfoResponse.DataBean.AlbumsBean> albums;

    private OnItemClickListener listener;
    /**
     * Null in album mode. When set, it alone drives getItemCount and onBindViewHolder, and the
     * albums list stays empty.
     */
    private List<String> paths;
    private OnAlbumClickListener albumListener;

    public AlbumAdapter(Context context, List<UserInfoResponse.DataBean.AlbumsBean> albums) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    /**
     * Local image paths of a moment being composed: cell 0 adds, the images follow, no cap.
     */
    public AlbumAdapter(Context context, ArrayList<String> paths) {
        // Delegates with an empty album list so albums is never null, then switches to path mode
        // by setting paths.
        this(context, new ArrayList<UserInfoResponse.DataBean.AlbumsBean>());
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        if (paths != null) {
            return paths.size() + 1;
        }
        // Album mode caps at 8 cells: the upload tile plus at most 7 photos. For example, 3 albums
        // give 4 cells, while 12 albums give 13, capped to 8.
        return albums.size() + 1 <= 8 ? albums.size() + 1 : 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the upload tile (type 0), and every other position is a photo (type
        // 1).
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0 or 1, which getItemViewType never yields.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: { // 上传照片
                View view = inflater.inflate(R.layout.item_albums_upload, parent, false);
                viewHolder = new UploadViewHolder(view);
            }
            break;
            case 1: { // 相册照片
                View view = inflater.inflate(R.layout.item_albums_normal, parent, false);
                viewHolder = new AlbumPhotoViewHolder(context, view);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Position 0 gets no data, only the click listener below. Photo positions read index
        // position - 1 of whichever source is active.
        if (position > 0 && paths != null) {
            ((AlbumPhotoViewHolder) holder).bindPath(paths.get(position - 1));
        } else if (position > 0) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            viewHolder.bind(albums, position);
        }

        // The listener is replaced on every bind so the captured position matches this binding.
        // The upload tile reports 0, and photo n reports n, not its list index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                if (albumListener != null) {
                    albumListener.onAlbumClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public static abstract class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(List<UserInfoResponse.DataBean.AlbumsBean> albums, final int position) {
        }
    }

    public static class AlbumPhotoViewHolder extends AlbumViewHolder {
        private Context context;
        private ImageView photoView;
        private TextView totalNumView;

        public AlbumPhotoViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            photoView = (ImageView) itemView.findViewById(R.id.photoIv);
            totalNumView = (TextView) itemView.findViewById(R.id.totalNumTv);
        }

        @Override
        protected void bind(List<UserInfoResponse.DataBean.AlbumsBean> albums, int position) {
            super.bind(albums, position);

            Picasso.with(context).load(albums.get(position - 1).getImg_url()).into(photoView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            // Position 7 is the last cell album mode can show, so it overlays the full album size.
            // With 12 albums, the seventh photo shows "12张" although five more are hidden.
            if (position == 7) {
                totalNumView.setVisibility(View.VISIBLE);
                totalNumView.setText(albums.size() + "张");
            } else {
                totalNumView.setVisibility(View.GONE);
            }
        }

        void bindPath(String path) {
            // Loads from a File and always hides the count overlay, since path mode has no cap.
            Picasso.with(context).load(new File(path)).into(photoView);
            totalNumView.setVisibility(View.GONE);
        }
    }

    public static class UploadViewHolder extends AlbumViewHolder {
        public UploadViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(List<UserInfoResponse.DataBean.AlbumsBean> albums, int position) {
            super.bind(albums, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(View view, int position);
    }
}
