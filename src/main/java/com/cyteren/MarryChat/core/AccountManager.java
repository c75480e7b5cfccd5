package com.cyteren.MarryChat.core;

import android.app.Activity;

import com.cyteren.MarryChat.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (each BaseActivity registers itself) so that signing out or leaving
 * the login flow can close them.
 */
public class AccountManager {
    private static AccountManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** Finishes the open activities; one started just before (not yet created) stays. */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Ends the session in memory and closes the open screens. Callers have already started LoginActivity. */
    public void logout() {
        App app = App.getInstance();
        app.setUserId(0);
        app.setUserSig(null);
        app.setUserInfo(null);
        finishAllActivities();
    }
}
