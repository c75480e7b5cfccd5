// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

/** Told, on the main thread, of messages that reach the logged-in user. */
public interface TIMMessageListener {
    boolean onNewMessages(java.util.List<TIMMessage> msgs);
}
