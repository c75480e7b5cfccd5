/*
 * Shows a one-to-one IM conversation and keeps it current. onCreate resolves the conversation from
 * the peer id and type extras, asks for the peer's profile to fill the title and avatar, and loads
 * up to 100 stored messages; only once that load answers does it subscribe to MessageEvent, whose
 * update adds the peer's later messages. The messages list is shared with MessageAdapter, so each
 * change is followed by notifyDataSetChanged, and showLatest also marks the conversation read.
 * Sent text is added to the list first and redrawn when the send callback returns.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.MessageAdapter;
import com.cyteren.MarryChat.bean.Message;
import com.cyteren.MarryChat.bean.TextMessage;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.sdk.event.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One-to-one chat with a peer: its messages (a file message is saved on tap), new ones as they
 * arrive, and an input that sends text. The conversation is marked read while it is shown.
 */
public class ChatActivity extends BaseActivity implements Observer {
    private String identify;
    private TIMConversation conversation;
    /**
     * Backs the adapter directly and is in display order, so any add or remove must be followed by
     * notifyDataSetChanged.
     */
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;
    private TitleView titleView;

    /**
     * Both extras are needed: onCreate reads "identify" as the peer id and casts "type" back to
     * TIMConversationType.
     */
    public static void start(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        conversation = TIMManager.getInstance().getConversation((TIMConversationType) getIntent().getSerializableExtra("type"), identify);

        titleView = findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
        input = findViewById(R.id.input);
        findViewById(R.id.sendBt).setOnClickListener(this);
        listView = findViewById(R.id.messageList);
        adapter = new MessageAdapter(this, R.layout.item_message, messages);
        listView.setAdapter(adapter);
        // The position indexes messages directly because the list has no header rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                messages.get(position).save();
            }
        });

        // Only the first profile of the answer is used, as a single id is asked for; on error the
        // title and avatar stay as the layout sets them.
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                titleView.setTitle(profiles.get(0).getNickName());
                adapter.setAvatarUrl(profiles.get(0).getFaceUrl());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // Messages told of before this answer are in it; watch for the later ones.
                MessageEvent.getInstance().addObserver(ChatActivity.this);
                // Walking backwards and inserting each at index 0 keeps the returned order and
                // puts the batch ahead of anything already listed, such as a text sent before the
                // answer: returned [A, B, C] with list [X] becomes [A, B, C, X].
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    messages.add(0, Message.of(msgs.get(i)));
                }
                showLatest();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        // Scrolls to the last index, the newest row.
        listView.setSelection(messages.size() - 1);
        // Runs on the first load and on each received message, so the conversation stays read
        // while the screen is open.
        conversation.setReadMessage(null, null);
        // The message tab refreshes its unread badges on this event.
        MessageEvent.getInstance().onNewMessage(null);
    }

    /** A new message from this peer is shown (own messages are added when sent). */
    @Override
    public void update(Observable o, Object arg) {
        TIMMessage msg = (TIMMessage) arg;
        // Own messages are dropped because onClick already added them and its send callback posts
        // them to MessageEvent as well; null events, such as the one showLatest posts, are dropped
        // too, so that post does not come back here. Messages from other senders belong to other
        // conversations.
        if (msg != null && !msg.isSelf() && identify.equals(msg.getSender())) {
            messages.add(Message.of(msg));
            showLatest();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendBt) {
            // Whitespace-only input is ignored and the field is left as typed.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            input.setText("");
            Message message = new TextMessage(text);
            // The message is listed before the send finishes, so it appears at once.
            messages.add(message);
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
            conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage msg) {
                    // Both callbacks redraw so the row can show the message's new state; on
                    // success the message is also published so observers such as the message tab
                    // refresh.
                    adapter.notifyDataSetChanged();
                    MessageEvent.getInstance().onNewMessage(msg);
                }

                @Override
                public void onError(int code, String desc) {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Any other click comes from the title's back button, wired in onCreate.
            finish();
        }
    }
}
