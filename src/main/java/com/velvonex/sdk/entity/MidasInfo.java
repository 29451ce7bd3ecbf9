package com.velvonex.sdk.entity;

/**
 * Market settings a payment module may take at init (no module in this build reads any).
 */
public class MidasInfo {
}
