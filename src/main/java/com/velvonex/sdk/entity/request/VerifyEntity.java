/*
 * Three strings that Gson writes as api_action, way and code; only api_action has a JSON key that
 * differs from its field name. Each stays null until its own setter runs, so a request carries
 * only the parts its caller set.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * A verification step: the action it is for ("register", "forgetPassword", "bind", "create",
 * "giftEmail"), the way the code travels ("email") and the code itself.
 */
public class VerifyEntity {

    @SerializedName("api_action")
    private String apiAction;

    private String way;

    private String code;

    public void setApiAction(String apiAction) {
        this.apiAction = apiAction;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWay(String way) {
        this.way = way;
    }
}
