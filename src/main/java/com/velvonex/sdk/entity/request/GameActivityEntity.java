/*
 * Two string ids that Gson writes under game_activity_id and task_id. Each one stays null until
 * its own setter runs, so one can be set without the other.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * A game activity and the task of it that was completed.
 */
public class GameActivityEntity {

    @SerializedName("game_activity_id")
    private String gameActivityId;

    @SerializedName("task_id")
    private String taskId;

    public void setGameActivityId(String gameActivityId) {
        this.gameActivityId = gameActivityId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
