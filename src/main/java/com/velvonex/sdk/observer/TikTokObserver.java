/*
 * Forwards SDK event messages to the TikTok Business SDK. update switches on message.what and
 * calls one private handler per code. Code 1 initializes and starts the TikTok SDK. The other
 * handlers read fields from the String-keyed map in message.obj and call trackTTEvent. All events
 * except checkouts carry the Google advertising id and the Android id, and role events add role
 * id, level, server and name from role_info. The checkout, pay and trace handlers catch and log
 * their exceptions, while the login and role handlers let them propagate back through
 * notifyObservers.
 */
package com.velvonex.sdk.observer;

import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.iapi.common.IObservable;
import com.velvonex.sdk.iapi.common.IObserver;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.pay.ThirdPayType;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.DeviceUtil;
import com.velvonex.sdk.utils.Log;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTCheckoutEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEventConstants;

import java.util.Map;

public class TikTokObserver implements IObserver {


    /**
     * Code 15 expects amount as a boxed Float already in major units, unlike code 4's string in
     * minor units. The same value becomes both the event total and the content price.
     */
    private void onCheckoutEvent(EventMessage message) {
        try {
            Map<String, Object> map = (Map<String, Object>) message.obj;
            // The cast unboxes, so a missing amount, a Double or a String throws, and the catch
            // below logs it without sending anything.
            float val = (float) map.get("amount");
            String currency = (String) map.get("currency_code");
            // Currency.valueOf needs currency_code to match an enum constant name exactly, such as
            // "USD". Any other value, or null, throws and the event is dropped.
            TikTokBusinessSdk.trackTTEvent(TTCheckoutEvent.newBuilder()
                    .setDescription((String) map.get("product_name"))
                    .setCurrency(TTContentsEventConstants.Currency.valueOf(currency))
                    .setValue(val)
                    .setContents(TTContentParams.newBuilder()
                            .setContentId((String) map.get("product_id"))
                            .setPrice(val)
                            .setContentCategory("game")
                            .setContentName((String) map.get("product_name"))
                            .build())
                    .setContentType("inapp")
                    .build());
            Log.d("TikTokObserver invoke onCheckoutEvent");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TikTokObserver invoke onCheckoutEvent," + e);
        }
    }

    private void onCreate() {
        // Builds the config from the application context, the package name as app id and the
        // TikTok app id from CoreConfig, with automatic in-app purchase tracking on. Tracking
        // starts only after initializeSdk returns.
        TikTokBusinessSdk.initializeSdk(new TikTokBusinessSdk.TTConfig(AppManager.getIns().getContext())
                .setAppId(ApkInfo.getPkgName())
                .setTTAppId(CoreConfig.getInstance().getTtAppId())
                .enableAutoIapTrack());
        TikTokBusinessSdk.startTrack();
        Log.d("TikTokObserver invoke onCreate--" + ApkInfo.getPkgName() + "-" + SdkInfo.get().getAFChannel() + "-" + CoreConfig.getInstance().getTtAppId());
    }


