/**
 * Stand-in for the ironSource SDK's placement (not served here): the reward a rewarded video
 * grants.
 */
package com.ironsource.mediationsdk.model;

/**
 * The ironSource Placement also has getPlacementName; this stub keeps only the reward name and
 * amount.
 */
public class Placement {

    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "Placement{rewardName=" + rewardName + ", rewardAmount=" + rewardAmount + "}";
    }
}
