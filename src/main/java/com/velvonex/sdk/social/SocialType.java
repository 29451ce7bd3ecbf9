/*
 * Lists each supported social channel with a numeric id, a lowercase label and the fully qualified
 * class name that SocialManager loads by reflection to build its module.
 */
package com.velvonex.sdk.social;

public enum SocialType {
    FACEBOOK(0,"facebook","com.velvonex.sdk.facebook.FacebookShare"),
    TWITTER(1,"twitter","com.velvonex.sdk.twitter.TwitterShare"),
    KAKAO(2,"kakao","com.velvonex.sdk.kakao.KaKaoShare"),
    GOOGLE(3,"google","com.velvonex.sdk.google.GoogleSocial"),
    RUSTORE(4,"rustore","com.velvonex.sdk.rustore.RustoreSocial");


    /**
     * The name argument goes into its own field, so getName returns the label, for example google,
     * while the enum's built-in name() still returns GOOGLE.
     */
    private SocialType(int id,String name,String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }

    private int id;
    private String name;
    private String className;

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
