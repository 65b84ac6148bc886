/*
 * Read-only withdraw rule: its id, the login-day requirement, an amount kept as a display string,
 * a boolean condition flag and a required video count.
 */
package com.zalvolia.gdmouse.been;

/**
 * 提现规则：loginNum 0 无门槛，1 快速提现，其它为连续登录天数。
 */
public class WithdrawalRule {

    private int ruleId;
    private int loginNum;
    private String amountStr;
    private boolean condition;
    private int views;

    public int getRuleId() {
        return ruleId;
    }

    public int getLoginNum() {
        return loginNum;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public boolean isCondition() {
        return condition;
    }

    public int getViews() {
        return views;
    }
}
