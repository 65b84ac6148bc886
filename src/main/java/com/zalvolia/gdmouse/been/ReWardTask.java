/*
 * Holds a reward result as plain data: a double amount, an int goldCoin and a doubleAllow flag,
 * all stored by unchecked setters.
 */
package com.zalvolia.gdmouse.been;

public class ReWardTask {

    private double amount;
    private int goldCoin;
    /**
     * Stays false until setDoubleAllow is called, since no constructor sets it.
     */
    private boolean doubleAllow;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public double getAmount() {
        return amount;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public boolean isDoubleAllow() {
        return doubleAllow;
    }

    public void setDoubleAllow(boolean doubleAllow) {
        this.doubleAllow = doubleAllow;
    }
}
