// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The client: who is logged in, their config and listeners, and their conversations. */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Logs in with a ticket the backend signed for this identifier; 70003 when it did not. */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        LocalImService.main(new Runnable() {
            @Override
            public void run() {
                if (!LocalImService.checkSig(identifier, userSig)) {
                    cb.onError(70003, "invalid userSig");
                    return;
                }
                loginUser = identifier;
                cb.onSuccess();
                if (userConfig.getConnectionListener() != null) {
                    userConfig.getConnectionListener().onConnected();
                }
                if (userConfig.getRefreshListener() != null) {
                    userConfig.getRefreshListener().onRefresh();
                }
            }
        });
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        LocalImService.post(cb, 0, null);
    }

    /** The logged-in identifier, empty when nobody is. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    /** The logged-in user's conversations, the latest first. */
    public List<TIMConversation> getConversationList() {
        if (loginUser.isEmpty()) {
            return Collections.emptyList();
        }
        List<TIMConversation> list = new ArrayList<>();
        for (String peer : LocalImService.peers(loginUser)) {
            list.add(new TIMConversation(peer));
        }
        return list;
    }

    /** A message reached someone; the listeners hear of it when that is the logged-in user. */
    void receive(String owner, TIMMessage msg) {
        if (owner.equals(loginUser)) {
            List<TIMMessage> msgs = Collections.singletonList(msg);
            for (TIMMessageListener l : messageListeners) {
                l.onNewMessages(msgs);
            }
        }
    }
}
