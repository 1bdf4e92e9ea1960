// Stand-in for Pangle's reward item: keeps the name and amount it is given.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    public String rewardName;
    public int rewardAmount;

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
