/*
 * Ties each third-party login platform to its id, its label and the class of its module.
 * LoginActivity matches the trimmed, lowercased entries of the login settings against the label,
 * so labels must stay lowercase and unique.
 */
package com.velvonex.sdk.login;

/**
 * The third-party login modules, by user type id, lowercase label and IThirdLogin class name.
 * Declaration order sets the scan order. A module whose class is not bundled is left out.
 */
public enum ThirdLoginType {
    FACEBOOK(2, "facebook", "com.velvonex.sdk.facebook.FacebookLogin"),
    GOOGLE(3, "google", "com.velvonex.sdk.google.GoogleLogin"),
    NAVER(4, "naver", "com.velvonex.sdk.naver.NaverLogin"),
    TWITTER(5, "twitter", "com.velvonex.sdk.twitter.TwitterLogin"),
    HUAWEI(6, "huawei", "com.velvonex.sdk.huawei.HuaweiLogin"),
    KAKAO(7, "kakao", "com.velvonex.sdk.kakao.KaKaoLogin"),
    VK(11, "vkontakte", "com.velvonex.sdk.vk.VkLogin");

    /**
     * Ids skip values (VK is 11 after KAKAO's 7), so the id cannot be worked out from ordinal().
     */
    private final int id;
    private final String name;
    private final String className;

    ThirdLoginType(int id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
