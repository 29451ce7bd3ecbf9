/*
 * Maps each field to a snake_case JSON key through @SerializedName, so Gson can read the same
 * object from server answers and write it back out. Every field is a boxed or reference type, so
 * an unset value stays null and Gson leaves it out. ObservableHelper stores the whole object as
 * JSON keyed by userId, and copies userName, email, userType and createTime into lookup columns.
 * toString is the only method that does more than get or set one field.
 */
package com.velvonex.sdk.database.entity;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * An SDK account: who it is, how it logs in (userType 0 official/email, 1 guest, 2 Facebook, 8
 * phone, ...), its tokens and the third-party accounts bound to it. It is the "user" section of
 * requests and a row of the local account table.
 */
public class UserEntity implements Serializable {

    /**
     * Primary key of the local account table. ObservableHelper saves no account whose user id is
     * empty, and its deletes and password updates find rows by this value.
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * Copied into the user_name column. When userId is empty, updateAccountPwdInDb matches saved
     * rows by this value or by email.
     */
    @SerializedName("user_name")
    private String userName;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("password")
    private String password;

    /**
     * Takes precedence over password in updateAccountPwdInDb: a non-empty value is written into
     * the saved row's password, then set to null before the row is stored.
     */
    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("temp_token")
    private String tempToken;

    /**
     * Null for an account that was never typed, e.g. one built from the game's login answer.
     */
    @SerializedName("user_type")
    private Integer userType;

    @SerializedName("user_from")
    private String userFrom;

    @SerializedName("open_id")
    private String openId;

    /**
     * 1 once the account has a password of its own, 0 or null before.
     */
    @SerializedName("set_password")
    private Integer setPassword;

    /**
     * Copied into the email column. When saved rows are looked up without a user id, it stands in
     * for an empty userName, and userName stands in for an empty email.
     */
    @SerializedName("email")
    private String email;

    /**
     * The bound email, empty when none is bound.
     */
    @SerializedName("extra")
    private String extra;

    @SerializedName("phone")
    private String phone;

    /**
     * Boxed, so it is null when the JSON carries no is_vip; isVip returns it unchanged.
     */
    @SerializedName("is_vip")
    private Boolean vip;

    @SerializedName("bind_google")
    private String bindGoogle;

    @SerializedName("bind_facebook")
    private String bindFacebook;

    @SerializedName("bind_twitter")
    private String bindTwitter;

    @SerializedName("bind_huawei")
    private String bindHuawei;

    @SerializedName("bind_naver")
    private String bindNaver;

    @SerializedName("bind_kakao")
    private String bindKakao;

    @SerializedName("bind_vk")
    private String bindVk;

    /**
     * ObservableHelper orders saved accounts by this time in milliseconds. A null value is stamped
     * with the current time when saved, so that account counts as the newest login.
     */
    @SerializedName("create_time")
    private Date createTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getBindFacebook() {
        return bindFacebook;
    }

    public String getBindGoogle() {
        return bindGoogle;
    }

    public String getBindHuawei() {
        return bindHuawei;
    }

    public String getBindKakao() {
        return bindKakao;
    }

    public String getBindNaver() {
        return bindNaver;
    }

    public String getBindTwitter() {
        return bindTwitter;
    }

    public String getBindVk() {
        return bindVk;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getExtra() {
        return extra;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSetPassword() {
        return setPassword;
    }

    public String getTempToken() {
        return tempToken;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUserType() {
        return userType;
    }

    public Boolean isVip() {
        return vip;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBindFacebook(String bindFacebook) {
        this.bindFacebook = bindFacebook;
    }

    public void setBindGoogle(String bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public void setBindHuawei(String bindHuawei) {
        this.bindHuawei = bindHuawei;
    }

    public void setBindKakao(String bindKakao) {
        this.bindKakao = bindKakao;
    }

    public void setBindNaver(String bindNaver) {
        this.bindNaver = bindNaver;
    }

    public void setBindTwitter(String bindTwitter) {
        this.bindTwitter = bindTwitter;
    }

    public void setBindVk(String bindVk) {
        this.bindVk = bindVk;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSetPassword(Integer setPassword) {
        this.setPassword = setPassword;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    /**
     * The account as JSON; null fields are left out.
     */
    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
