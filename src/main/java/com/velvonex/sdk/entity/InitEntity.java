/*
 * Gson-mapped model of an initialization configuration response. The top-level object holds seven
 * sections, each a static nested class, and Gson fills them using the `@SerializedName` keys, so
 * Java field names can differ freely from the JSON keys. A key missing from the response leaves
 * object, `Integer`, `String` and `List` fields null and `int` fields 0. Every getter returns the
 * stored value unchanged, except `LoginConfig.getLoginMethods`, which substitutes an empty list
 * for null.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InitEntity {

    /**
     * Each top-level section is null when its key is absent from the response, so callers must
     * null-check a section before reading its nested values.
     */
    @SerializedName("login_configuration")
    private LoginConfig loginConfig;

    /**
     * The JSON key "issuer" feeds a `ResourceConfig`. The annotation value, not the field name,
     * must match what the server sends.
     */
    @SerializedName("issuer")
    private ResourceConfig resourceConfig;

    @SerializedName("nav")
    private NavigationConfig navigationConfig;

    @SerializedName("terms_agreement_configuration")
    private TermAgreementConfig termAgreementConfig;

    @SerializedName("identity_configuration")
    private IdentityConfiguration identityConfiguration;

    /**
     * Both ad sections hold only identifiers as strings; nothing here checks that they are present
     * or non-empty.
     */
    @SerializedName("iron_source")
    private JhIronSource jhIronSource;

    @SerializedName("admob")
    private JhAdmob jhAdmob;

    public IdentityConfiguration getIdentityConfiguration() {
        return identityConfiguration;
    }

    public JhAdmob getJhAdmob() {
        return jhAdmob;
    }

    public JhIronSource getJhIronSource() {
        return jhIronSource;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public NavigationConfig getNavigationConfig() {
        return navigationConfig;
    }

    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    public TermAgreementConfig getTermAgreementConfig() {
        return termAgreementConfig;
    }

    public void setIdentityConfiguration(IdentityConfiguration identityConfiguration) {
        this.identityConfiguration = identityConfiguration;
    }

    public void setJhAdmob(JhAdmob jhAdmob) {
        this.jhAdmob = jhAdmob;
    }

    public void setJhIronSource(JhIronSource jhIronSource) {
        this.jhIronSource = jhIronSource;
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    public void setNavigationConfig(NavigationConfig navigationConfig) {
        this.navigationConfig = navigationConfig;
    }

    public void setResourceConfig(ResourceConfig resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setTermAgreementConfig(TermAgreementConfig termAgreementConfig) {
        this.termAgreementConfig = termAgreementConfig;
    }



    /*
        实名认证信息
     */
    public static class IdentityConfiguration{
        //开放实名认证
        @SerializedName("switch")
        private int open;
        //实名认证地址
        @SerializedName("url")
        private String userIdentityUrl;

        /**
         * `open` comes from the JSON key "switch" and is 0 when the key is absent, which cannot be
         * told apart from an explicit 0.
         */
        public int getOpen() {
            return open;
        }

        public String getUserIdentityUrl() {
            return userIdentityUrl;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public void setUserIdentityUrl(String userIdentityUrl) {
            this.userIdentityUrl = userIdentityUrl;
        }
    }
    /*
        广告配置
     */
    public static class JhIronSource{

        @SerializedName("app_key")
        private String appKey ;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }

    public static class JhAdmob{
        @SerializedName("app_id")
        private String appId;
        @SerializedName("rewarded_video_ad_unit_id")
        private String rewardedVideoAdUnitId;

        public String getAppId() {
            return appId;
        }

        public String getRewardedVideoAdUnitId() {
            return rewardedVideoAdUnitId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
            this.rewardedVideoAdUnitId = rewardedVideoAdUnitId;
        }
    }

    public static class NavigationConfig{

        //悬浮窗按钮开关
        @SerializedName("suspended_window_button")
        private int windowButton;

        /**
         * `windowButton` is a primitive int, so an absent "suspended_window_button" reads as 0.
         */
        public int getWindowButton() {
            return windowButton;
        }

        public void setWindowButton(int windowButton) {
            this.windowButton = windowButton;
        }
    }



    /*
        登录配置
     */
    public static class LoginConfig{

        //登录方式列表
        @SerializedName("login_method_list")
        private List<String> loginMethods;

        //快捷登录使能开关
        @SerializedName("non_login_switch")
        private int quickLogin ;

        /**
         * Lazily replaces a null list with a new empty `ArrayList` and keeps it, so callers never
         * get null and can always iterate. For example, with no "login_method_list" in the
         * response, the first call creates [] and later calls return that same instance. Items a
         * caller adds therefore stay in this object.
         */
        public List<String> getLoginMethods() {
            if(loginMethods == null){
                loginMethods = new ArrayList<>();
            }
            return loginMethods;
        }

        /**
         * Like the other primitive switches, this is 0 when "non_login_switch" is absent.
         */
        public int getQuickLogin() {
            return quickLogin;
        }

        /**
         * Passing null here does not stick visibly, because the next `getLoginMethods` call
         * creates an empty list again.
         */
        public void setLoginMethods(List<String> loginMethods) {
            this.loginMethods = loginMethods;
        }

        public void setQuickLogin(int quickLogin) {
            this.quickLogin = quickLogin;
        }
    }

    /*
        配置
     */
    public static class ResourceConfig{

        //iconv信息
        @SerializedName("iconv_detail")
        private IconvDetail iconvDetail;

        //主色
        @SerializedName("main_tone_value")
        private String mainColor;

        //次色调色板
        @SerializedName("secondary_tone_value")
        private String SecondaryColor ;

        //平台名称
        @SerializedName("issuer_name")
        private String subjectName;

        public IconvDetail getIconvDetail() {
            return iconvDetail;
        }

        public String getMainColor() {
            return mainColor;
        }

        public String getSecondaryColor() {
            return SecondaryColor;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setIconvDetail(IconvDetail iconvDetail) {
            this.iconvDetail = iconvDetail;
        }

        public void setMainColor(String mainColor) {
            this.mainColor = mainColor;
        }

        /**
         * The field name starts with a capital letter and differs from the parameter only in case,
         * so the assignment reaches the field without `this`. The JSON key comes from the
         * annotation, so the odd casing does not affect parsing.
         */
        public void setSecondaryColor(String secondaryColor) {
            SecondaryColor = secondaryColor;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }


    /**
     * Both values are kept exactly as sent under "logo" and "float_logo".
     */
    public static class IconvDetail{
        @SerializedName("logo")
        private String logoUrl;

        @SerializedName("float_logo")
        private String floatLogoUrl;

        public String getFloatLogoUrl() {
            return floatLogoUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setFloatLogoUrl(String floatLogoUrl) {
            this.floatLogoUrl = floatLogoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }

    public static class TermAgreementConfig{

        @SerializedName("service_terms_link")
        private String serviceTermsLink ;

        @SerializedName("protocol_configuration")
        private List<PolicyEntity> policyEntityList;

        @SerializedName("account_cancel_url")
        private String accountDeleteUrl;

        @SerializedName("delete_agreement_url")
        private String deleteAgreementUrl;

        /**
         * Boxed `Integer`, so an absent "agreement_pop_up_switch" stays null rather than 0.
         * Unboxing it in a caller without a null check would throw a `NullPointerException`.
         */
        @SerializedName("agreement_pop_up_switch")
        private Integer skipPolicy;

        public String getAccountDeleteUrl() {
            return accountDeleteUrl;
        }

        public String getDeleteAgreementUrl() {
            return deleteAgreementUrl;
        }

        /**
         * Unlike `getLoginMethods`, this returns null when "protocol_configuration" is absent.
         */
        public List<PolicyEntity> getPolicyEntityList() {
            return policyEntityList;
        }

        public String getServiceTermsLink() {
            return serviceTermsLink;
        }

        public Integer getSkipPolicy() {
            return skipPolicy;
        }

        public void setAccountDeleteUrl(String accountDeleteUrl) {
            this.accountDeleteUrl = accountDeleteUrl;
        }

        public void setDeleteAgreementUrl(String deleteAgreementUrl) {
            this.deleteAgreementUrl = deleteAgreementUrl;
        }

        public void setPolicyEntityList(List<PolicyEntity> policyEntityList) {
            this.policyEntityList = policyEntityList;
        }

        public void setServiceTermsLink(String serviceTermsLink) {
            this.serviceTermsLink = serviceTermsLink;
        }

        public void setSkipPolicy(Integer skipPolicy) {
            this.skipPolicy = skipPolicy;
        }
    }
}
