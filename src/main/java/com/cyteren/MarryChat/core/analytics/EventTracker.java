/*
 * Reports custom events to Umeng's MobclickAgent; the three other methods only forward to onEvent.
 */
package com.cyteren.MarryChat.core.analytics;

import com.cyteren.MarryChat.App;
import com.umeng.analytics.MobclickAgent;

/** Umeng custom events; the four names are one call. */
public class EventTracker {

    /**
     * Uses the App instance as context, so it can be called where no activity is at hand.
     */
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(App.getInstance(), eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void report(String eventId) {
        onEvent(eventId);
    }

    public static void track(String eventId) {
        onEvent(eventId);
    }
}
