/*
 * Forwards SDK lifecycle and game events to AppsFlyer. update switches on the message's what code
 * and calls one private handler. Each handler reads a Map from message.obj, builds AppsFlyer
 * parameters and calls logEvent with the application context from AppManager. Purchase, first
 * purchase, login, role creation, role update and server entry have dedicated handlers with fixed
 * event names. Customize and trace messages carry free-form names and drop purchase,
 * first_purchase, create_role, role_update and enter_game, which the dedicated handlers emit, so
 * none of those is logged twice. The first-purchase flag is kept per role id in SPUtil
 * preferences, so it persists across restarts.
 */
package com.velvonex.sdk.observer;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.Utils;
import com.velvonex.sdk.afevent.JsonFormat;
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
import com.velvonex.sdk.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerObserver implements IObserver {


    private void onCreate() {

        Context context = AppManager.getIns().getContext();
        // 设置Log
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        // 根据日志开关显示AppsFlyer LOG
        AppsFlyerLib.getInstance().setDebugLog(Utils.logEnable());
        //设置用户Id
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getInstance().getDeviceUUID());
        // 设置KEY并初始化
        AppsFlyerLib.getInstance().init(CoreConfig.getInstance().getAppsFlyerKey(), null, context);

        AppsFlyerLib.getInstance().start(context);

        // Read only after start and saved under "appsflyer_uid" for later reads from preferences.
        SPUtil.putString("appsflyer_uid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        Log.d("AppsFlyerObserver invoke onCreate--" + ApkInfo.getPkgName() + "-" + SdkInfo.get().getAFChannel());
    }




    private void onCustomizeEvent(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;

        // Only tags 1 and 2 are forwarded; any other tag returns without logging anything.
        int eventTag = (int) event.get("event_tag");

        if (eventTag != 2 && eventTag != 1) {
            return;
        }

        Context context = AppManager.getIns().getContext();
        String eventName = (String) event.get("event_name");
        Map<String, Object> values = (Map<String, Object>) event.get("event_value");
        // Besides empty or null names, this drops the names the dedicated handlers in this class
        // log themselves, so those events are not sent a second time.
        if (TextUtils.isEmpty(eventName) || AFInAppEventType.PURCHASE
                .equals(eventName) || eventName.equals("first_purchase")
                || eventName.equals("create_role") || eventName.equals("role_update")
                || eventName.equals("enter_game")) {
            return;
        }
        if (null == values) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, null);
            Log.d("AppsFlyerObserver invoke onCustomizeEvent is " + eventName);
        } else {
            try {
                // 支持自定义参数的传递
                Map<String, Object> param = new HashMap<>();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String key = entry.getKey();
                    // The "jh_gj_sb_money" key is turned into revenue in US dollars and is not
                    // copied as a plain parameter. For example, "4.99" yields REVENUE 4.99 and
                    // CURRENCY "USD".
                    if (key.equals("jh_gj_sb_money")) {
                        // A non-numeric or non-String value throws here and is caught below.
                        // Because logEvent sits inside the same try, the whole event is then not
                        // logged.
                        double value = Double.parseDouble((String) entry.getValue());
                        param.put(AFInAppEventParameterName.REVENUE, value);
                        param.put(AFInAppEventParameterName.CURRENCY, "USD");
                    } else {
                        param.put(entry.getKey(), entry.getValue());
                    }

                }
                AppsFlyerLib.getInstance().logEvent(context, eventName, param);
                Log.d("AppsFlyerObserver invoke onCustomizeEvent is " + eventName + ", \n" + JsonFormat.format(new JSONObject(param).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void onEnterServer(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;

        Context context = AppManager.getIns().getContext();
        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        // The same six parameters are built in onRoleCreate and onRoleUpdate: ad id, Android id,
        // and the role's id, level, server and name. Without role_info, nothing is logged.
        Map<String, Object> param = new ArrayMap<>();
        param.put("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        param.put("android_id", DeviceUtil.getAndroidId());
        param.put("role_id", roleEntity.getRoleId());
        param.put("role_rank", roleEntity.getRoleLevel());
        param.put("server_id", roleEntity.getServerId());
        param.put("role_name", roleEntity.getRoleName());
        AppsFlyerLib.getInstance().logEvent(context, "enter_game", param);
        Log.d("AppsFlyerObserver invoke onEnterServer");


    }

    private void onLoginSuccess() {
        Map<String, Object> values = new ArrayMap<>();

        UserEntity user = UserManager.newInstance().getUser();
        if (user != null) {
            // The login event is logged even when no user is cached; only CONTENT_ID is left out
            // in that case.
            values.put(AFInAppEventParameterName.CONTENT_ID, user.getUserId());
        }
        AppsFlyerLib.getInstance().logEvent(AppManager.getIns().getContext(), AFInAppEventType.LOGIN, values);
        Log.d("AppsFlyerObserver invoke onLoginSuccess--af_login");
    }

    private void onPaySuccess(EventMessage message) {

        Map<String, Object> payInfo = (Map<String, Object>) message.obj;

        Map<String, Object> cartInfo = new ArrayMap<>();

        Context context = AppManager.getIns().getContext();

        // A null or empty amount leaves revenue out entirely.
        if (!TextUtils.isEmpty((String) payInfo.get("amount"))) {
            try {
                // The amount arrives in hundredths of the currency unit, so "499" becomes about
                // 4.99. If parsing fails, the catch sends the raw string as revenue instead.
                double amount = Float.parseFloat((String) payInfo.get("amount")) / 100.0;
                Log.d("AppsFlyerObserver amount:" + amount);
                cartInfo.put(AFInAppEventParameterName.REVENUE, amount);
            } catch (Exception e) {
                e.printStackTrace();
                cartInfo.put(AFInAppEventParameterName.REVENUE, payInfo.get("amount"));
            }
        }
        // Content type is omitted when the current pay type id equals the HUAWEI id; the other
        // fields are sent in every case.
        if (PayManager.getInstance().getThirdPayType() != ThirdPayType.HUAWEI.getId()) {
            cartInfo.put(AFInAppEventParameterName.CONTENT_TYPE, payInfo.get("product_name"));
        }
        cartInfo.put(AFInAppEventParameterName.CONTENT_ID, payInfo.get("product_id"));
        // The order number goes under the custom "af_order_id" key, and the currency is taken as
        // given in currency_code.
        cartInfo.put("af_order_id", payInfo.get("order_sn"));
        cartInfo.put(AFInAppEventParameterName.CURRENCY, payInfo.get("currency_code"));

        Log.d("AppsFlyerObserver currency:" + payInfo.get("currency_code"));
        // firstpurchase
        if (UserManager.newInstance().getRoleInfo() != null) {
            String roleID = UserManager.newInstance().getRoleInfo().getRoleId();
            // The "af_" prefix keeps this flag apart from the "google_" flag used for Firebase.
            // first_purchase is logged only the first time a purchase is seen for a role id, and
            // before the purchase event itself. With no role info it is never logged.
            if (!SPUtil.getBoolean("af_" + roleID)) {
                AppsFlyerLib.getInstance().logEvent(context, "first_purchase", null);
                SPUtil.putBoolean("af_" + roleID, true);
            }
        }


        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, cartInfo);

        Log.d("AppsFlyerObserver invoke onPaySuccess--af_purchase");
    }

    private void onRoleCreate(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;

        Context context = AppManager.getIns().getContext();
        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        Map<String, Object> param = new ArrayMap<>();
        param.put("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        param.put("android_id", DeviceUtil.getAndroidId());
        param.put("role_id", roleEntity.getRoleId());
        param.put("role_rank", roleEntity.getRoleLevel());
        param.put("server_id", roleEntity.getServerId());
        param.put("role_name", roleEntity.getRoleName());
        AppsFlyerLib.getInstance().logEvent(context, "create_role", param);
        Log.d("AppsFlyerObserver invoke onRoleCreate");
    }


    private void onRoleUpdate(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;
        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        Context context = AppManager.getIns().getContext();
        Map<String, Object> param = new ArrayMap<>();
        param.put("google_ad_id", DeviceInfo.getInstance().getGoogleAdId());
        param.put("android_id", DeviceUtil.getAndroidId());
        param.put("role_id", roleEntity.getRoleId());
        param.put("role_rank", roleEntity.getRoleLevel());
        param.put("server_id", roleEntity.getServerId());
        param.put("role_name", roleEntity.getRoleName());
        AppsFlyerLib.getInstance().logEvent(context, "role_update", param);

        Log.d("AppsFlyerObserver invoke onRoleUpdate");

    }


    private void onTraceEvent(EventMessage message) {

        Log.d("AppsFlyerObserver invoke onTraceEvent");
        Map<String, Object> event = (Map<String, Object>) message.obj;
        int eventTag = (int) event.get("event_tag");

        if (eventTag != 2 && eventTag != 1) {
            return;
        }

        Context context = AppManager.getIns().getContext();
        String eventName = (String) event.get("event_name");
        // Unlike onCustomizeEvent, event_value is passed to AppsFlyer unchanged, so
        // "jh_gj_sb_money" gets no revenue conversion here.
        Map<String, Object> values = null;
        if (event.get("event_value") != null) {
            values = (Map<String, Object>) event.get("event_value");
        }

        if (TextUtils.isEmpty(eventName) || AFInAppEventType.PURCHASE
                .equals(eventName) || eventName.equals("first_purchase")
                || eventName.equals("create_role") || eventName.equals("role_update")
                || eventName.equals("enter_game")) {
            return;
        }
        Log.d("AppsFlyerObserver invoke onTraceEvent is " + eventName);

        if (null == values) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, null);
        } else {
            try {
                // 支持自定义参数的传递
                AppsFlyerLib.getInstance().logEvent(context, eventName, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void update(IObservable observable, EventMessage message) {
        // Only these eight codes reach a handler; any other code falls to default and is ignored.
        switch (message.what) {
            case 1:
                onCreate();
                break;
            case 4:
                onPaySuccess(message);
                break;
            case 5:
                onLoginSuccess();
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
            case 16:
                onCustomizeEvent(message);
                break;
            case 12:
                onTraceEvent(message);
                break;
            default:
                break;
        }
    }

}
