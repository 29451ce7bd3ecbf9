// Stand-in for the SDK server: the request handler (one switch over the paths) and the in-memory state.
package com.velvonex.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the SDK's POST paths from the request body and the state kept here. Not thread-safe by itself:
 * {@link SdkServer} runs every call under its lock. Every answer is the envelope the client's
 * BaseResponse reads: {"ret":int,"msg":string,"content":...}, ret 0 = success.
 */
final class SdkApi {

    /** payments_channel_id of the SDK wallet. */
    private static final String WALLET_CHANNEL = "17";
    /** user_type -> platform name, as the client's ThirdLoginType numbers them. */
    private static final Map<Integer, String> PLATFORMS = new HashMap<>();

    static {
        PLATFORMS.put(2, "facebook");
        PLATFORMS.put(3, "google");
        PLATFORMS.put(4, "naver");
        PLATFORMS.put(5, "twitter");
        PLATFORMS.put(6, "huawei");
        PLATFORMS.put(7, "kakao");
        PLATFORMS.put(11, "vkontakte");
    }

    final Settings settings;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** "target|action" -> the pending code, and "target|*" -> the pending code of any action. */
    final Map<String, String> codes = new HashMap<>();
    /** The same keys -> the last code sent, kept after it is used (for tests and the console). */
    final Map<String, String> sentCodes = new HashMap<>();
    final List<String> statisticsEvents = new ArrayList<>();
    /** userId -> {starting balance it was given, current balance}. */
    final Map<String, double[]> wallets = new HashMap<>();
    final Map<String, Set<Integer>> shownTips = new HashMap<>();
    final Map<String, Set<String>> redeemedCodes = new HashMap<>();
    final Set<String> rewardedPurchases = new HashSet<>();
    final Set<String> completedTasks = new HashSet<>();
    /** device id -> the account list JSON the client uploaded. */
    final Map<String, String> accountHistory = new HashMap<>();
    final List<String> requests = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;
    private int orderCounter = 0;

    SdkApi(Settings settings) {
        this.settings = settings;
    }

    /** An answer: ret, msg and content (null when there is none). */
    static final class Reply {
        final int ret;
        final String msg;
        final JsonElement content;

        Reply(int ret, String msg, JsonElement content) {
            this.ret = ret;
            this.msg = msg;
            this.content = content;
        }