    private void onEnterServer(EventMessage message) {
        // There is no try/catch here. uploadRoleInfo always sets role_info, but a message without
        // it throws a NullPointerException out through notifyObservers.
        Map<String, Object> map = (Map<String, Object>) message.obj;
        RoleEntity roleEntity = (RoleEntity) map.get("role_info");
        // Uses the custom name "enter_game", while the create and update handlers use the SDK's
        // CREATE_ROLE and ACHIEVE_LEVEL names with the same six properties.
        TTBaseEvent.Builder builder = TTBaseEvent.newBuilder("enter_game");
        builder.addProperty("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        builder.addProperty("android_id", DeviceUtil.getAndroidId());
        builder.addProperty("role_id", roleEntity.getRoleId());
        builder.addProperty("role_rank", roleEntity.getRoleLevel());
        builder.addProperty("server_id", roleEntity.getServerId());
        builder.addProperty("role_name", roleEntity.getRoleName());
        TikTokBusinessSdk.trackTTEvent(builder.build());
        Log.d("TikTokObserver invoke onEnterServer");
    }

    private void onLoginSuccess() {
        TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(EventName.LOGIN.toString());
        UserEntity userEntity = UserManager.newInstance().getUser();
        builder.addProperty("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        builder.addProperty("android_id", DeviceUtil.getAndroidId());
        // user_id is added only when UserManager holds a user; the login event is sent either way.
        if (userEntity != null) {
            builder.addProperty("user_id", userEntity.getUserId());
        }
        TikTokBusinessSdk.trackTTEvent(builder.build());
        Log.d("TikTokObserver invoke onLoginSuccess");
    }


    private void onPaySuccess(EventMessage message) {
        try {
            // Payments whose third-party pay type is GOOGLE return before the map is read, so no
            // event is sent for them here.
            if (PayManager.getInstance().getThirdPayType() == ThirdPayType.GOOGLE.getId()) {
                return;
            }
            Map<String, Object> map = (Map<String, Object>) message.obj;
            float val = 0;
            // A missing, empty or unreadable amount leaves the value at 0, and the event is still sent.
            if (!TextUtils.isEmpty((String) map.get("amount"))) {
                try {
                    // amount arrives as a string in minor units, so "1999" is parsed to 1999 and
                    // divided by 100 to give 19.99.
                    val = Float.parseFloat((String) map.get("amount")) / 100;
                    Log.d("TikTokObserver amount:" + val);
                } catch (Exception e) {
                    e.printStackTrace();
                    val = 0;

                }
            }

            // The same currency rule as onCheckoutEvent applies: an unknown or null code throws,
            // and the outer catch drops the event after printing the trace.
            String currency = (String) map.get("currency_code");
            TikTokBusinessSdk.trackTTEvent(TTCheckoutEvent.newBuilder()
                    .setDescription((String) map.get("product_name"))
                    .setCurrency(TTContentsEventConstants.Currency.valueOf(currency))
                    .setValue(val)
                    .setContents(TTContentParams.newBuilder()
                            .setContentId((String) map.get("product_id"))
                            .setContentCategory("game")
                            .setPrice(val)
                            .setContentName((String) map.get("product_name"))
                            .build())
                    .setContentType("inapp")
                    .build());
            Log.d("TikTokObserver invoke onPaySuccess");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void onRoleCreate(EventMessage message) {
        Map<String, Object> map = (Map<String, Object>) message.obj;
        RoleEntity roleEntity = (RoleEntity) map.get("role_info");
        // Same properties as onEnterServer, sent under the SDK's CREATE_ROLE name.
        TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(EventName.CREATE_ROLE.toString());
        builder.addProperty("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        builder.addProperty("android_id", DeviceUtil.getAndroidId());
        builder.addProperty("role_id", roleEntity.getRoleId());
        builder.addProperty("role_rank", roleEntity.getRoleLevel());
        builder.addProperty("server_id", roleEntity.getServerId());
        builder.addProperty("role_name", roleEntity.getRoleName());
        TikTokBusinessSdk.trackTTEvent(builder.build());
        Log.d("TikTokObserver invoke onRoleCreate");
    }


    private void onRoleUpdate(EventMessage message) {
        Map<String, Object> map = (Map<String, Object>) message.obj;
        RoleEntity roleEntity = (RoleEntity) map.get("role_info");
        // Same properties as onRoleCreate; only the event name, ACHIEVE_LEVEL, differs.
        TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(EventName.ACHIEVE_LEVEL.toString());
        builder.addProperty("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        builder.addProperty("android_id", DeviceUtil.getAndroidId());
        builder.addProperty("role_id", roleEntity.getRoleId());
        builder.addProperty("role_rank", roleEntity.getRoleLevel());
        builder.addProperty("server_id", roleEntity.getServerId());
        builder.addProperty("role_name", roleEntity.getRoleName());
        TikTokBusinessSdk.trackTTEvent(builder.build());
        Log.d("TikTokObserver invoke onRoleUpdate");
    }


    private void onTraceEvent(EventMessage message) {
        try {
            Map<String, Object> map = (Map<String, Object>) message.obj;
            // A missing event_tag throws on unboxing and is caught below. Only tags 1 and 6 pass,
            // so tag 5 messages meant for the statistics observer are skipped.
            int eventTag = (int) map.get("event_tag");
            if (eventTag != 6 && eventTag != 1) {
                return;
            }
            Log.d("TikTokObserver invoke onTraceEvent");
            String eventName = (String) map.get("event_name");
            final Map<String, Object> eventValue = (map.get("event_value") != null) ? (Map<String, Object>) map.get("event_value") : null;
            // Purchase trace events are dropped here and never sent under that name.
            if ("Purchase".equals(eventName)) {
                return;
            }
            // Each rename check tests the current name, and names matching no rule are sent as
            // given. A null event_name throws here and is caught.
            if (eventName.equals("ads_click")) {
                eventName = EventName.IN_APP_AD_CLICK.toString();
            }
            if (eventName.equals("ads_show_success")) {
                eventName = EventName.IN_APP_AD_IMPR.toString();
            }
            // Matching is case-insensitive containment, so any name containing "rate", such as
            // "level_rate", is renamed to RATE.
            if (eventName.equals("active_comment") || eventName.toLowerCase().contains("Rate".toLowerCase())) {
                eventName = EventName.RATE.toString();
            }
            if (eventName.toLowerCase().contains("UnlockAchievement".toLowerCase())) {
                eventName = EventName.UNLOCK_ACHIEVEMENT.toString();
            }
            if (eventName.toLowerCase().contains("CompleteTutorial".toLowerCase())) {
                eventName = EventName.COMPLETE_TUTORIAL.toString();
            }
            TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(eventName);
            builder.addProperty("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
            builder.addProperty("android_id", DeviceUtil.getAndroidId());
            // Each entry of event_value becomes a property with its key and value unchanged.
            if (eventValue != null) {
                for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                    builder.addProperty(entry.getKey(), entry.getValue());
                }
            }
            TikTokBusinessSdk.trackTTEvent(builder.build());
            Log.d("TikTokObserver invoke onTraceEvent is " + eventName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TikTokObserver invoke onTraceEvent is " + e);
        }

    }


    @Override
    public void update(IObservable o, EventMessage message) {
        // message.what is read directly, so message must be non-null. Codes not listed, including
        // 16 from onCustomizeEvent, are ignored.
        switch (message.what) {
            case 1:
                onCreate();
                break;

            case 5:
                onLoginSuccess();
                break;

            case 4:
                onPaySuccess(message);
                break;


            case 8:
                onEnterServer(message);
                break;

            case 9:
                onRoleCreate(message);
                break;

            case 11:
                onRoleUpdate(message);
                break;

            case 12:
                onTraceEvent(message);
                break;
            case 15:
                onCheckoutEvent(message);
                break;

            default:
                break;
        }
    }
}
