/**
 * Stand-in for the ironSource SDK's error value (not served here): a code and a message.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    /**
     * No getter reads the code, unlike the real getErrorCode.
     */
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "IronSourceError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
