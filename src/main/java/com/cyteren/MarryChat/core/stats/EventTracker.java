package com.cyteren.MarryChat.core.stats;

/** Same Umeng events as core.analytics.EventTracker. */
public class EventTracker {

    public static void onEvent(String eventId) {
        com.cyteren.MarryChat.core.analytics.EventTracker.onEvent(eventId);
    }
}
