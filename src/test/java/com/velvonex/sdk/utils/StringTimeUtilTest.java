/*
 * Checks StringUtil and TimeUtil by direct calls with fixed inputs and expected outputs.
 */
package com.velvonex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The StringUtil and TimeUtil rules that requests and the sign-in forms use. */
@RunWith(RobolectricTestRunner.class)
public class StringTimeUtilTest {

    @Before
    public void setUp() {
        // Only the construction matters; the instance is not kept.
        new GameHarness();
    }

    @Test
    public void generatePasswordHashesPlainTextAndKeepsAHash() {
        String hash = StringUtil.generatePassword("secret1");
        // Plain text becomes md5(text + md5(text)).
        assertEquals(MD5Utils.md5("secret1" + MD5Utils.md5("secret1")), hash);
        // Exactly 32 hex characters, in either case, count as a hash and come back unchanged. Only
        // 31 of them are hashed like plain text.
        assertEquals(hash, StringUtil.generatePassword(hash));
        String upper = "0123456789ABCDEF0123456789ABCDEF";
        assertEquals(upper, StringUtil.generatePassword(upper));
        String shortHex = upper.substring(1);
        assertEquals(MD5Utils.md5(shortHex + MD5Utils.md5(shortHex)), StringUtil.generatePassword(shortHex));
    }

    @Test
    public void emailPasswordAndCodeRules() {
        assertTrue(StringUtil.validateEmail("a.b+c@mail.example.com"));
        assertFalse(StringUtil.validateEmail("a@b"));
        assertFalse(StringUtil.validateEmail("a@b.c"));
        assertFalse(StringUtil.validateEmail("a b@c.com"));
        assertFalse(StringUtil.validateEmail(null));
        // A password needs at least six characters: "abc12" is too short, and "abc_123" fails on
        // the underscore.
        assertTrue(StringUtil.validatePassword("abc123"));
        assertFalse(StringUtil.validatePassword("abc12"));
        assertFalse(StringUtil.validatePassword("abc_123"));
        assertFalse(StringUtil.validatePassword(null));
        // Six digits pass; a letter among them fails.
        assertTrue(StringUtil.validateVerificationCode("123456"));
        assertFalse(StringUtil.validateVerificationCode("12345a"));
    }

    @Test
    public void subStringTakesTheTextFromTheStartToTheNextEnd() {
        assertEquals("b", StringUtil.subString("a[b]c", "[", "]"));
        // The end mark is searched only after the start mark, so the earlier ']' is skipped. Equal
        // start and end marks also work.
        assertEquals("c", StringUtil.subString("b]a[c]", "[", "]"));
        assertEquals("abc", StringUtil.subString("|abc|", "|", "|"));
    }

    @Test
    public void timeRulesOfRequests() {
        // The default zone is put back in finally, so a failed assertion does not leave other
        // tests in a different zone.
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals("+08:00", TimeUtil.getTimeZone());
            // For a whole hour the minutes are dropped ("+08:00" gives "+08"); "-05:30" keeps
            // them.
            assertEquals("+08", TimeUtil.getTimeZoneReplace());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:30"));
            assertEquals("-05:30", TimeUtil.getTimeZoneReplace());
        } finally {
            TimeZone.setDefault(before);
        }
        long now = System.currentTimeMillis() / 1000;
        // The value is seconds since the epoch, allowed to differ from now by one second.
        assertTrue(Math.abs(Long.parseLong(TimeUtil.unixTimeString()) - now) <= 1);
        // The first call only records the click and returns false; a second call within 1000 ms
        // returns true; a window of 0 never counts as fast.
        assertFalse(TimeUtil.isFastClick(1000));
        assertTrue(TimeUtil.isFastClick(1000));
        assertFalse(TimeUtil.isFastClick(0));
    }
}
