/**
 * Stand-in for Unity LevelPlay's configuration (not served here): what a successful init was done
 * with.
 */
package com.unity3d.mediation;

public class LevelPlayConfiguration {

    private final String appKey;
    private final String userId;

    LevelPlayConfiguration(String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LevelPlayConfiguration{appKey=" + appKey + ", userId=" + userId + "}";
    }
}
