/*
 * Holds one countdown reward task as plain data: task ids, a start string, a length in seconds, a
 * double-reward flag with its id, and a reward amount. All of these are set and read through
 * unchecked accessors.
 */
package com.zalvolia.gdmouse.been;

public class CountdownRedbag {

    private String taskId;
    /**
     * Kept as a String and never parsed here, so any link between it and totalSeconds is left to
     * callers.
     */
    private String taskStart;
    private int totalSeconds;
    private boolean doubleAllow;
    private String doubleUnionId;
    /**
     * Stored independently of taskId; nothing here relates the two.
     */
    private String lastTaskId;
    /**
     * A double, so decimal amounts such as 0.1 are held only approximately.
     */
    private double rewardAmount;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStart() {
        return taskStart;
    }

    public void setTaskStart(String taskStart) {
        this.taskStart = taskStart;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public boolean isDoubleAllow() {
        return doubleAllow;
    }

    public void setDoubleAllow(boolean doubleAllow) {
        this.doubleAllow = doubleAllow;
    }

    public String getDoubleUnionId() {
        return doubleUnionId;
    }

    public void setDoubleUnionId(String doubleUnionId) {
        this.doubleUnionId = doubleUnionId;
    }

    public String getLastTaskId() {
        return lastTaskId;
    }

    public void setLastTaskId(String lastTaskId) {
        this.lastTaskId = lastTaskId;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
