/*
 * A text chat message. It wraps a received IM message or builds an outgoing one from a string, and
 * draws its text in the sender's bubble.
 */
package com.cyteren.MarryChat.bean;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.MessageAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a message with exactly one text element, which is the shape getSummary relies on.
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        // Reads element 0 as text; Message.of hands every non-file message to this class.
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    /** Text has nothing to save. */
    @Override
    public void save() {
    }

    @Override
    public void showMessage(MessageAdapter.ViewHolder viewHolder, Context context) {
        // Clearing comes first because rows are recycled and may still hold another message's
        // views.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;

        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The text is white in the own (right) bubble and black in the peer's.
        text.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(getSummary());
        getBubbleView(viewHolder).addView(text);
        showStatus(viewHolder);
    }
}
