/*
 * Adds user-info response fields on top of `UserEntity`: real-name identity, a refund flag, a VIP
 * level name and linked third-party accounts. Gson fills them from the JSON keys declared in the
 * annotations.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.database.entity.UserEntity;

import java.util.List;

public class UserInfoResult extends UserEntity {

    /**
     * There is no annotation here, so Gson matches the JSON key "identity" by the field name
     * itself.
     */
    private Identity identity;

    @SerializedName("is_malicious_refunds_user")
    private boolean maliciousRefundsUser ;

    /**
     * The plain JSON key "name" lands in `vipLevelName`.
     */
    @SerializedName("name")
    private String vipLevelName;

    @SerializedName("user_opens")
    private List<ThirdLoginEntity> thirdLoginEntities;


    public Identity getIdentity() {
        return identity;
    }

    /**
     * Returned as stored; null when "user_opens" is absent.
     */
    public List<ThirdLoginEntity> getThirdLoginEntities() {
        return thirdLoginEntities;
    }

    public String getVipLevelName() {
        return vipLevelName;
    }

    public boolean isMaliciousRefundsUser() {
        return maliciousRefundsUser;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setMaliciousRefundsUser(boolean maliciousRefundsUser) {
        this.maliciousRefundsUser = maliciousRefundsUser;
    }

    public void setThirdLoginEntities(List<ThirdLoginEntity> thirdLoginEntities) {
        this.thirdLoginEntities = thirdLoginEntities;
    }

    public void setVipLevelName(String vipLevelName) {
        this.vipLevelName = vipLevelName;
    }

    public static class Identity{
        // 实名审核状态
        @SerializedName("is_audit")
        private int isAudit;

        @SerializedName("real_name")
        private String realName;

        /**
         * `isAudit` is 0 when "is_audit" is absent.
         */
        public int getIsAudit() {
            return isAudit;
        }

        public String getRealName() {
            return realName;
        }

        public void setIsAudit(int isAudit) {
            this.isAudit = isAudit;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
