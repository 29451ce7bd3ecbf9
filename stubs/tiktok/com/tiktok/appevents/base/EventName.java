/**
 * Stand-in for the TikTok Business SDK's standard event names (not served here): the constants the
 * app uses, whose toString gives the event name TikTok documents.
 */
package com.tiktok.appevents.base;

/**
 * Holds only these eight constants, while the real enum lists many more standard events.
 */
public enum EventName {
    LOGIN("Login"),
    CREATE_ROLE("CreateRole"),
    ACHIEVE_LEVEL("AchieveLevel"),
    IN_APP_AD_CLICK("InAppADClick"),
    IN_APP_AD_IMPR("InAppADImpr"),
    RATE("Rate"),
    UNLOCK_ACHIEVEMENT("UnlockAchievement"),
    COMPLETE_TUTORIAL("CompleteTutorial");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
