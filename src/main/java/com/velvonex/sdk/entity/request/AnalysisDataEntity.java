/*
 * Two string fields that Gson writes under the keys event_name and af_id; the event name is fixed
 * by the constructor, and the id stays null until setAfId is called.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * A statistics event sent to the SDK server's log, with the AppsFlyer id of the device.
 */
public class AnalysisDataEntity {

    @SerializedName("event_name")
    private String eventName;

    @SerializedName("af_id")
    private String afId;

    public AnalysisDataEntity(String eventName) {
        this.eventName = eventName;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }
}
