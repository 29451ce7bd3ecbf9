/**
 * Stand-in for the TikTok Business SDK's content item (not served here): the properties of one
 * item in a contents event.
 */
package com.tiktok.appevents.contents;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TTContentParams {

    private final Map<String, Object> values;

    private TTContentParams(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    Map<String, Object> values() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        Builder() {
        }

        public Builder setContentId(String contentId) {
            values.put("content_id", contentId);
            return this;
        }

        public Builder setPrice(float price) {
            values.put("price", price);
            return this;
        }

        public Builder setContentCategory(String contentCategory) {
            values.put("content_category", contentCategory);
            return this;
        }

        public Builder setContentName(String contentName) {
            values.put("content_name", contentName);
            return this;
        }

        public TTContentParams build() {
            return new TTContentParams(values);
        }
    }
}
