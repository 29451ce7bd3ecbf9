/*
 * Carries a numeric code and a message for every failure in the request chain, either copied from
 * a server envelope or derived from a local exception; getMessage and toString read the public
 * fields.
 */
package com.velvonex.mvvm.http;

import java.io.IOException;

/**
 * A failed request: the server's ret and msg, or a local code and message for a failure that
 * never got an answer.
 */
public class ResponseThrowable extends Exception {

    /**
     * No answer could be read (connection refused, timeout, unreadable body).
     */
    public static final int NETWORK_ERROR = 1002;
    public static final int UNKNOWN = 1000;

    public int code;
    public String message;

    public ResponseThrowable(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ResponseThrowable(Throwable cause) {
        super(cause.getMessage(), cause);
        // IOException and its subclasses count as network errors: a SocketTimeoutException gives
        // 1002, a NullPointerException gives 1000.
        this.code = cause instanceof IOException ? NETWORK_ERROR : UNKNOWN;
        // Falls back to the class name when the cause has no message, e.g. a bare
        // NullPointerException gives "java.lang.NullPointerException".
        this.message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResponseThrowable{code=" + code + ", message='" + message + "'}";
    }
}
