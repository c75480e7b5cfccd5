/*
 * Lists chat conversations beneath three fixed entry rows at positions 0, 1 and 2, which use their
 * own layouts and carry no data. Positions from 3 on are conversations at index position - 3. Only
 * conversation rows are bound: each sets its summary, time and unread badge at once, and fills
 * avatar and name from an asynchronous profile lookup keyed by the conversation's identifier. A
 * single click listener receives raw adapter positions for every row, entry rows included, so it
 * has to subtract 3 to reach a conversation.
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

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.Conversation;
import com.cyteren.MarryChat.core.widget.CircleCropTransformation;
import com.cyteren.MarryChat.util.DateUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Conversation> conversations;

    private OnItemClickListener listener;

    public ConversationAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.conversations = conversations;
    }

    @Override
    public int getItemCount() {
        // Never less than 3: an empty conversation list still shows the three entry rows.
        return conversations.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1, 2 and 3 belong to positions 0, 1 and 2, and every position from 3 on is type 0,
        // a conversation. For example, position 5 is type 0 and shows conversations.get(2).
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null is returned only for a view type outside 0-3, which getItemViewType never produces.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: { // 对话
                View view = inflater.inflate(R.layout.item_conversation_normal, parent, false);
                viewHolder = new ConversationAdapter.NormalViewHolder(context, view);
            }
            break;
            case 1: { // 访客
                View view = inflater.inflate(R.layout.item_conversation_visit, parent, false);
                viewHolder = new ConversationAdapter.VisitViewHolder(view);
            }
            break;
            case 2: { // 喜欢
                View view = inflater.inflate(R.layout.item_conversation_love, parent, false);
                viewHolder = new ConversationAdapter.LoveViewHolder(view);
            }
            break;
            case 3: { // 屏蔽
                View view = inflater.inflate(R.layout.item_conversation_shield, parent, false);
                viewHolder = new ConversationAdapter.ShieldViewHolder(view);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Entry rows skip binding, and their holders only take the click listener below.
        if (position > 2) {
            ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
            viewHolder.bind(conversations.get(position - 3));
        }
        // A new listener is set on each bind so the captured position belongs to the current
        // binding of this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Its bind does nothing, which lets the three entry-row holders share a type with the
     * conversation holder. Only NormalViewHolder overrides it.
     */
    public static abstract class ConversationViewHolder extends RecyclerView.ViewHolder {

        public ConversationViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(Conversation conversation) {
        }
    }

    public static class NormalViewHolder extends ConversationViewHolder {
        private Context context;
        private ImageView avatarView;
        private TextView nameView;
        private TextView newestView;
        private TextView timeView;
        private TextView unreadView;

        public NormalViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            avatarView = (ImageView) itemView.findViewById(R.id.userFace);
            nameView = (TextView) itemView.findViewById(R.id.userName);
            newestView = (TextView) itemView.findViewById(R.id.newest);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            unreadView = (TextView) itemView.findViewById(R.id.unread_num);
        }

        @Override
        protected void bind(final Conversation conversation) {
            super.bind(conversation);

            // Avatar and nickname come from a profile request for this conversation's peer and are
            // filled in when it answers, unless the row has been bound to another peer by then.
            // Summary, time and unread count below are set at once.
            itemView.setTag(conversation.getIdentify());
            // Exactly one peer is requested, which is why onSuccess reads index 0 of the returned
            // list.
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getIdentify()), new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    if (!conversation.getIdentify().equals(itemView.getTag())) return;
                    TIMUserProfile userProfile = timUserProfiles.get(0);
                    // 设置用户头像
                    if (TextUtils.isEmpty(userProfile.getFaceUrl())) {
                        Picasso.with(context).load(R.mipmap.icon_mine_userface_default).placeholder(R.mipmap.icon_mine_userface_default).transform(new CircleCropTransformation()).into(avatarView);
                    } else {
                        Picasso.with(context).load(userProfile.getFaceUrl()).placeholder(R.mipmap.icon_mine_userface_default).transform(new CircleCropTransformation()).into(avatarView);
                    }
                    // 设置用户姓名
                    nameView.setText(userProfile.getNickName());
                }

                @Override
                public void onError(int code, String desc) {
                    // No profile (e.g. a deleted account): the default avatar and no name, not
                    // the previous peer's.
                    if (!conversation.getIdentify().equals(itemView.getTag())) return;
                    Picasso.with(context).load(R.mipmap.icon_mine_userface_default).placeholder(R.mipmap.icon_mine_userface_default).transform(new CircleCropTransformation()).into(avatarView);
                    nameView.setText("");
                }
            });
            // 设置最新一条消息
            newestView.setText(conversation.getLastMessageSummary());
            // 设置时间
            timeView.setText(DateUtils.formatTime(conversation.getLastMessageTime()));
            // 设置未读消息
            long unreadNum = conversation.getUnreadNum();
            // A zero or negative count hides the badge but keeps its space, since INVISIBLE is
            // used rather than GONE.
            if (unreadNum <= 0) {
                unreadView.setVisibility(View.INVISIBLE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
                String strUnreadNum = String.valueOf(unreadNum);
                // Badge style follows the count: 1-9 uses the small background, and 10 and up the
                // large one. Above 99, the text becomes the unread_more string. For example, 7
                // shows "7" small, 42 shows "42" large, and 150 shows the unread_more text on the
                // large background.
                if (unreadNum < 10) {
                    unreadView.setBackground(context.getResources().getDrawable(R.mipmap.icon_conversation_unread_small));
                } else {
                    unreadView.setBackground(context.getResources().getDrawable(R.mipmap.icon_conversation_unread_big));
                    if (unreadNum > 99) {
                        strUnreadNum = context.getResources().getString(R.string.unread_more);
                    }
                }
                unreadView.setText(strUnreadNum);
            }
        }
    }

    /**
     * This holder and the two below keep only the inflated view; they have no fields and use the
     * base no-op bind.
     */
    public static class VisitViewHolder extends ConversationViewHolder {

        public VisitViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoveViewHolder extends ConversationViewHolder {

        public LoveViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ShieldViewHolder extends ConversationViewHolder {

        public ShieldViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the adapter position, where 0-2 are the entry rows and conversations start at 3.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
