/*
 * Checks the JSON body that RequestEntity builds through its chained setters, run under
 * Robolectric with a started Activity registered in AppManager. One test sets each explicit
 * section and reads every value back by its wire key. The other test calls the no-argument setters
 * and compares their values with what the SDK's own utilities report. Two helpers parse the
 * serialized text and read one string out of a nested section.
 */
package com.velvonex.sdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.game.GameHarness;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RequestEntityTest {

    @Before
    public void setUp() {
        // Each test gets a new harness and a freshly set-up Activity registered with AppManager,
        // giving the no-argument setters an app context to read from.
        new GameHarness();
        AppManager.getIns().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Parses toString, so the assertions see the body exactly as it is serialized, not the
     * entity's fields.
     */
    private static JsonObject body(RequestEntity r) {
        return JsonParser.parseString(r.toString()).getAsJsonObject();
    }

    private static String str(JsonObject o, String section, String key) {
        return o.getAsJsonObject(section).get(key).getAsString();
    }

    @Test
    public void bodyHoldsOnlyTheSectionsSetUnderTheirProtocolKeys() {
        // An entity with nothing set serializes to an empty object, so a section appears only once
        // its setter has been called.
        assertEquals("{}", RequestEntity.create().toString());
        UserEntity user = new UserEntity();
        user.setUserName("ann");
        PayEntity pay = new PayEntity();
        pay.setProductId("p1");
        RoleEntity role = new RoleEntity();
        role.setRoleId("r1");
        RequestEntity r = RequestEntity.create().setUser(user).setPayEntity(pay).setRoleEntity(role)
                .setPaymentsChannel(new PaymentsChannelEntity("17"))
                .setAnalysisData(new AnalysisDataEntity("active")).setFeedback(null).setSign("a<b&c=d");
        JsonObject b = body(r);
        // setPayEntity lands under game_product, and setFeedback(null) still adds a feedback key,
        // which holds an empty object as checked below.
        assertEquals(new TreeSet<>(Arrays.asList("user", "game_product", "role", "payments_channel",
                "analysis_data", "feedback", "sign")), b.keySet());
        assertEquals("ann", str(b, "user", "user_name"));
        // The user section has exactly one key: fields left unset on UserEntity are not written.
        assertEquals(1, b.getAsJsonObject("user").size());
        assertEquals("p1", str(b, "game_product", "product_id"));
        assertEquals("r1", str(b, "role", "role_id"));
        assertEquals("17", str(b, "payments_channel", "payments_channel_id"));
        assertEquals("active", str(b, "analysis_data", "event_name"));
        assertEquals(0, b.getAsJsonObject("feedback").size());
        // Checked on the raw text: the characters <, & and = appear as they are inside quotes, not
        // as escape sequences.
        assertTrue(r.toString().contains("\"a<b&c=d\""));
    }

    @Test
    public void noArgSettersFillGameChannelTimeAndDeviceFromTheApp() {
        // In seconds; client_ts is compared against this with two seconds of slack for a slow run.
        long now = System.currentTimeMillis() / 1000;
        JsonObject b = body(RequestEntity.create().setGame().setChannel().setTime().setDevice());
        // Both game id keys carry the same id, and both name keys carry the app name.
        assertEquals("661021001", str(b, "game", "jh_app_id"));
        assertEquals("661021001", str(b, "game", "game_id"));
        assertEquals(ApkInfo.getAppName(), str(b, "game", "jh_app_name"));
        assertEquals(ApkInfo.getAppName(), str(b, "game", "game_name"));
        assertTrue(b.getAsJsonObject("game").getAsJsonPrimitive("game_ver").isString());
        assertEquals("google", str(b, "channel_platform", "ad_id"));
        assertEquals(TimeUtil.getTimeZone(), str(b, "time", "client_time_zone"));
        assertTrue(Math.abs(Long.parseLong(str(b, "time", "client_ts")) - now) <= 2);
        JsonObject device = b.getAsJsonObject("device");
        assertEquals(DeviceInfo.getInstance().getDeviceUUID(), str(device, "device_info", "device_id"));
        // did must be the digit 3 followed by 48 lowercase hex digits, 49 characters in all.
        assertTrue(str(device, "device_ext", "did").matches("3[0-9a-f]{48}"));
    }
}
