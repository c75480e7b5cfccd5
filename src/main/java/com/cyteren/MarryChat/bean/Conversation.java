package com.cyteren.MarryChat.bean;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

/** A row of the conversation list: the IM conversation with one peer. */
public class Conversation {
    private final TIMConversation conversation;

    public Conversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The peer's IM id (the user id). */
    public String getIdentify() {
        return conversation.getPeer();
    }

    public String getLastMessageSummary() {
        TIMMessage last = conversation.getLastMsg();
        return last == null ? "" : Message.of(last).getSummary();
    }

    /** Seconds since the epoch, 0 for an empty conversation. */
    public long getLastMessageTime() {
        TIMMessage last = conversation.getLastMsg();
        return last == null ? 0 : last.timestamp();
    }

    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }
}
