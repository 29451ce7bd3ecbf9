/*
 * Holds one message set at construction, with no setter; toString wraps it in quotes for logs.
 */
package com.velvonex.sdk.iapi.callback;

/**
 * Payment result handed to the game's pay callback; the code travels beside it.
 */
public class PayResult {

    private String msg;

    public PayResult(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // A null message prints as the text null inside the quotes.
        return "PayResult{msg='" + msg + "'}";
    }
}
