// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import java.util.List;

/** The logged-in user's C2C conversation with one peer. */
public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends to the peer; 6014 when nobody is logged in. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.status = TIMMessageStatus.Sending;
        msg.timestamp = System.currentTimeMillis() / 1000;
        LocalImService.main(new Runnable() {
            @Override
            public void run() {
                int code = me.isEmpty() ? 6014 : LocalImService.send(me, peer, msg);
                msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
                if (code == 0) {
                    cb.onSuccess(msg);
                } else {
                    cb.onError(code, code == 6014 ? "not logged in" : "send failed");
                }
            }
        });
    }

    /** Up to count messages before lastMsg (or the latest ones when null), oldest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = LocalImService.messages(TIMManager.getInstance().getLoginUser(), peer);
        int end = lastMsg == null || !all.contains(lastMsg) ? all.size() : all.indexOf(lastMsg);
        final List<TIMMessage> page = all.subList(Math.max(0, end - count), end);
        LocalImService.main(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> all = LocalImService.messages(TIMManager.getInstance().getLoginUser(), peer);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public long getUnreadMessageNum() {
        return LocalImService.unread(TIMManager.getInstance().getLoginUser(), peer);
    }

    /** Marks the whole conversation read (lastRead is ignored: everything up to now). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        LocalImService.read(TIMManager.getInstance().getLoginUser(), peer);
        LocalImService.post(cb, 0, null);
    }
}
