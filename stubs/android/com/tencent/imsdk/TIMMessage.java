// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender;
    boolean self;
    long timestamp = System.currentTimeMillis() / 1000;
    long seq;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch, when the message was sent. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The copy the receiver keeps: same content, seen from the other side. */
    TIMMessage copyFor(boolean self) {
        TIMMessage m = new TIMMessage();
        for (TIMElem e : elems) {
            m.elems.add(e instanceof TIMFileElem ? ((TIMFileElem) e).copy() : e);
        }
        m.sender = sender;
        m.self = self;
        m.timestamp = timestamp;
        m.seq = seq;
        return m;
    }
}
