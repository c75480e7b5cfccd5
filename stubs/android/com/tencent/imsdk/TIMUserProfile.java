// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String nickName;
    private final String faceUrl;

    TIMUserProfile(String nickName, String faceUrl) {
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
