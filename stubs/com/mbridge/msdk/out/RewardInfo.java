// Stand-in for Mintegral's reward info: keeps the fields it is given.
package com.mbridge.msdk.out;

public class RewardInfo {
    public int rewardAmount;
    public String rewardName;
    public boolean completeView;

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
