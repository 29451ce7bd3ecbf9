/*
 * Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served here), which
 * the served AppsFlyer SDK links against. The GetApps store is not on this device, so a connection
 * never becomes ready: startConnection reports SERVICE_UNAVAILABLE to the listener.
 */
package com.miui.referrer.api;

import android.content.Context;
import android.os.RemoteException;

public class GetAppsReferrerClient {

    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void endConnection() {
    }

    public GetAppsReferrerDetails getInstallReferrer() throws RemoteException {
        throw new RemoteException("GetApps is not connected");
    }

    public boolean isReady() {
        return false;
    }

    /**
     * The listener is called at once on the calling thread, before startConnection returns, while
     * the real client reports later, once its service binding completes.
     */
    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
