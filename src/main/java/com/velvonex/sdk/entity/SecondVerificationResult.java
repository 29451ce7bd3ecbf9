package com.velvonex.sdk.entity;

/**
 * The answer of the token exchange (read by no module in this build).
 */
public class SecondVerificationResult {
}
