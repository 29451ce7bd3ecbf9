/**
 * Stand-in for the TikTok Business SDK's contents event (not served here): an event whose
 * properties describe a purchase (description, currency, value, contents, content_type).
 */
package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TTContentsEvent extends TTBaseEvent {

    TTContentsEvent(String eventName, Map<String, Object> properties) {
        super(eventName, properties);
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder setDescription(String description) {
            properties.put("description", description);
            return this;
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            properties.put("currency", currency == null ? null : currency.name());
            return this;
        }

        public Builder setValue(double value) {
            properties.put("value", value);
            return this;
        }

        public Builder setContents(TTContentParams... contents) {
            List<Map<String, Object>> list = new ArrayList<>();
            if (contents != null) {
                for (TTContentParams content : contents) {
                    list.add(content.values());
                }
            }
            properties.put("contents", list);
            return this;
        }

        public Builder setContentType(String contentType) {
            properties.put("content_type", contentType);
            return this;
        }

        public TTContentsEvent build() {
            return new TTContentsEvent(eventName, properties);
        }
    }
}
