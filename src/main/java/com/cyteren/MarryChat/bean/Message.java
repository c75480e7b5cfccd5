package com.cyteren.MarryChat.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyteren.MarryChat.adapter.MessageAdapter;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * A chat message that draws itself into a MessageAdapter row: own messages in the right bubble,
 * the peer's in the left one.
 */
public abstract class Message {

    protected TIMMessage message;

    /** The kind of message an IM message is: a file, or else text. */
    public static Message of(TIMMessage message) {
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.File) {
            return new FileMessage(message);
        }
        return new TextMessage(message);
    }

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public abstract String getSummary();

    public abstract void save();

    public abstract void showMessage(MessageAdapter.ViewHolder viewHolder, Context context);

    /** The stand-in IM has no recall, so no message reads as revoked. */
    public String getRevokeSummary() {
        return null;
    }

    public boolean checkRevoke(MessageAdapter.ViewHolder viewHolder) {
        return getRevokeSummary() != null;
    }

    /** Empties both bubbles and hides what a reused row showed for another message. */
    public void clearView(MessageAdapter.ViewHolder viewHolder) {
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.sender.setVisibility(View.GONE);
        viewHolder.rightDesc.setVisibility(View.GONE);
        viewHolder.sending.setVisibility(View.GONE);
        viewHolder.sendError.setVisibility(View.GONE);
    }

    /** Shows the side this message is drawn on and returns its bubble. */
    public ViewGroup getBubbleView(MessageAdapter.ViewHolder viewHolder) {
        viewHolder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return isSelf() ? viewHolder.rightMessage : viewHolder.leftMessage;
    }

    /** A spinner while an own message is being sent, a mark when sending failed. */
    public void showStatus(MessageAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.sending.setVisibility(isSelf() && status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendError.setVisibility(isSelf() && status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
