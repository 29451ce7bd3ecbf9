/*
 * Holds the role's identity and server under snake_case JSON keys for Gson. Setters fill it, and
 * toString writes it as JSON without HTML escaping and without the fields left null.
 */
package com.velvonex.sdk.entity;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The game role the player is on, sent as the "role" section of a request.
 */
public class RoleEntity implements Serializable {

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("role_level")
    private String roleLevel;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    /**
     * Has a setter but no getter; Gson still writes it as role_account_id because it reads fields
     * directly.
     */
    @SerializedName("role_account_id")
    private String roleAccountId;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleAccountId(String roleAccountId) {
        this.roleAccountId = roleAccountId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // For example, a role with only roleId 1001 and serverId s1 set prints the JSON keys
        // role_id and server_id and nothing else.
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
