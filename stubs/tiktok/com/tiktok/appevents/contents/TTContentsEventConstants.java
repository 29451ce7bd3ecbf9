/**
 * Stand-in for the TikTok Business SDK's content-event constants (not served here): the Currency
 * enum, whose constant names are ISO 4217 codes (the app looks them up with valueOf).
 */
package com.tiktok.appevents.contents;

public class TTContentsEventConstants {

    private TTContentsEventConstants() {
    }

    public enum Currency {
        AED, ARS, AUD, BDT, BGN, BHD, BRL, CAD, CHF, CLP, CNY, COP, CZK, DKK, DZD, EGP, EUR, GBP,
        HKD, HUF, IDR, ILS, INR, IQD, ISK, JOD, JPY, KES, KHR, KRW, KWD, KZT, LAK, LKR, MAD, MMK,
        MOP, MXN, MYR, NGN, NOK, NZD, OMR, PEN, PHP, PKR, PLN, QAR, RON, RUB, SAR, SEK, SGD, THB,
        TRY, TWD, UAH, USD, VND, ZAR
    }
}
