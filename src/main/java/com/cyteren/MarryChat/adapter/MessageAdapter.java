/*
 * Backs a chat message list view through ArrayAdapter, inflating one layout for every message and
 * caching its child views in a ViewHolder stored as the row's tag. Drawing each row's content is
 * handed to the message itself through showMessage with that holder, after which the adapter loads
 * the sender's avatar. Own messages take the avatar URL from the logged-in user's profile in App,
 * while others take the peer URL set through setAvatarUrl.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.Message;
import com.tencent.qcloud.sdk.ui.CircleImageView;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {

    private final String tag = "ChatAdapter";
    private int layoutId;
    /**
     * The peer's avatar URL, used for every message not sent by the current user; it is null until
     * setAvatarUrl is called.
     */
    private String avatarUrl;

    public class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView sendError;
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
    }

    /**
     * Both fields hold the row most recently produced by getView and are overwritten on each call.
     */
    private ViewHolder holder;
    private View currentView;

    public MessageAdapter(Context context, int layoutId, List<Message> messages) {
        super(context, layoutId, messages);
        this.layoutId = layoutId;
    }

    /**
     * Redraws all rows so messages already shown pick up the new peer avatar.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        if (currentView != null) {
            return currentView.getId();
        }

        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Not stable: getItemId above gives one id to every row once any is built.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as the tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView != null) {
            currentView = convertView;
            holder = (ViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.leftMessage = (RelativeLayout) currentView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) currentView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            holder.sending = (ProgressBar) currentView.findViewById(R.id.sending);
            holder.sendError = (ImageView) currentView.findViewById(R.id.sendError);
            holder.sender = (TextView) currentView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);
            holder.leftAvatar = (CircleImageView) currentView.findViewById(R.id.leftAvatar);
            holder.rightAvatar = (CircleImageView) currentView.findViewById(R.id.rightAvatar);
            currentView.setTag(holder);
        }
        // Guards getItem against a position at or beyond the current count.
        if (position < getCount()) {
            Message message = getItem(position);
            message.showMessage(holder, getContext());
            if (message.isSelf()) {
                // This local variable shadows the avatarUrl field, so own messages never use the
                // peer URL.
                String avatarUrl = App.getInstance().getUserInfo().getUser_info().getHeader_url();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Picasso.with(getContext()).load(avatarUrl).placeholder(R.mipmap.icon_mine_userface_default).into(holder.rightAvatar);
                }
            } else {
                // A null or empty peer URL skips loading altogether.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Picasso.with(getContext()).load(avatarUrl).placeholder(R.mipmap.icon_mine_userface_default).into(holder.leftAvatar);
                }
            }
        }
        return currentView;
    }
}
