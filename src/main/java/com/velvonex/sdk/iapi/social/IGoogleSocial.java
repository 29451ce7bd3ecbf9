/*
 * Adds achievement calls to sharing: step increments, an outright unlock, and the achievements
 * screen.
 */
package com.velvonex.sdk.iapi.social;

/**
 * Google Play Games achievements.
 */
public interface IGoogleSocial extends ISocial {
    void increment(String achievementId, int numSteps);

    void showAchievements();

    void unlockAchievement(String achievementId);
}