        String toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("ret", ret);
            o.addProperty("msg", msg);
            if (content != null) {
                o.add("content", content);
            }
            return o.toString();
        }
    }

    private static Reply ok(JsonElement content) {
        return new Reply(0, "success", content);
    }

    private static Reply fail(String msg) {
        return new Reply(1, msg, null);
    }

    private static Reply tokenInvalid() {
        return new Reply(401, "Token invalid", null);
    }

    /** Handles one POST. path is without the leading slash (and without a "v1/" prefix). */
    Reply handle(String path, String body) {
        JsonObject req;
        try {
            JsonElement parsed = JsonParser.parseString(body == null || body.trim().isEmpty() ? "{}" : body);
            req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new Reply(400, "Bad request: " + e.getMessage(), null);
        }
        Reply reply = dispatch(path, req);
        requests.add(path + " -> " + reply.ret);
        return reply;
    }

    private Reply dispatch(String path, JsonObject req) {
        switch (path) {
            case "init/package/setting": return init(req);
            case "log": return statistics(req);
            case "firebase_log": return firebaseLog(req);
            case "randomUser": return createGuest(req, false);
            case "oauth/japan/randomUser": return createGuest(req, true);
            case "authorize": return authorize(req);
            case "verify": return verify(req);
            case "register": return register(req);
            case "forgetPassword": return forgetPassword(req);
            case "user/setPassword": return setPassword(req);
            case "emailOperate": return emailOperate(req);
            case "bindAccount": return bindAccount(req);
            case "tel/verify/code": return smsCode(req);
            case "user/info":
            case "user/game/sdk/vip/info":
            case "user/isMaliciousRefunds": {
                Account a = auth(req);
                return a == null ? tokenInvalid() : ok(userInfoJson(a));
            }
            case "android/setTokenByAndroid": return setAccountHistory(req);
            case "android/getTokenByAndroid": return getAccountHistory(req);
            case "tips/message/list": return tipsList(req);
            case "tips/message/user/create": return tipShown(req);
            case "suspended/navigation/list": return navigationList();
            case "suspendTab/obtainIDetails": return userCenterItems();
            case "order/fetchAllPayments": return payWay();
            case "order/productIdMapping": return productIdMapping(req);
            case "order/create": return createOrder(req);
            case "order/sdkNotify": return confirmOrder(req);
            case "order/getRepairOrderInfo": return repairOrderInfo(req);
            case "gzone/wallet/info": return walletInfo(req);
            case "game/activity/sdk/appointment/task/reward": return preRegisterReward(req);
            case "game/activity/sdk/user/redemption": return redeem(req);
            case "game/activity/sdk/task/complete": return taskComplete(req);
            case "share/info": return shareInfo(req);
            // Paths the server's own web pages post to (through the client's webViewPostRequest).
            case "vip/page/info": return vipPageInfo(req);
            case "user/identity/submit": return identitySubmit(req);
            case "web/pay": return webPay(req);
            default: return new Reply(404, "Not found", null);
        }
    }

    // ---------------------------------------------------------------- init, logs

    private Reply init(JsonObject req) {
        String appId = str(obj(req, "game"), "jh_app_id");
        if (appId == null || !appId.equals(settings.appId)) {
            return fail("Unknown app id: " + appId);
        }
        Settings s = settings;
        JsonObject c = new JsonObject();

        JsonObject login = new JsonObject();
        JsonArray methods = new JsonArray();
        s.loginMethods.forEach(methods::add);
        login.add("login_method_list", methods);
        login.addProperty("non_login_switch", s.quickLogin);
        c.add("login_configuration", login);

        JsonObject issuer = new JsonObject();
        issuer.addProperty("main_tone_value", s.mainColor);
        issuer.addProperty("secondary_tone_value", s.secondaryColor);
        issuer.addProperty("issuer_name", s.issuerName);
        JsonObject icons = new JsonObject();
        icons.addProperty("logo", s.logoUrl);
        icons.addProperty("float_logo", s.floatLogoUrl);
        issuer.add("iconv_detail", icons);
        c.add("issuer", issuer);

        JsonObject nav = new JsonObject();
        nav.addProperty("suspended_window_button", s.floatBall);
        c.add("nav", nav);

        JsonObject terms = new JsonObject();
        terms.addProperty("service_terms_link", s.serviceTermsLink);
        JsonArray policies = new JsonArray();
        for (Settings.Policy p : s.policies) {
            JsonObject po = new JsonObject();
            po.addProperty("name", p.name);
            po.addProperty("display_name", p.displayName);
            po.addProperty("url", p.url);
            policies.add(po);
        }
        terms.add("protocol_configuration", policies);
        terms.addProperty("account_cancel_url", s.accountCancelUrl);
        terms.addProperty("delete_agreement_url", s.deleteAgreementUrl);
        terms.addProperty("agreement_pop_up_switch", s.agreementPopUp);
        c.add("terms_agreement_configuration", terms);

        JsonObject identity = new JsonObject();
        identity.addProperty("switch", s.realNameSwitch);
        identity.addProperty("url", s.identityUrl);
        c.add("identity_configuration", identity);

        JsonObject iron = new JsonObject();
        iron.addProperty("app_key", s.ironSourceAppKey);
        c.add("iron_source", iron);

        JsonObject admob = new JsonObject();
        admob.addProperty("app_id", s.admobAppId);
        admob.addProperty("rewarded_video_ad_unit_id", s.rewardedVideoAdUnitId);
        c.add("admob", admob);
        return ok(c);
    }

    private Reply statistics(JsonObject req) {
        JsonObject data = obj(req, "analysis_data");
        String event = str(data, "event_name");
        if (event == null) {
            return fail("Missing analysis_data.event_name");
        }
        statisticsEvents.add(event);
        return ok(null);
    }

    private Reply firebaseLog(JsonObject req) {
        if (obj(req, "firebase") == null) {
            return fail("Missing firebase");
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- accounts

    private Reply createGuest(JsonObject req, boolean login) {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (findByName(name) != null);
        String plain = randomPassword();
        Account a = newAccount(name, 1, "guest");
        a.passwordHash = generatePassword(plain);
        a.setPassword = 1;
        issueTokens(a);
        JsonObject c = accountJson(a);
        // The plain password is handed out once, here, so the player can see and keep it.
        c.addProperty("password", plain);
        return new Reply(0, login ? "Login successful" : "Guest created", c);
    }

    private Reply authorize(JsonObject req) {
        JsonObject user = obj(req, "user");
        if (user == null) {
            return fail("Missing user");
        }
        Integer type = integer(user, "user_type");
        String password = str(user, "password");
        Account a;
        if (type != null && type == 8) {
            String phone = str(user, "phone");
            String code = str(obj(req, "verify"), "code");
            if (phone != null && code != null) {
                String action = str(obj(req, "verify"), "api_action");
                if (!takeCode(phone, action == null ? new String[]{"*"} : new String[]{action, "*"}, code)) {
                    return fail("Verification code error");
                }
                a = findByPhone(phone);
                if (a == null) {
                    // The first SMS login creates the phone account.
                    a = newAccount(phone, 8, "phone");
                    a.phone = phone;
                }
            } else {
                a = byToken(user);
                if (a == null) {
                    return fail(phone == null ? "Account does not exist" : "Verification code error");
                }
            }
        } else if (type != null && PLATFORMS.containsKey(type) && str(user, "open_id") != null) {
            // Third-party login: the account bound to (platform, open id), or a new one of that type.
            String platform = PLATFORMS.get(type);
            String openId = str(user, "open_id");
            a = findByBinding(platform, openId);
            if (a == null) {
                String nick = str(user, "nick_name");
                a = newAccount(platform + "_" + openId, type, platform);
                a.openId = openId;
                a.nickName = nick != null ? nick : a.userName;
                a.bindings.put(platform, new String[]{openId, a.nickName});
            }
        } else if (password != null && !password.isEmpty()) {
            String name = str(user, "user_name");
            String email = str(user, "email");
            a = name != null ? findByName(name) : null;
            if (a == null && name != null) {
                a = findByEmail(name);
            }
            if (a == null && email != null) {
                a = findByEmail(email);
            }
            if (a == null) {
                return fail("Account does not exist");
            }
            if (a.passwordHash == null || !a.passwordHash.equalsIgnoreCase(generatePassword(password))) {
                return fail("Incorrect account or password");
            }
        } else {
            // Auto-login of the saved account: known by user id and a token issued to it.
            a = byToken(user);
            if (a == null) {
                return str(user, "user_id") == null && str(user, "user_name") == null
                        ? fail("Account does not exist") : fail("Incorrect account or password");
            }
        }
        issueTokens(a);
        return new Reply(0, "Login successful", accountJson(a));
    }

    private Reply verify(JsonObject req) {
        JsonObject user = obj(req, "user");
        JsonObject verify = obj(req, "verify");
        String email = lower(str(user, "email"));
        String action = str(verify, "api_action");
        if (email == null || !email.contains("@")) {
            return fail("Invalid email");
        }
        if (action == null) {
            return fail("Missing api_action");
        }
        Account owner = findByEmail(email);
        if ("register".equals(action) && owner != null) {
            return fail("Email already registered");
        }
        if ("forgetPassword".equals(action) && owner == null) {
            return fail("Account does not exist");
        }
        if (("bind".equals(action) || "giftEmail".equals(action)) && owner != null) {
            Account me = auth(req);
            if (me == null || me != owner) {
                return fail("Email already in use");
            }
        }
        sendCode(email, action);
        JsonObject c = new JsonObject();
        c.addProperty("email", email);
        return new Reply(0, "Verification code sent", c);
    }

    private Reply smsCode(JsonObject req) {
        String phone = str(obj(req, "user"), "phone");
        if (phone == null || phone.replaceAll("[^0-9]", "").length() < 5) {
            return fail("Invalid phone number");
        }
        String action = str(obj(req, "verify"), "api_action");
        sendCode(phone, action == null ? "login" : action);
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        return new Reply(0, "Verification code sent", c);
    }

    private Reply register(JsonObject req) {
        JsonObject user = obj(req, "user");
        String email = lower(str(user, "email"));
        String password = str(user, "password");
        String code = str(obj(req, "verify"), "code");
        if (email == null || !email.contains("@")) {
            return fail("Invalid email");
        }
        if (password == null || password.isEmpty()) {
            return fail("Password required");
        }
        if (findByEmail(email) != null || findByName(email) != null) {
            return fail("Email already registered");
        }
        if (!takeCode(email, new String[]{"register"}, code)) {
            return fail("Verification code error");
        }
        Account a = newAccount(email, 0, "email");
        a.email = email;
        a.extra = email;
        a.passwordHash = generatePassword(password);
        a.setPassword = 1;
        issueTokens(a);
        return new Reply(0, "Registration successful", accountJson(a));
    }

    private Reply forgetPassword(JsonObject req) {
        JsonObject user = obj(req, "user");
        String email = lower(str(user, "email"));
        String name = str(user, "user_name");
        String newPassword = str(user, "new_password");
        String code = str(obj(req, "verify"), "code");
        Account a = email != null ? findByEmail(email) : null;
        if (a == null && name != null) {
            a = findByName(name);
            if (a == null) {
                a = findByEmail(name);
            }
        }
        if (a == null) {
            return fail("Account does not exist");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("Password required");
        }
        String target = email != null ? email : a.email;
        if (target == null || !takeCode(target, new String[]{"forgetPassword"}, code)) {
            return fail("Verification code error");
        }
        a.passwordHash = generatePassword(newPassword);
        a.setPassword = 1;
        return new Reply(0, "Password reset", accountJson(a));
    }

    private Reply setPassword(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        String newPassword = str(obj(req, "user"), "new_password");
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("Password required");
        }
        a.passwordHash = generatePassword(newPassword);
        a.setPassword = 1;
        return new Reply(0, "Password set", accountJson(a));
    }

    private Reply emailOperate(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        String email = lower(str(obj(req, "user"), "email"));
        JsonObject verify = obj(req, "verify");
        String action = str(verify, "api_action");
        if (email == null || !email.contains("@")) {
            return fail("Invalid email");
        }
        Account owner = findByEmail(email);
        if (owner != null && owner != a) {
            return fail("Email already in use");
        }
        // The code is asked for with "giftEmail" and submitted with "bind": either pairs.
        String[] actions = action == null ? new String[]{"bind", "giftEmail"} : new String[]{action, "bind", "giftEmail"};
        if (!takeCode(email, actions, str(verify, "code"))) {
            return fail("Verification code error");
        }
        a.email = email;
        a.extra = email;
        return new Reply(0, "Email bound", accountJson(a));
    }

    private Reply bindAccount(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject user = obj(req, "user");
        Integer type = integer(user, "user_type");
        String platform = type == null ? null : PLATFORMS.get(type);
        if (platform == null && PLATFORMS.containsValue(str(user, "user_from"))) {
            platform = str(user, "user_from");
        }
        String openId = str(user, "open_id");
        if (platform == null || openId == null) {
            return fail("Unsupported account type");
        }
        if (a.bindings.containsKey(platform)) {
            return new Reply(342, "Already bound", null);
        }
        Account other = findByBinding(platform, openId);
        if (other != null && other != a) {
            return fail("This account is bound to another user");
        }
        String nick = str(user, "nick_name");
        a.bindings.put(platform, new String[]{openId, nick != null ? nick : platform});
        return new Reply(0, "Bound", accountJson(a));
    }

    private Reply setAccountHistory(JsonObject req) {
        String data = str(req, "token");
        if (data == null) {
            return fail("Missing account data");
        }
        accountHistory.put(deviceId(req), data);
        return ok(null);
    }

    private Reply getAccountHistory(JsonObject req) {
        String data = accountHistory.get(deviceId(req));
        if (data == null) {
            return fail("No account history");
        }
        JsonObject c = new JsonObject();
        c.addProperty("token", data);
        return ok(c);
    }

    // ---------------------------------------------------------------- tips, menus

    private Reply tipsList(JsonObject req) {
        String userId = str(obj(req, "user"), "user_id");
        Integer position = integer(obj(req, "message"), "position");
        int pos = position == null ? 1 : position;
        Set<Integer> shown = userId == null ? Set.of() : shownTips.getOrDefault(userId, Set.of());
        JsonArray list = new JsonArray();
        for (Settings.Tip tip : settings.tips) {
            if (!tip.enabled || tip.position != pos) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", tip.id);
            t.addProperty("type", tip.type);
            // 1 = to show; 3 = this user has been shown it already (the client skips 0 and 3).
            t.addProperty("status", shown.contains(tip.id) ? 3 : 1);
            JsonObject content = new JsonObject();
            content.addProperty("title", tip.title);
            content.addProperty("text", tip.text);
            content.addProperty("image", tip.image);
            content.addProperty("jump_link", tip.jumpLink);
            content.addProperty("queue_number", tip.queueNumber);
            if (tip.bindList != null) {
                JsonArray binds = new JsonArray();
                tip.bindList.forEach(binds::add);
                content.add("bind_list", binds);
            }
            t.add("content", content);
            list.add(t);
        }
        return ok(list);
    }

    private Reply tipShown(JsonObject req) {
        String userId = str(obj(req, "user"), "user_id");
        if (userId == null || !accounts.containsKey(userId)) {
            return tokenInvalid();
        }
        Integer tipId = integer(obj(req, "message"), "tips_message_id");
        if (tipId == null || settings.tips.stream().noneMatch(t -> t.id == tipId)) {
            return fail("Tip not found");
        }
        shownTips.computeIfAbsent(userId, k -> new HashSet<>()).add(tipId);
        return ok(null);
    }

    private Reply navigationList() {
        JsonArray list = new JsonArray();
        for (Settings.NavEntry e : settings.navigation) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.id);
            item.addProperty("type", e.type);
            JsonObject uc = new JsonObject();
            uc.addProperty("id", e.id);
            uc.addProperty("type", e.type);
            uc.addProperty("item_identifier", e.identifier);
            uc.addProperty("title", e.title);
            uc.addProperty("jump_link", e.jumpLink);
            item.add("user_center_item", uc);
            list.add(item);
        }
        return ok(list);
    }

    private Reply userCenterItems() {
        JsonArray list = new JsonArray();
        int id = 1;
        for (String mark : settings.userCenterMarks) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(id++));
            item.addProperty("type", 1);
            item.addProperty("item_mark", mark);
            item.addProperty("title", mark);
            if (mark.equals("rechargeCenter")) {
                item.addProperty("jump_link", settings.paymentRecordsUrl);
            }
            list.add(item);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- payments

    private Reply payWay() {
        JsonObject c = new JsonObject();
        c.addProperty("web_pay_status", settings.webPayStatus);
        c.addProperty("web_pay_url", settings.webPayUrl);
        return ok(c);
    }

    private Reply productIdMapping(JsonObject req) {
        String productId = str(obj(req, "game_product"), "product_id");
        if (productId == null) {
            return fail("Missing product");
        }
        JsonObject c = new JsonObject();
        c.addProperty("channel_product_id", settings.productIdMap.getOrDefault(productId, productId));
        return ok(c);
    }

    private Reply createOrder(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject product = obj(req, "game_product");
        if (str(product, "product_id") == null) {
            return fail("Missing product");
        }
        JsonObject channel = obj(req, "payments_channel");
        String channelId = str(channel, "payments_channel_id");
        Order o = newOrder(a, product);
        o.channelId = channelId;
        if (WALLET_CHANNEL.equals(channelId)) {
            if (settings.walletStatus != 1) {
                orders.remove(o.orderSn);
                return fail("Wallet is not available");
            }
            double cost = o.amountValue() / 10;
            double[] wallet = wallet(a.userId);
            if (cost <= 0) {
                orders.remove(o.orderSn);
                return fail("Invalid amount");
            }
            if (wallet[1] < cost) {
                orders.remove(o.orderSn);
                return fail("Insufficient balance");
            }
            wallet[1] -= cost;
            o.status = "paid";
            // 302 is the wallet's success answer.
            return new Reply(302, "Payment successful", orderJson(o));
        }
        return ok(orderJson(o));
    }

    private Reply confirmOrder(JsonObject req) {
        String orderId = str(obj(req, "order"), "jh_order_id");
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) {
            return fail("Order not found");
        }
        String channelData = str(obj(req, "channel_product"), "channel_data");
        if (channelData == null || channelData.isEmpty()) {
            return fail("Missing purchase data");
        }
        String purchase = decodeBase64(channelData);
        if (purchase == null) {
            return fail("Invalid purchase data");
        }
        try {
            JsonElement p = JsonParser.parseString(purchase);
            String bought = p.isJsonObject() ? str(p.getAsJsonObject(), "productId") : null;
            String expected = settings.productIdMap.getOrDefault(o.productId, o.productId);
            if (bought != null && !bought.equals(expected) && !bought.equals(o.productId)) {
                return fail("Purchase does not match the order");
            }
        } catch (Exception ignored) {
            // Not JSON: kept as it came.
        }
        o.purchaseData = purchase;
        o.status = "paid";
        JsonObject c = new JsonObject();
        c.addProperty("order_sn", o.orderSn);
        c.addProperty("status", o.status);
        return ok(c);
    }

    private Reply repairOrderInfo(JsonObject req) {
        String orderId = str(obj(req, "order"), "jh_order_id");
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null) {
            return fail("Order not found");
        }
        JsonObject c = new JsonObject();
        // money is a decimal in major units; the client scales it back by 100.
        c.addProperty("money", o.amountValue() / 100.0);
        c.addProperty("pay_type", o.channelId);
        c.addProperty("goods_id", o.productId);
        c.addProperty("goods_name", o.productName);
        c.addProperty("cp_trade_sn", o.gameOrderId);
        c.addProperty("game_url", o.requestUrl);
        c.addProperty("money_type", o.currencyCode);
        return ok(c);
    }

    private Reply walletInfo(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject c = new JsonObject();
        c.addProperty("wallet_status", settings.walletStatus);
        c.addProperty("total_recharge", wallet(a.userId)[1]);
        return ok(c);
    }

    private Reply preRegisterReward(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        String appointment = str(req, "appointment");
        if (appointment == null || appointment.isEmpty()) {
            return fail("Missing purchase");
        }
        String token = appointment;
        String decoded = decodeBase64(appointment);
        if (decoded != null) {
            try {
                String t = str(JsonParser.parseString(decoded).getAsJsonObject(), "purchaseToken");
                if (t != null) {
                    token = t;
                }
            } catch (Exception ignored) {
                // Not a purchase JSON: the whole string is the token.
            }
        }
        if (!rewardedPurchases.add(a.userId + "|" + token)) {
            return fail("Reward already claimed");
        }
        JsonObject c = new JsonObject();
        c.addProperty("token", token);
        c.addProperty("reward_content", settings.preRegisterReward);
        return ok(c);
    }

    private Reply redeem(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        String code = str(obj(req, "redemption"), "code");
        String key = code == null ? null : code.trim().toUpperCase(Locale.ROOT);
        String reward = key == null ? null : settings.exchangeCodes.get(key);
        if (reward == null) {
            return fail("Invalid code");
        }
        if (!redeemedCodes.computeIfAbsent(a.userId, k -> new HashSet<>()).add(key)) {
            return fail("Code already used");
        }
        JsonObject c = new JsonObject();
        c.addProperty("msg", "Redeemed: " + reward);
        c.addProperty("reward", reward);
        return ok(c);
    }

    private Reply taskComplete(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject ga = obj(req, "game_activity");
        String activity = str(ga, "game_activity_id");
        String task = str(ga, "task_id");
        if (activity == null || task == null) {
            return fail("Invalid task");
        }
        if (!completedTasks.add(a.userId + "|" + activity + "|" + task)) {
            return fail("Task already completed");
        }
        return ok(null);
    }

    private Reply shareInfo(JsonObject req) {
        Integer id = integer(req, "id");
        String[] share = id == null ? null : settings.shares.get(id);
        if (share == null) {
            return fail("Share not found");
        }
        JsonObject c = new JsonObject();
        c.addProperty("title", share[0]);
        c.addProperty("content", share[1]);
        c.addProperty("link", share[2]);
        return ok(c);
    }

    // ---------------------------------------------------------------- the web pages' own paths

    private Reply vipPageInfo(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", a.userId);
        c.addProperty("user_name", a.userName);
        c.addProperty("is_vip", isVip(a));
        c.addProperty("vip_name", isVip(a) ? settings.vipLevelName : "");
        c.addProperty("paid_total", paidTotal(a));
        c.addProperty("wallet_status", settings.walletStatus);
        c.addProperty("coin_balance", wallet(a.userId)[1]);
        return ok(c);
    }

    private Reply identitySubmit(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        JsonObject src = obj(req, "identity") != null ? obj(req, "identity") : req;
        String name = str(src, "real_name");
        String idCard = str(src, "id_card");
        if (name == null || name.trim().isEmpty() || idCard == null || idCard.trim().length() < 6) {
            return fail("Invalid identity");
        }
        a.realName = name.trim();
        JsonObject c = new JsonObject();
        c.addProperty("is_audit", 1);
        c.addProperty("real_name", a.realName);
        return new Reply(0, "Identity verified", c);
    }

    private Reply webPay(JsonObject req) {
        Account a = auth(req);
        if (a == null) {
            return tokenInvalid();
        }
        if (settings.webPayStatus != 1) {
            return fail("Web pay is off");
        }
        JsonObject product = obj(req, "game_product");
        if (str(product, "product_id") == null) {
            return fail("Missing product");
        }
        Order o = newOrder(a, product);
        o.channelId = "web";
        // no payment provider stands behind this page here: the order stays unpaid
        return new Reply(1, "Web payment is not available here", orderJson(o));
    }

    // ---------------------------------------------------------------- helpers: accounts

    private Account newAccount(String userName, int type, String from) {
        Account a = new Account(String.valueOf(nextUserId++));
        a.userName = userName;
        a.nickName = userName;
        a.userType = type;
        a.userFrom = from;
        accounts.put(a.userId, a);
        return a;
    }

    private void issueTokens(Account a) {
        a.accessToken = hex(16);
        a.tempToken = hex(8);
        a.tokens.add(a.accessToken);
    }

    /** The account named by the request's user_id whose access_token was issued to it, else null. */
    Account auth(JsonObject req) {
        return byToken(obj(req, "user"));
    }

    private Account byToken(JsonObject user) {
        Account a = accounts.get(str(user, "user_id"));
        String token = str(user, "access_token");
        return a != null && token != null && a.tokens.contains(token) ? a : null;
    }

    Account findByName(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    Account findByEmail(String email) {
        String e = email.toLowerCase(Locale.ROOT);
        for (Account a : accounts.values()) {
            if (e.equals(a.email) || e.equals(a.extra)) {
                return a;
            }
        }
        return null;
    }

    Account findByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account findByBinding(String platform, String openId) {
        for (Account a : accounts.values()) {
            String[] b = a.bindings.get(platform);
            if (b != null && openId.equals(b[0])) {
                return a;
            }
        }
        return null;
    }

    private JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        o.addProperty("user_name", a.userName);
        o.addProperty("nick_name", a.nickName);
        o.addProperty("password", a.passwordHash);
        o.addProperty("access_token", a.accessToken);
        o.addProperty("temp_token", a.tempToken);
        o.addProperty("user_type", a.userType);
        o.addProperty("user_from", a.userFrom);
        o.addProperty("open_id", a.openId);
        o.addProperty("set_password", a.setPassword);
        o.addProperty("email", a.email);
        o.addProperty("extra", a.extra == null ? "" : a.extra);
        o.addProperty("phone", a.phone);
        o.addProperty("is_vip", isVip(a));
        for (Map.Entry<String, String[]> b : a.bindings.entrySet()) {
            String key = "vkontakte".equals(b.getKey()) ? "bind_vk" : "bind_" + b.getKey();
            o.addProperty(key, b.getValue()[1]);
        }
        return o;
    }

    private JsonObject userInfoJson(Account a) {
        JsonObject o = accountJson(a);
        o.addProperty("name", isVip(a) ? settings.vipLevelName : "");
        JsonObject identity = new JsonObject();
        identity.addProperty("is_audit", a.realName != null ? 1 : 0);
        identity.addProperty("real_name", a.realName == null ? "" : a.realName);
        o.add("identity", identity);
        JsonArray opens = new JsonArray();
        for (Map.Entry<String, String[]> b : a.bindings.entrySet()) {
            JsonObject open = new JsonObject();
            open.addProperty("user_from", b.getKey());
            open.addProperty("nick_name", b.getValue()[1]);
            opens.add(open);
        }
        o.add("user_opens", opens);
        o.addProperty("is_malicious_refunds_user",
                settings.maliciousRefundUsers.contains(a.userId) || settings.maliciousRefundUsers.contains(a.userName));
        return o;
    }

    private double paidTotal(Account a) {
        double total = 0;
        for (Order o : orders.values()) {
            if (o.isPaid() && a.userId.equals(o.userId)) {
                total += o.amountValue();
            }
        }
        return total;
    }

    private boolean isVip(Account a) {
        return paidTotal(a) >= settings.vipThreshold;
    }

    /** The user's wallet; a changed wallet_balance setting re-seeds every wallet with the new value. */
    double[] wallet(String userId) {
        double[] w = wallets.get(userId);
        if (w == null || w[0] != settings.walletBalance) {
            w = new double[]{settings.walletBalance, settings.walletBalance};
            wallets.put(userId, w);
        }
        return w;
    }

    // ---------------------------------------------------------------- helpers: codes, orders

    private void sendCode(String target, String action) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target + "|" + action, code);
        codes.put(target + "|*", code);
        sentCodes.put(target + "|" + action, code);
        sentCodes.put(target + "|*", code);
        System.out.println("[sdk-server] code for " + target + " (" + action + "): " + code);
    }

    /** Checks a code sent to target for one of the actions ("*" = any) and uses it up. */
    private boolean takeCode(String target, String[] actions, String code) {
        if (code == null) {
            return false;
        }
        for (String action : actions) {
            String used = code.trim();
            if (used.equals(codes.get(target + "|" + action))) {
                codes.entrySet().removeIf(e -> e.getKey().startsWith(target + "|") && e.getValue().equals(used));
                return true;
            }
        }
        return false;
    }

    private Order newOrder(Account a, JsonObject product) {
        orderCounter++;
        String sn = "JH" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", orderCounter);
        Order o = new Order(sn);
        o.userId = a.userId;
        o.productId = str(product, "product_id");
        o.productName = str(product, "product_name");
        o.amount = str(product, "currency_amount");
        o.currencyCode = str(product, "currency_code");
        o.gameOrderId = str(product, "game_order_id");
        o.requestUrl = str(product, "request_url");
        orders.put(sn, o);
        return o;
    }

    private static JsonObject orderJson(Order o) {
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", o.orderSn);
        order.addProperty("jh_order_id", o.orderSn);
        JsonObject c = new JsonObject();
        c.add("order", order);
        // Also flat, for callers that read the order itself (OrderEntity) as the content.
        c.addProperty("order_sn", o.orderSn);
        c.addProperty("jh_order_id", o.orderSn);
        c.addProperty("status", o.status);
        return c;
    }

    private String deviceId(JsonObject req) {
        JsonObject info = obj(obj(req, "device"), "device_info");
        String id = str(info, "device_id");
        if (id == null) {
            id = str(info, "android_id");
        }
        return id == null ? "unknown-device" : id;
    }

    // ---------------------------------------------------------------- helpers: JSON, hashing

    static JsonObject obj(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A non-empty string value (numbers as text), else null. */
    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() ? null : s;
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String decodeBase64(String s) {
        String clean = s.replaceAll("\\s", "");
        for (Base64.Decoder d : new Base64.Decoder[]{Base64.getUrlDecoder(), Base64.getDecoder()}) {
            try {
                return new String(d.decode(clean), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // try the next alphabet
            }
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private String randomPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyz";
        String digits = "23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            String pool = i % 2 == 0 ? letters : digits;
            sb.append(pool.charAt(random.nextInt(pool.length())));
        }
        return sb.toString();
    }

    /**
     * The client's password hash (StringUtil.generatePassword): a value that already looks like a hash
     * stays as it is, else md5(plain + md5(plain)). The server needs it only for the guest password it
     * makes itself and to compare what clients send (which is already hashed and so passes unchanged).
     */
    static String generatePassword(String password) {
        if (looksHashed(password)) {
            return password;
        }
        return md5(password + md5(password));
    }

    /** 32 hex digits in a row, or a "/s......./" marker: the client's test for an already hashed value. */
    private static boolean looksHashed(String s) {
        int run = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                if (++run >= 32) {
                    return true;
                }
                continue;
            }
            if (c == '/' && i + 10 < s.length()) {
                char next = s.charAt(i + 1);
                if (s.charAt(i + 8) == '/' && (next == 's' || next == 'S')) {
                    return true;
                }
            }
            run = 0;
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
