// Stands in for the Tencent IM SDK (a sign-in/messaging service): not rebuilt, a plain in-memory stand-in that lets the code run.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profiles of the accounts asked for, in that order; an account that is not known fails the call, as the service does. */
    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (final String id : identifiers) {
            TIMUserProfile p = LocalImService.profile(id);
            if (p == null) {
                LocalImService.main(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(6011, "to_account " + id + " not exist");
                    }
                });
                return;
            }
            profiles.add(p);
        }
        LocalImService.main(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profiles);
            }
        });
    }
}
