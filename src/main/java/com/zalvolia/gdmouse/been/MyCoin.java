/*
 * Holds a coin count, an amount, a log id and a double flag, all supplied at construction and
 * changeable afterwards through setters.
 */
package com.zalvolia.gdmouse.been;

public class MyCoin {
    /**
     * These three fields have no access modifier, so any class in this package can read or write
     * them directly; only doubleAllow is private.
     */
    int coinCount;
    double amount;
    String logId;
    private boolean doubleAllow;

    /**
     * This is the only constructor, so there is no no-arg form and each MyCoin needs all four
     * values.
     */
    public MyCoin(int coinCount, double amount, String logId, boolean doubleAllow) {
        this.coinCount = coinCount;
        this.amount = amount;
        this.logId = logId;
        this.doubleAllow = doubleAllow;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public  int getCoinCount() {
        return coinCount;
    }

    public  void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public  double getAmount() {
        return amount;
    }

    public  void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isDoubleAllow() {
        return doubleAllow;
    }

    public void setDoubleAllow(boolean doubleAllow) {
        this.doubleAllow = doubleAllow;
    }
}
