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

    Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getPasswordHash() { return passwordHash; }
    public String getEmail() { return email; }
    /** The latest access token issued (null before the first one). */
    public String getAccessToken() { return accessToken; }
    public String getTempToken() { return tempToken; }

    @Override
    public String toString() {
        return "Account{" + userId + " " + userName + " type " + userType + " from " + userFrom
                + (email != null ? " email " + email : "") + (phone != null ? " phone " + phone : "") + "}";
    }
}
