/**
 * Stand-in for Unity LevelPlay's init request (not served here): the app key, the user id and the
 * ad formats to run through the legacy API.
 */
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelPlayInitRequest {

    private final String appKey;
    private final String userId;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(Builder builder) {
        this.appKey = builder.appKey;
        this.userId = builder.userId;
        this.legacyAdFormats = Collections.unmodifiableList(new ArrayList<>(builder.legacyAdFormats));
    }

    String getAppKey() {
        return appKey;
    }

    String getUserId() {
        return userId;
    }

    List<LevelPlay.AdFormat> getLegacyAdFormats() {
        return legacyAdFormats;
    }

    public static class Builder {
        private final String appKey;
        private String userId;
        private final List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) {
            if (adFormats != null) {
                legacyAdFormats.addAll(adFormats);
            }
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(this);
        }
    }
}
