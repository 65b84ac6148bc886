/*
 * Read-only work task: id, name, icon, duration in seconds, and two reward fields. rewardType
 * decides whether the gold coin count or the maximum cash amount applies.
 */
package com.zalvolia.gdmouse.been;

/**
 * 打工任务：rewardType 为 1 时奖励金币，否则奖励现金。
 */
public class WorkTask {

    private String taskId;
    private String name;
    private String icon;
    private int seconds;
    private int rewardType;
    private int rewardGoldCoin;
    private double rewardMaxAmount;

    public String getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardGoldCoin() {
        return rewardGoldCoin;
    }

    public double getRewardMaxAmount() {
        return rewardMaxAmount;
    }
}
