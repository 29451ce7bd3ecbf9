/*
 * Produces ready-made EventMessage objects rather than sending them: each public method gathers
 * its details into a value map and passes it to trace, which wraps name, tag and values into one
 * code-12 message. Empty strings are dropped along the way by putIfNotEmpty, so a detail key
 * exists only when it has content. The class holds no state beyond its single instance.
 */
package com.velvonex.sdk.afevent;

import android.text.TextUtils;

import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.observer.EventMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the trace events the SDK reports about its own flows (init, login, order, pay, float
 * ball). Every event is a code-12 EventMessage whose map holds "event_name", "event_tag" and,
 * when there are details, "event_value"; callers hand it to ObserverManager.notifyObservers.
 * <p>
 * The tag chooses the receivers: Google Analytics takes every tag, AppsFlyer only 1 and 2,
 * TikTok only 1 and 6, and the SDK statistics only 1 and 5 (and of those only its comment
 * events). So the SDK's funnel and diagnostic events use {@link #TAG_ANALYTICS} and reach
 * Firebase alone, while events an ad network uses for attribution use {@link #TAG_MARKETING}.
 * Purchases, logins and role events are not traced here: they have their own codes (4, 5, 8, 9,
 * 11, 15) that every observer handles.
 */
public class AfActionUtils {

    /**
     * AppsFlyer and Google Analytics.
     */
    public static final int TAG_MARKETING = 2;
    /**
     * Google Analytics only.
     */
    public static final int TAG_ANALYTICS = 3;

    private static final int WHAT_TRACE = 12;

    /**
     * volatile for the double-checked lock in getInstance, so other threads see the instance only
     * once it is built.
     */
    private static volatile AfActionUtils instance;

    private AfActionUtils() {
    }

    public static AfActionUtils getInstance() {
        // Checks outside the lock for speed and again inside it, so two threads that both saw null
        // still create only one instance.
        if (instance == null) {
            synchronized (AfActionUtils.class) {
                if (instance == null) {
                    instance = new AfActionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Sent by HeartBeatTask every two minutes while the game runs, so analytics can tell how long
     * sessions last.
     */
    public EventMessage onHeartSend() {
        // No details, so the message carries only event_name and event_tag.
        return trace("sdk_heartbeat", TAG_ANALYTICS, null);
    }

    /**
     * Result of the SDK init request.
     *
     * @param result 1 success, 0 failure
     * @param msg    the failure message, empty on success
     */
    public EventMessage initResult(int result, String msg) {
        // result is always stored, so event_value is always present. Example: initResult(0,
        // "timeout") gives sdk_init_fail with {result=0, msg=timeout}; initResult(1, "") gives
        // sdk_init_success with {result=1}.
        Map<String, Object> value = new HashMap<>();
        value.put("result", result);
        putIfNotEmpty(value, "msg", msg);
        // Any result other than 1, not only 0, is named sdk_init_fail.
        return trace(result == 1 ? "sdk_init_success" : "sdk_init_fail", TAG_ANALYTICS, value);
    }

    /**
     * The game asked for the login UI.
     */
    public EventMessage invokeLoginUI() {
        return trace("sdk_login_invoke", TAG_ANALYTICS, null);
    }

    /**
     * A login request is sent.
     *
     * @param loginType the login kind (9 = automatic login of the saved account)
     */
    public EventMessage onLoginRequest(int loginType) {
        Map<String, Object> value = new HashMap<>();
        // login_type is stored for every request, so the value map is never empty.
        value.put("login_type", loginType);
        return trace("sdk_login_request", TAG_ANALYTICS, value);
    }

    /**
     * A login request has an answer.
     *
     * @param loginType the same kind as in onLoginRequest
     * @param result    1 success, 0 failure
     * @param msg       the failure message, empty on success
     */
    public EventMessage onLoginFinish(int loginType, int result, String msg) {
        Map<String, Object> value = new HashMap<>();
        value.put("login_type", loginType);
        value.put("result", result);
        putIfNotEmpty(value, "msg", msg);
        // As in initResult, every result but 1 counts as a failure.
        return trace(result == 1 ? "sdk_login_success" : "sdk_login_fail", TAG_ANALYTICS, value);
    }

    /**
     * The game was handed a successful login.
     */
    public EventMessage onLoginCallback() {
        return trace("sdk_login_callback", TAG_ANALYTICS, null);
    }

    /**
     * The player left: 1 quit from the exit dialog, 3 logged out in the personal centre.
     */
    public EventMessage onLogoutCallback(int type) {
        Map<String, Object> value = new HashMap<>();
        value.put("logout_type", type);
        return trace("sdk_logout", TAG_ANALYTICS, value);
    }

    /**
     * The player pressed a register/login button (0 = email register). A registration attempt is
     * a conversion step the ad network attributes, so AppsFlyer gets it too.
     */
    public EventMessage onLoginButtonClick(int loginType) {
        Map<String, Object> value = new HashMap<>();
        value.put("login_type", loginType);
        return trace("sdk_login_button_click", TAG_MARKETING, value);
    }

    /**
     * The payment of the game's order starts.
     *
     * @param way 1 native store payment, 2 web payment
     */
    public EventMessage onPayStart(PayEntity payEntity, int way) {
        // A null payEntity still gives a valid event whose value holds only pay_way.
        Map<String, Object> value = payValue(payEntity);
        value.put("pay_way", way);
        return trace("sdk_pay_start", TAG_ANALYTICS, value);
    }

    /**
     * The SDK asks its server for an order of the product.
     */
    public EventMessage onRequestOrder(PayEntity payEntity) {
        return trace("sdk_order_request", TAG_ANALYTICS, payValue(payEntity));
    }

    /**
     * The server answered the order request.
     *
     * @param result 1 the order was created, 0 it was not
     */
    public EventMessage onReceiveOrder(String orderId, int result, String msg) {
        Map<String, Object> value = new HashMap<>();
        // A null or empty orderId is omitted rather than sent as an empty string.
        putIfNotEmpty(value, "order_id", orderId);
        value.put("result", result);
        putIfNotEmpty(value, "msg", msg);
        return trace(result == 1 ? "sdk_order_receive_success" : "sdk_order_receive_fail", TAG_ANALYTICS, value);
    }

    /**
     * The store's purchase screen is opened for the order.
     */
    public EventMessage onClientPayRequest(PayEntity payEntity) {
        return trace("sdk_client_pay_request", TAG_ANALYTICS, payValue(payEntity));
    }

    /**
     * The store or web payment ended.
     *
     * @param channel 1 Google Play, 4 web payment
     * @param result  1 paid, 0 failed, 2 cancelled
     */
    public EventMessage onClientPayFinish(int channel, String orderId, int result, String msg) {
        Map<String, Object> value = new HashMap<>();
        // pay_channel and result are always present; order_id and msg only when not empty.
        value.put("pay_channel", channel);
        putIfNotEmpty(value, "order_id", orderId);
        value.put("result", result);
        putIfNotEmpty(value, "msg", msg);
        String name;
        // Three names from one result: 1 success, 2 cancel, and every other value, e.g. 0 or 3,
        // fail.
        if (result == 1) {
            name = "sdk_client_pay_success";
        } else if (result == 2) {
            name = "sdk_client_pay_cancel";
        } else {
            name = "sdk_client_pay_fail";
        }
        return trace(name, TAG_ANALYTICS, value);
    }

    /**
     * The paid purchase is sent to the server for confirmation.
     *
     * @param isMissOrder true for a purchase found later and repaired, false for the live one
     */
    public EventMessage onConfirmOrder(PayEntity payEntity, boolean isMissOrder) {
        Map<String, Object> value = payValue(payEntity);
        // Sent as 1 or 0 rather than as a boolean.
        value.put("miss_order", isMissOrder ? 1 : 0);
        return trace("sdk_order_confirm", TAG_ANALYTICS, value);
    }

    /**
     * The server answered the confirmation.
     *
     * @param result 1 confirmed, 0 not
     */
    public EventMessage onConfirmOrderFinish(PayEntity payEntity, int result, String msg, boolean isMissOrder) {
        Map<String, Object> value = payValue(payEntity);
        value.put("miss_order", isMissOrder ? 1 : 0);
        value.put("result", result);
        putIfNotEmpty(value, "msg", msg);
        return trace(result == 1 ? "sdk_order_confirm_success" : "sdk_order_confirm_fail", TAG_ANALYTICS, value);
    }

    /**
     * The float ball was tapped.
     */
    public EventMessage onFloatIconClick() {
        return trace("sdk_float_icon_click", TAG_ANALYTICS, null);
    }

    /**
     * An entry of the float-ball menu was tapped.
     */
    public EventMessage onMenuClick(UserCenterItem item) {
        Map<String, Object> value = new HashMap<>();
        // With a null item the map stays empty and trace leaves out event_value, so only name and
        // tag are sent.
        if (item != null) {
            putIfNotEmpty(value, "item", item.getItemIdentifier());
            putIfNotEmpty(value, "title", item.getTitle());
        }
        return trace("sdk_menu_click", TAG_ANALYTICS, value);
    }

    private EventMessage trace(String eventName, int eventTag, Map<String, Object> eventValue) {
        Map<String, Object> map = new HashMap<>();
        map.put("event_name", eventName);
        // Observers unbox the tag with (int), so it must be an Integer.
        map.put("event_tag", Integer.valueOf(eventTag));
        // Null and empty maps alike omit event_value, so receivers never see an empty details map.
        if (eventValue != null && !eventValue.isEmpty()) {
            map.put("event_value", eventValue);
        }
        EventMessage message = new EventMessage(WHAT_TRACE);
        // The map travels in the message's public obj field; WHAT_TRACE in the constructor tells
        // observers how to read it.
        message.obj = map;
        return message;
    }

    /**
     * The product and order fields of a payment, without the empty ones.
     */
    private Map<String, Object> payValue(PayEntity payEntity) {
        // Starts empty, so a null payEntity yields an empty map that callers may still add to.
        Map<String, Object> value = new HashMap<>();
        if (payEntity != null) {
            putIfNotEmpty(value, "product_id", payEntity.getProductId());
            putIfNotEmpty(value, "product_name", payEntity.getProductName());
            // amount is taken as text, as getCurrencyAmount returns it, and skipped when empty
            // like the other fields.
            putIfNotEmpty(value, "amount", payEntity.getCurrencyAmount());
            putIfNotEmpty(value, "currency_code", payEntity.getCurrencyCode());
            putIfNotEmpty(value, "game_order_id", payEntity.getGameOrderId());
            // The SDK's own order id goes under order_id, the same key onReceiveOrder and
            // onClientPayFinish use.
            putIfNotEmpty(value, "order_id", payEntity.getJhOrderId());
        }
        return value;
    }

    private void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike; a string of spaces is kept.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
