// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

/** Told when the local data (conversations) has been synchronised, i.e. after a login. */
public interface TIMRefreshListener {
    void onRefresh();
}
