// Stand-in for the SDK server: the server-side settings (what the real back office configures per game).
package com.velvonex.sdkserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in server answers from besides its accounts and orders. Plain public fields, so a
 * test can change any of them directly; {@link #set(String, String)} is the console's way in. The
 * defaults make every job work out of the box. URLs that point at the server are built from its base
 * URL (real port), given to the constructor.
 */
public class Settings {

    /** The app id the server accepts in init (game.jh_app_id); the manifest's velvonex_app_id. */
    public String appId = "661021001";

    // login_configuration
    public List<String> loginMethods = new ArrayList<>(Arrays.asList("guest", "email", "phone"));
    /** non_login_switch: 1 = without the policy pop-up a random account is created and logged in. */
    public int quickLogin = 0;

    // issuer
    public String mainColor = "#FF6A00";
    public String secondaryColor = "#FFB27F";
    public String issuerName = "Velvonex";
    public String logoUrl;
    public String floatLogoUrl;

    /** nav.suspended_window_button: 1 shows the float ball. */
    public int floatBall = 1;

    // terms_agreement_configuration
    public String serviceTermsLink;
    public List<Policy> policies = new ArrayList<>();
    public String accountCancelUrl;
    public String deleteAgreementUrl;
    /** agreement_pop_up_switch: anything but 0 shows the policy screen before the first login. */
    public int agreementPopUp = 1;

    // identity_configuration
    public int realNameSwitch = 0;
    public String identityUrl;

    // ads
    public String ironSourceAppKey = "1f2e3d4c5";
    public String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public String rewardedVideoAdUnitId = "ca-app-pub-3940256099942544/5224354917";

    // wallet
    public int walletStatus = 0;
    /** Balance every user's wallet starts with (in coins; an order of currency_amount N costs N/10). */
    public double walletBalance = 0;

    // payments
    public int webPayStatus = 0;
    public String webPayUrl;
    /** Game product id -> store (channel) product id; a product not listed maps to itself. */
    public Map<String, String> productIdMap = new LinkedHashMap<>();

    /** Message tips (PopEntity); only enabled ones are listed. */
    public List<Tip> tips = new ArrayList<>();
    /** Float-menu navigation (NavigationItem). */
    public List<NavEntry> navigation = new ArrayList<>();
    /** The page of the personal centre's payment records (the rechargeCenter entry's link). */
    public String paymentRecordsUrl;
    /** Personal-centre entries (UserCenterItem item_mark), in this order. */
    public List<String> userCenterMarks = new ArrayList<>(Arrays.asList("editPassword", "accountCancellation",
            "accountChange", "rechargeCenter", "bindAccount", "exchangeCenter", "termsConfiguration"));

    /** Exchange code (upper case) -> reward text. */
    public Map<String, String> exchangeCodes = new LinkedHashMap<>();
    /** Share id -> {title, content, link}. */
    public Map<Integer, String[]> shares = new LinkedHashMap<>();
    /** What a Google Play pre-registration purchase is rewarded with. */
    public String preRegisterReward = "Pre-registration gift: 200 diamonds";

    /** Paid total (sum of currency_amount of paid orders) from which an account is VIP. */
    public double vipThreshold = 10000;
    public String vipLevelName = "VIP1";
    /** User ids or names flagged as malicious-refund users. */
    public Set<String> maliciousRefundUsers = new LinkedHashSet<>();

    private final String baseUrl;

    /** @param baseUrl the server's base URL with a trailing slash, e.g. http://127.0.0.1:18080/ */
    public Settings(String baseUrl) {
        this.baseUrl = baseUrl;
        logoUrl = baseUrl + "static/logo.png";
        floatLogoUrl = baseUrl + "static/float_logo.png";
        serviceTermsLink = baseUrl + "page/service-terms";
        policies.add(new Policy("用户协议", "User Agreement", baseUrl + "page/terms"));
        policies.add(new Policy("隐私政策", "Privacy Policy", baseUrl + "page/privacy"));
        accountCancelUrl = baseUrl + "page/account-cancel";
        deleteAgreementUrl = baseUrl + "page/delete-agreement";
        identityUrl = baseUrl + "page/identity";
        webPayUrl = baseUrl + "page/webpay";
        paymentRecordsUrl = baseUrl + "page/payment-records";

        tips.add(new Tip(1, 1, 1, "Weekend event", "Double rewards all weekend.", baseUrl + "static/tip.png",
                baseUrl + "page/vip", 0, null));
        tips.add(new Tip(2, 2, 1, "Notice", "Server maintenance on Tuesday 02:00-04:00.", null, null, 0, null));
        tips.add(new Tip(3, 3, 1, "Queue", "Many players are logging in, please wait.", null, null, 12, null));
        tips.add(new Tip(4, 4, 1, "Rate us", "Do you enjoy the game?", null, null, 0, null));
        tips.add(new Tip(5, 5, 1, "Secure your account", "Bind your account to keep your progress.", null, null, 0,
                Arrays.asList("platform", "email", "telephone", "google", "facebook")));
        tips.add(new Tip(6, 2, 2, "Thank you", "Your purchase has been delivered.", null, null, 0, null));

        navigation.add(new NavEntry("1", 1, "personal", "Personal", null));
        navigation.add(new NavEntry("2", 1, "wallet", "Wallet", null));
        navigation.add(new NavEntry("3", 2, "VIP", "VIP", baseUrl + "page/vip"));

        exchangeCodes.put("GIFT2026", "100 diamonds");
        shares.put(1, new String[]{"Join me", "Play with me in this game!", baseUrl + "page/share"});
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Sets one setting from the console. Keys: app_id, login_methods (comma list), quick_login (0/1),
     * float_ball (0/1), agreement_popup (0/1), real_name_switch (0/1), identity_url, wallet_status (0/1),
     * wallet_balance (number: the starting balance, also applied to every existing wallet), web_pay_status
     * (0/1), web_pay_url, tips (comma list of tip types to enable, "all" or "none"), exchange_code
     * (CODE=reward), iron_source_app_key, main_color, vip_threshold, malicious_refunds (comma list of user
     * ids/names, "none" clears).
     *
     * @return a line saying what changed
     * @throws IllegalArgumentException for an unknown key or a bad value
     */
    public String set(String key, String value) {
        String v = value == null ? "" : value.trim();
        switch (key.toLowerCase(Locale.ROOT)) {
            case "app_id": appId = v; break;
            case "login_methods": loginMethods = splitList(v); break;
            case "quick_login": quickLogin = toInt(v); break;
            case "float_ball": floatBall = toInt(v); break;
            case "agreement_popup": agreementPopUp = toInt(v); break;
            case "real_name_switch": realNameSwitch = toInt(v); break;
            case "identity_url": identityUrl = v; break;
            case "wallet_status": walletStatus = toInt(v); break;
            case "wallet_balance": walletBalance = toDouble(v); break;
            case "web_pay_status": webPayStatus = toInt(v); break;
            case "web_pay_url": webPayUrl = v; break;
            case "iron_source_app_key": ironSourceAppKey = v; break;
            case "main_color": mainColor = v; break;
            case "vip_threshold": vipThreshold = toDouble(v); break;
            case "tips": {
                Set<Integer> types = new LinkedHashSet<>();
                boolean all = v.equalsIgnoreCase("all");
                if (!all && !v.equalsIgnoreCase("none") && !v.isEmpty()) {
                    for (String s : splitList(v)) {
                        types.add(toInt(s));
                    }
                }
                for (Tip tip : tips) {
                    tip.enabled = all || types.contains(tip.type);
                }
                break;
            }
            case "exchange_code": {
                int eq = v.indexOf('=');
                if (eq <= 0) {
                    throw new IllegalArgumentException("exchange_code wants CODE=reward");
                }
                exchangeCodes.put(v.substring(0, eq).trim().toUpperCase(Locale.ROOT), v.substring(eq + 1).trim());
                break;
            }
            case "malicious_refunds":
                maliciousRefundUsers.clear();
                if (!v.equalsIgnoreCase("none")) {
                    maliciousRefundUsers.addAll(splitList(v));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown setting: " + key);
        }
        return key + " = " + v;
    }

    /** The current settings, one per line. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("app_id=").append(appId).append('\n');
        sb.append("login_methods=").append(String.join(",", loginMethods))
                .append(" quick_login=").append(quickLogin).append('\n');
        sb.append("float_ball=").append(floatBall).append(" agreement_popup=").append(agreementPopUp).append('\n');
        sb.append("real_name_switch=").append(realNameSwitch).append(" identity_url=").append(identityUrl).append('\n');
        sb.append("wallet_status=").append(walletStatus).append(" wallet_balance=").append(walletBalance).append('\n');
        sb.append("web_pay_status=").append(webPayStatus).append(" web_pay_url=").append(webPayUrl).append('\n');
        sb.append("tips:");
        for (Tip tip : tips) {
            sb.append(" #").append(tip.id).append("(type ").append(tip.type).append(", pos ").append(tip.position)
                    .append(tip.enabled ? ", on)" : ", off)");
        }
        sb.append('\n').append("navigation:");
        for (NavEntry e : navigation) {
            sb.append(' ').append(e.identifier).append("(type ").append(e.type).append(')');
        }
        sb.append('\n').append("user_center=").append(String.join(",", userCenterMarks)).append('\n');
        sb.append("exchange_codes=").append(exchangeCodes).append('\n');
        sb.append("iron_source_app_key=").append(ironSourceAppKey).append(" vip_threshold=").append(vipThreshold)
                .append(" malicious_refunds=").append(maliciousRefundUsers);
        return sb.toString();
    }

    private static List<String> splitList(String v) {
        List<String> out = new ArrayList<>();
        for (String s : v.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static int toInt(String v) {
        if (v.equalsIgnoreCase("on")) {
            return 1;
        }
        if (v.equalsIgnoreCase("off")) {
            return 0;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + v);
        }
    }

    private static double toDouble(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + v);
        }
    }

    /** One agreement document (PolicyEntity). The client looks documents up by name. */
    public static class Policy {
        public String name;
        public String displayName;
        public String url;

        public Policy(String name, String displayName, String url) {
            this.name = name;
            this.displayName = displayName;
            this.url = url;
        }
    }

    /**
     * One message tip (PopEntity): type 1 image, 2 text, 3 queue, 4 rating, 5 bind-account prompt; position
     * 1 after login, 2 after payment.
     */
    public static class Tip {
        public int id;
        public int type;
        public int position;
        public boolean enabled;
        public String title;
        public String text;
        public String image;
        public String jumpLink;
        public int queueNumber;
        public List<String> bindList;

        public Tip(int id, int type, int position, String title, String text, String image, String jumpLink,
                   int queueNumber, List<String> bindList) {
            this.id = id;
            this.type = type;
            this.position = position;
            this.title = title;
            this.text = text;
            this.image = image;
            this.jumpLink = jumpLink;
            this.queueNumber = queueNumber;
            this.bindList = bindList;
        }
    }

    /** One float-menu entry (NavigationItem): type 1 built-in (by identifier), 2 web page (jump link). */
    public static class NavEntry {
        public String id;
        public int type;
        public String identifier;
        public String title;
        public String jumpLink;

        public NavEntry(String id, int type, String identifier, String title, String jumpLink) {
            this.id = id;
            this.type = type;
            this.identifier = identifier;
            this.title = title;
            this.jumpLink = jumpLink;
        }
    }
}
