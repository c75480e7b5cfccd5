// Stands in for the Tencent IM SDK's demo UI layer over the IM service: not rebuilt, a plain stand-in that lets the code run.
package com.tencent.qcloud.sdk.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/** The stand-in has no group changes to tell of, so init leaves the config as it is. */
public class GroupEvent extends Observable {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
