/*
 * Read-only welfare task: icon, name and description strings, the int redirect type that picks the
 * destination, and a boolean state flag.
 */
package com.zalvolia.gdmouse.been;

/**
 * 福利任务：welfareRedirectType 0 三餐领金币，1 看视频，2 去打工，3 签到，4 邀请。
 */
public class Welfare {

    private String welfareIcon;
    private String welfareName;
    private String welfareDescription;
    private int welfareRedirectType;
    private boolean welfareState;

    public String getWelfareIcon() {
        return welfareIcon;
    }

    public String getWelfareName() {
        return welfareName;
    }

    public String getWelfareDescription() {
        return welfareDescription;
    }

    public int getWelfareRedirectType() {
        return welfareRedirectType;
    }

    public boolean isWelfareState() {
        return welfareState;
    }
}
