/*
 * Lists the IM conversations known to TIMManager and rebuilds that list on each RefreshEvent or
 * MessageEvent notice and on each resume. refresh clears the shared list and refills it in full,
 * so rows never pile up across calls. The observers added in onCreate are removed in onDestroy.
 * Clicks arrive as adapter positions: the first three open fixed screens and the rest index the
 * conversations.
 */
package com.cyteren.MarryChat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.ConversationAdapter;
import com.cyteren.MarryChat.bean.Conversation;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.sdk.event.MessageEvent;
import com.tencent.qcloud.sdk.event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Message tab: visitors, likes and blocked rows, then the IM conversations. MainActivity logs in
 * to IM after creating this page, so the list fills on the IM events and on each resume.
 */
public class ConversationActivity extends BaseActivity implements Observer, ConversationAdapter.OnItemClickListener {
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        RecyclerView recyclerView = findViewById(R.id.conversationRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationAdapter(this, conversations);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        RefreshEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        RefreshEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Rebuilds from scratch rather than updating rows, so no stale or repeated conversation can
     * survive a call.
     */
    private void refresh() {
        conversations.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            conversations.add(new Conversation(conversation));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Both observables lead here and the argument is ignored; any notice causes a full rebuild.
     */
    @Override
    public void update(Observable o, Object arg) {
        refresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions 0 to 2 are the fixed rows, so conversation rows are offset by three: position
        // 3 opens conversations.get(0), position 5 opens conversations.get(2). Every conversation
        // is opened as C2C.
        switch (position) {
            case 0:
                RecentVisitorsActivity.start(this);
                break;
            case 1:
                HeartRecordActivity.start(this);
                break;
            case 2:
                ShieldedPersonActivity.start(this);
                break;
            default:
                ChatActivity.start(this, conversations.get(position - 3).getIdentify(), TIMConversationType.C2C);
        }
    }

    /**
     * Left empty; no view in this class is given this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
    }
}
