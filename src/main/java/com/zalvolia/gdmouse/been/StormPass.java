/*
 * Holds one stage record as plain data: ints for disciple level and count, days, state, invite,
 * value, views and two multiples, plus a double awardWithdraw and the strings name, stageId and
 * discipleProgress. Accessors store and return values unchanged, with no checks or derived fields.
 */
package com.zalvolia.gdmouse.been;

public class StormPass {

    private int discipleLevel;
    private int discipleNum;
    /**
     * A double, so decimal amounts are held only approximately.
     */
    private double awardWithdraw;
    private String name;
    private int days;
    /**
     * The class defines no named values for this int; it is stored as given.
     */
    private int state;
    private int invite;
    private int value;
    /**
     * awardAmountMinMultiple and awardAmountMaxMultiple are set separately, so nothing here keeps
     * the minimum at or below the maximum.
     */
    private int awardAmountMinMultiple;
    private int views;
    private int awardAmountMaxMultiple;
    private String stageId;
    /**
     * Unlike the numeric disciple fields, this is a String and is not computed from discipleLevel
     * or discipleNum. Its accessors sit apart, at the end of the class after the other getters.
     */
    private String discipleProgress;

    public void setDiscipleLevel(int discipleLevel) {
        this.discipleLevel = discipleLevel;
    }

    public void setDiscipleNum(int discipleNum) {
        this.discipleNum = discipleNum;
    }

    public void setAwardWithdraw(double awardWithdraw) {
        this.awardWithdraw = awardWithdraw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setAwardAmountMinMultiple(int awardAmountMinMultiple) {
        this.awardAmountMinMultiple = awardAmountMinMultiple;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setAwardAmountMaxMultiple(int awardAmountMaxMultiple) {
        this.awardAmountMaxMultiple = awardAmountMaxMultiple;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public int getDiscipleLevel() {
        return discipleLevel;
    }

    public int getDiscipleNum() {
        return discipleNum;
    }

    public double getAwardWithdraw() {
        return awardWithdraw;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getState() {
        return state;
    }

    public int getInvite() {
        return invite;
    }

    public int getValue() {
        return value;
    }

    public int getAwardAmountMinMultiple() {
        return awardAmountMinMultiple;
    }

    public int getViews() {
        return views;
    }

    public int getAwardAmountMaxMultiple() {
        return awardAmountMaxMultiple;
    }

    public String getStageId() {
        return stageId;
    }

    public String getDiscipleProgress() {
        return discipleProgress;
    }

    public void setDiscipleProgress(String discipleProgress) {
        this.discipleProgress = discipleProgress;
    }
}
