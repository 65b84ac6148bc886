/*
 * Read-only result with two double amounts; a field that is never set reads 0.0.
 */
package com.zalvolia.gdmouse.been;

/**
 * 闯关提现结果：withdraw 为提现金额，amount 为红包金额。
 */
public class StormPassRetard {

    private double withdraw;
    private double amount;

    public double getWithdraw() {
        return withdraw;
    }

    public double getAmount() {
        return amount;
    }
}
