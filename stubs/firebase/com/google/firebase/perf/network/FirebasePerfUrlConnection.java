/**
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper (not served here): no
 * traces are collected, so instrument hands back the connection it got.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
