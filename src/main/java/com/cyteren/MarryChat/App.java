package com.cyteren.MarryChat;

import android.app.Application;

import com.cyteren.MarryChat.bean.UserInfoResponse;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the session (user id, API token) and the loaded own profile, and sets up
 * the libraries the screens use.
 */
public class App extends Application {
    private static App instance;

    private int userId;
    private String userSig;
    private UserInfoResponse.DataBean userInfo;
    private final List<UserInfoListener> userInfoListeners = new ArrayList<>();

    public interface UserInfoListener {
        void onUserInfoChanged(UserInfoResponse.DataBean userInfo);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileDownloader.init(new FileDownloadConfiguration.Builder(this).build());
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUid() {
        return userId;
    }

    /** The API token stored at login (not the IM signature). */
    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getToken() {
        return userSig;
    }

    /** Null until MainActivity or MineActivity has loaded the own profile. */
    public UserInfoResponse.DataBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoResponse.DataBean userInfo) {
        this.userInfo = userInfo;
        for (UserInfoListener listener : new ArrayList<>(userInfoListeners)) {
            listener.onUserInfoChanged(userInfo);
        }
    }

    public void addUserInfoListener(UserInfoListener listener) {
        userInfoListeners.add(listener);
    }

    public void removeUserInfoListener(UserInfoListener listener) {
        userInfoListeners.remove(listener);
    }
}
