/**
 * Stand-in for the TikTok Business SDK's checkout event (not served here): a contents event named
 * "Checkout".
 */
package com.tiktok.appevents.contents;

public class TTCheckoutEvent {

    private TTCheckoutEvent() {
    }

    public static TTContentsEvent.Builder newBuilder() {
        return new TTContentsEvent.Builder("Checkout");
    }
}
