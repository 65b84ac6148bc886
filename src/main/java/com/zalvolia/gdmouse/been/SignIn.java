/*
 * Holds a sign-in result as plain data: a double amount, an int goldCoin and an int signInDays,
 * set and read unchanged.
 */
package com.zalvolia.gdmouse.been;

public class SignIn {
    private double amount;
    private int goldCoin;
    /**
     * Not derived from any date; it holds only what the setter last stored.
     */
    private int signInDays;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }
}
