// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service side of the stand-in, shared by everyone in this process: the accounts (kept by
 * the app's backend, which hands them over as a {@link Directory}) and each user's C2C
 * conversations with their messages and unread counts. Another user (or a test) sends through
 * {@link #send}; the logged-in user's TIMManager is told of what reaches it.
 */
public final class LocalImService {
    private static volatile Directory directory;
    private static final Map<String, Map<String, Box>> boxes = new HashMap<>();
    private static long seq;

    private static class Box {
        final List<TIMMessage> msgs = new ArrayList<>();
        int unread;
    }

    private LocalImService() {
    }

    /** The accounts as the backend keeps them. */
    public interface Directory {
        /** The account's {nickname, avatar URL, login ticket the backend signed}, or null. */
        String[] account(String identifier);
    }

    /** Starts the service afresh on these accounts: no conversations, nobody logged in. */
    public static void setDirectory(Directory accounts) {
        synchronized (LocalImService.class) {
            boxes.clear();
        }
        directory = accounts;
        TIMManager.getInstance().logout(null);
    }

    private static String[] account(String identifier) {
        return directory == null || identifier == null ? null : directory.account(identifier);
    }

    static boolean checkSig(String identifier, String sig) {
        String[] account = account(identifier);
        return account != null && account[2] != null && account[2].equals(sig);
    }

    static TIMUserProfile profile(String identifier) {
        String[] account = account(identifier);
        return account == null ? null : new TIMUserProfile(account[0], account[1]);
    }

    /** Sends a text from one account to another. */
    public static int sendText(String from, String to, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        return send(from, to, msg);
    }

    /**
     * Delivers a message: the sender's conversation keeps msg itself, the receiver's a copy that
     * counts as unread. Returns 0, or an error code (unknown account, unreadable file).
     */
    public static int send(String from, final String to, TIMMessage msg) {
        final TIMMessage copy;
        if (account(from) == null || account(to) == null) {
            return 6011;
        }
        synchronized (LocalImService.class) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem e = msg.getElement(i);
                if (e instanceof TIMFileElem && ((TIMFileElem) e).data == null && !((TIMFileElem) e).upload()) {
                    return 6004;
                }
            }
            msg.sender = from;
            msg.self = true;
            msg.seq = ++seq;
            box(from, to).msgs.add(msg);
            copy = msg.copyFor(false);
            Box box = box(to, from);
            box.msgs.add(copy);
            box.unread++;
        }
        main(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().receive(to, copy);
            }
        });
        return 0;
    }

    /** The messages the owner keeps with the peer, oldest first. */
    public static synchronized List<TIMMessage> messages(String owner, String peer) {
        return new ArrayList<>(box(owner, peer).msgs);
    }

    static synchronized int unread(String owner, String peer) {
        return box(owner, peer).unread;
    }

    static synchronized void read(String owner, String peer) {
        box(owner, peer).unread = 0;
    }

    /** The owner's peers, the latest conversation first. */
    static synchronized List<String> peers(final String owner) {
        List<String> peers = new ArrayList<>();
        Map<String, Box> mine = boxes.get(owner);
        if (mine != null) {
            for (Map.Entry<String, Box> e : mine.entrySet()) {
                if (!e.getValue().msgs.isEmpty()) {
                    peers.add(e.getKey());
                }
            }
        }
        Collections.sort(peers, (a, b) -> Long.compare(last(owner, b), last(owner, a)));
        return peers;
    }

    private static long last(String owner, String peer) {
        List<TIMMessage> msgs = box(owner, peer).msgs;
        return msgs.get(msgs.size() - 1).seq;
    }

    private static Box box(String owner, String peer) {
        Map<String, Box> mine = boxes.get(owner);
        if (mine == null) {
            mine = new HashMap<>();
            boxes.put(owner, mine);
        }
        Box box = mine.get(peer);
        if (box == null) {
            box = new Box();
            mine.put(peer, box);
        }
        return box;
    }

    /** Callbacks and listeners run on the main thread, as the SDK's do. */
    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void post(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        main(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, desc);
                }
            }
        });
    }
}
