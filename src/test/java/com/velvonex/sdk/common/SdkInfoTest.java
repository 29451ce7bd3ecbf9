/*
 * Checks SdkInfo's default colours and configurations, the settings it reads from the manifest,
 * the float-ball rule, and how DeviceInfo builds and keeps its device id. Each test starts with a
 * harness for fresh statics and a running server, then hands AppManager a Robolectric activity as
 * its context. Device-id checks pull the id apart into its hash and salt characters and recompute
 * the double MD5.
 */
package com.velvonex.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.cocos.game.GameHarness;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.utils.MD5Utils;
import com.velvonex.sdk.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SdkInfo's defaults and colours, and DeviceInfo's device id. */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoTest {

    private Context context;

    @Before
    public void setUp() {
        // The harness is built only for what its constructor does: resetting statics and starting
        // the server.
        new GameHarness();
        AppManager.getIns().init(Robolectric.buildActivity(Activity.class).setup().get());
        context = AppManager.getIns().getContext();
    }

    @Test
    public void colorsAndConfigsFallBackToDefaults() {
        SdkInfo s = SdkInfo.get();
        assertEquals("#ffc700", s.getMainColor());
        // The pressed colour is the main colour with an "80" alpha prefix. Setting main to #FF6A00
        // gives #80FF6A00.
        assertEquals("#80ffc700", s.getMainPressColor());
        assertEquals("#39A1FF", s.getSecondaryColor());
        s.setMainColor("#FF6A00");
        s.setSecondaryColor("#FFB27F");
        assertEquals("#80FF6A00", s.getMainPressColor());
        assertEquals("#FFB27F", s.getSecondaryColor());
        // An empty main colour and a null secondary colour both fall back to the defaults.
        s.setMainColor("");
        s.setSecondaryColor(null);
        assertEquals("#80ffc700", s.getMainPressColor());
        assertEquals("#39A1FF", s.getSecondaryColor());
        s.setLoginConfig(null);
        s.setTermAgreementConfig(null);
        assertTrue(s.getLoginConfig().getLoginMethods().isEmpty());
        // The same instance on each call shows a null setting is replaced by one stored default,
        // not a new object every time.
        assertSame(s.getLoginConfig(), s.getLoginConfig());
        assertSame(s.getTermAgreementConfig(), s.getTermAgreementConfig());
    }

    @Test
    public void manifestSettingsAndFloatBallRule() {
        SdkInfo s = SdkInfo.get();
        // The domain and the ad settings come from the test build's manifest; the domain points at
        // the local SDK server.
        assertEquals("http://127.0.0.1:18080/", s.getSDKDomain());
        assertTrue(s.isAutoRepay());
        assertEquals("1", s.getMaxAdKey());
        assertTrue(s.isShowFloatView());
        s.setDragHideBall(true);
        // The ball is shown only while drag-hide is off and show is on.
        assertFalse(s.isShowFloatView());
        s.setDragHideBall(false);
        s.setShowFloatView(false);
        assertFalse(s.isShowFloatView());
    }

    @Test
    public void deviceIdPrefersGoogleThenHuaweiThenAndroidIdAndStays() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With only the Android id available, the id starts with digit 3.
        assertHashOf("3", "a1b2c3", did());
        SPUtil.putString("google_ad_id", "gaid");
        SPUtil.putString("huawei_oa_id", "oaid");
        String kept = did();
        // The id was already stored, so the advertising ids added later do not change it until the
        // stored id is cleared.
        assertHashOf("3", "a1b2c3", kept);
        assertEquals(kept, did());
        forgetDid();
        // Once the stored id is cleared, the Google advertising id wins, with digit 1.
        assertHashOf("1", "gaid", did());
        forgetDid();
        SPUtil.putString("google_ad_id", "");
        // With the Google id empty, the Huawei id is used next, with digit 2.
        assertHashOf("2", "oaid", did());
    }

    private String did() {
        try {
            return DeviceInfo.getInstance().getDeviceInfoV3().getString("did");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private void forgetDid() {
        // The stored id is kept in the device_id preferences, so clearing them makes the next call
        // build a new one.
        context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The id is the source digit, then md5(md5(source) + salt) with the salt's digits interleaved. */
    private static void assertHashOf(String digit, String source, String id) {
        // 49 characters are one source digit plus 16 groups of three.
        assertEquals(id, 49, id.length());
        assertTrue(id, id.startsWith(digit));
        StringBuilder hash = new StringBuilder();
        StringBuilder salt = new StringBuilder();
        // m runs 1, 4, …, 46. In each group, positions m and m+2 are hash characters and m+1 is a
        // salt character, which gives a 32-character hash and a 16-character salt.
        for (int m = 1; m < 49; m += 3) {
            hash.append(id.charAt(m)).append(id.charAt(m + 2));
            salt.append(id.charAt(m + 1));
        }
        // The hash must equal the MD5 of the source's MD5 with the salt appended.
        assertEquals(id, MD5Utils.md5(MD5Utils.md5(source) + salt), hash.toString());
    }
}
