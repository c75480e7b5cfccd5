// Stands in for the Tencent IM SDK's demo UI layer over the IM service: not rebuilt, a plain stand-in that lets the code run.
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/** Tells its observers when the conversations have been (re)loaded, e.g. after the login. */
public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        config.setRefreshListener(this);
        return config;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
