/**
 * Stand-in for Huawei's HMS ads identifier client (not served here). The identifier comes from HMS
 * Core, which this machine does not have, so asking for it fails with an IOException.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not available on this device, so there is no OAID");
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        /**
         * Never called here, since getAdvertisingIdInfo always throws.
         */
        private Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
