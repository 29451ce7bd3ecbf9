// Stand-in for the SDK server: one account as the server keeps it.
package com.velvonex.sdkserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An account of the stand-in server. The password is kept only as the client's hash
 * (StringUtil.generatePassword form). Tokens: every login issues a new access token; any token issued to
 * the account stays valid (the client may hold an older copy of the account).
 */
public class Account {
    final String userId;
    String userName;
    String nickName;
    String passwordHash;
    String email;
    /** The bound email (UserEntity.extra). */
    String extra;
    String phone;
    int userType;
    String userFrom;
    String openId;
    int setPassword;
    String accessToken;
    String tempToken;
    final Set<String> tokens = new LinkedHashSet<>();
    /** Platform name (google, facebook, ...) -> {open_id, nick_name}. */
    final Map<String, String[]> bindings = new LinkedHashMap<>();
    String realName;
    String idCard;
    /** The device the account was created on (device_info.device_id), may be null. */
    String deviceId;

    Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getNickName() { return nickName; }
    public String getPasswordHash() { return passwordHash; }
    public String getEmail() { return email; }
    public String getExtra() { return extra; }
    public String getPhone() { return phone; }
    public int getUserType() { return userType; }
    public String getUserFrom() { return userFrom; }
    public int getSetPassword() { return setPassword; }
    /** The latest access token issued (null before the first one). */
    public String getAccessToken() { return accessToken; }
    public String getTempToken() { return tempToken; }
    public String getRealName() { return realName; }
    /** Platform -> open id of the third-party accounts bound to this one. */
    public Map<String, String> getBindings() {
        Map<String, String> out = new LinkedHashMap<>();
        bindings.forEach((k, v) -> out.put(k, v[0]));
        return out;
    }

    @Override
    public String toString() {
        return "Account{" + userId + " " + userName + " type " + userType + " from " + userFrom
                + (email != null ? " email " + email : "") + (phone != null ? " phone " + phone : "") + "}";
    }
}
