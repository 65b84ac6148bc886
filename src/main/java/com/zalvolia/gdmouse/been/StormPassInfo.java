/*
 * Read-only set of three progress counts; as int fields they read 0 when never set.
 */
package com.zalvolia.gdmouse.been;

/**
 * 闯关进度：看视频数、登录天数、邀请人数。
 */
public class StormPassInfo {

    private int views;
    private int loginDays;
    private int invite;

    public int getViews() {
        return views;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public int getInvite() {
        return invite;
    }
}
