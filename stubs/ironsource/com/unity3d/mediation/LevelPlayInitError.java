/**
 * Stand-in for Unity LevelPlay's init error (not served here): a code and a message saying why init
 * failed, both in toString.
 */
package com.unity3d.mediation;

/**
 * Unlike LevelPlay's class, there is no getErrorCode or getErrorMessage: code and message show
 * only in toString.
 */
public class LevelPlayInitError {

    private final int errorCode;
    private final String errorMessage;

    LevelPlayInitError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayInitError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
