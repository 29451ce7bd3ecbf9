/*
 * Sends the same SDK events to Firebase Analytics. update routes the same what codes as the
 * AppsFlyer observer to private handlers, and each handler turns the Map in message.obj into a
 * Bundle and calls logEvent. Role and server events carry four role fields. Payment carries price,
 * value, transaction, item and currency, and a per-role "google_" preference flag makes
 * first_purchase fire once per role id. Customize and trace events drop the names the dedicated
 * handlers emit, neither checks event_tag, and trace events are sent with an empty Bundle.
 */
package com.velvonex.sdk.observer;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.iapi.common.IObservable;
import com.velvonex.sdk.iapi.common.IObserver;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import java.util.Map;

public class GoogleAnalyticsObserver implements IObserver {

    private void onCreate() {
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DeviceInfo.getInstance().getDeviceUUID());
        // Collection is enabled ahead of the first logEvent, and again on every create message.
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).setAnalyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
    }



    private void onCustomizeEvent(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;
        String eventName = (String) event.get("event_name");
        // No event_tag check is made here, unlike the AppsFlyer handler, so events with any tag
        // are forwarded as long as the name passes this filter.
        if (TextUtils.isEmpty(eventName) || FirebaseAnalytics.Event.PURCHASE
                .equals(eventName) || eventName.equals("first_purchase")
                || eventName.equals("create_role") || eventName.equals("role_update")
                || eventName.equals("enter_game")) {
            return;
        }

        try {
            Map<String, Object> eventValue = (Map<String, Object>) event.get("event_value");
            if (null == eventValue) {
                FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, new Bundle());
                Log.d("GoogleAnalyticsObserver invoke onCustomizeEvent--" + eventName);
            } else {
                Bundle params = new Bundle();
                for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                    String key = entry.getKey();
                    // The "jh_gj_sb_money" key becomes VALUE plus CURRENCY "USD" and is not copied
                    // as a plain parameter. For example, "4.99" gives VALUE 4.99.
                    if (key.equals("jh_gj_sb_money")) {
                        double value = Double.parseDouble((String) entry.getValue());
                        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
                        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    } else {
                        // Every other value is cast to String. A non-String value, or an
                        // unparsable money value above, throws to the catch, which still logs the
                        // event with an empty Bundle.
                        params.putString(entry.getKey(), (String) entry.getValue());
                    }

                }
                FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, params);
                Log.d("GoogleAnalyticsObserver invoke onCustomizeEvent--" + eventName + " , " + params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, new Bundle());
            Log.d("GoogleAnalyticsObserver invoke onCustomizeEvent--" + eventName);
        }
    }

    private void onEnterServer(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;
        String eventName = "enter_game";
        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        // Unlike the AppsFlyer version, no ad id or Android id is sent. A missing role_info logs
        // nothing.
        Bundle params = new Bundle();
        params.putString("role_rank", roleEntity.getRoleLevel());//等级
        params.putString("role_id", roleEntity.getRoleId());//角色Id
        params.putString("server_id", roleEntity.getServerId());//服Id
        params.putString("role_name", roleEntity.getRoleName());//角色名
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, params);

        Log.d("GoogleAnalyticsObserver invoke onEnterServer--" + eventName);
    }

    private void onLoginSuccess() {

        Bundle data = new Bundle();

        UserEntity user = UserManager.newInstance().getUser();
        if (user != null) {
            data.putString(FirebaseAnalytics.Param.ITEM_ID, user.getUserId());
        }
        // The device UUID is sent as the item name on every login, even when no user is cached.
        data.putString(FirebaseAnalytics.Param.ITEM_NAME, DeviceInfo.getInstance().getDeviceUUID());
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(FirebaseAnalytics.Event.LOGIN,
                data);

        Log.d("GoogleAnalyticsObserver invoke onLoginSuccess--login");
    }

    private void onPaySuccess(EventMessage message) {
        Map<String, Object> payInfo = (Map<String, Object>) message.obj;

        Bundle bundle = new Bundle();
        // The amount is in hundredths, so "1299" gives about 12.99 for both PRICE and VALUE. A
        // null, empty or unparsable amount omits both fields, and the purchase is still logged.
        if (!TextUtils.isEmpty((String) payInfo.get("amount"))) {
            try {
                double amount = Float.parseFloat((String) payInfo.get("amount")) / 100.0;
                Log.d("GoogleAnalyticsObserver amount:" + amount);
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, amount); // 商品价格
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount); // 商品价格
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each field is cast to String, so any of them can be null in the Bundle if the key is
        // missing.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, (String) payInfo.get("order_sn"));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, (String) payInfo.get("product_name")); // 商品名称
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, (String) payInfo.get("product_id")); // 商品编号
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, (String) payInfo.get("currency_code")); // 币种
        Log.d("GoogleAnalyticsObserver currency:" + bundle);
        // Purchase is logged before the first-purchase check, the reverse order of the AppsFlyer
        // handler.
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

        // GA 首次充值
        if (UserManager.newInstance().getRoleInfo() != null) {
            String roleID = UserManager.newInstance().getRoleInfo().getRoleId();
            // The "google_" prefix keeps this flag separate from the "af_" flag, so each tracker
            // records its own first purchase per role. Without role info, first_purchase never
            // fires.
            if (!SPUtil.getBoolean("google_" + roleID)) {
                FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent("first_purchase", new Bundle());
                SPUtil.putBoolean("google_" + roleID, true);
            }
        }

        Log.d("GoogleAnalyticsObserver invoke onPaySuccess--purchase");
    }

    private void onRoleCreate(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;
        String eventName = "create_role";
        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("role_rank", roleEntity.getRoleLevel());//等级
        params.putString("role_id", roleEntity.getRoleId());//角色Id
        params.putString("server_id", roleEntity.getServerId());//服Id
        params.putString("role_name", roleEntity.getRoleName());//角色名
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, params);

        Log.d("GoogleAnalyticsObserver invoke onRoleCreate--complete_create_role");
    }


    private void onRoleUpdate(EventMessage message) {
        Map<String, Object> event = (Map<String, Object>) message.obj;
        String eventName = "role_update";

        RoleEntity roleEntity = (RoleEntity) event.get("role_info");
        if (roleEntity == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("role_rank", roleEntity.getRoleLevel());//等级
        params.putString("role_id", roleEntity.getRoleId());//角色Id
        params.putString("server_id", roleEntity.getServerId());//服Id
        params.putString("role_name", roleEntity.getRoleName());//角色名
        FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, params);

        Log.d("GoogleAnalyticsObserver invoke onRoleUpdate");

    }

    private void onTraceEvent(EventMessage message) {

        Map<String, Object> event = (Map<String, Object>) message.obj;
        String eventName = (String) event.get("event_name");

        // event_value is ignored here, and only the name is forwarded.
        if (!TextUtils.isEmpty(eventName) && !FirebaseAnalytics.Event.PURCHASE
                .equals(eventName) && !eventName.equals("first_purchase")
                && !eventName.equals("create_role") && !eventName.equals("role_update")
                && !eventName.equals("enter_game")) {
            FirebaseAnalytics.getInstance(AppManager.getIns().getContext()).logEvent(eventName, new Bundle());
            Log.d("GoogleAnalyticsObserver invoke onTraceEvent--" + eventName);
        }
    }


    @Override
    public void update(IObservable observable, EventMessage message) {
        // The same eight codes as in AppsFlyerObserver; any other code is ignored.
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
