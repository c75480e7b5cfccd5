// Stands in for the Tencent IM SDK's demo UI layer over the IM service: not rebuilt, a plain stand-in that lets the code run.
package com.tencent.qcloud.sdk.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class LoginBusiness {
    private LoginBusiness() {
    }

    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }
}
