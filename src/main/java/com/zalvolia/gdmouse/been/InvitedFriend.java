/*
 * Holds one user record as plain data: ids, invite data, wallet and coin counts, level, sign-in
 * state, view counters and profile fields. Each of the 27 fields has a setter and a getter that
 * store and return it unchanged, with no checks and no field computed from another. The setters
 * come first, and the getters follow in the same order.
 */
package com.zalvolia.gdmouse.been;

public class InvitedFriend {

    private String userId;
    private String inviteCode;
    /**
     * A double, so decimal amounts are held only approximately, and no check keeps the value from
     * going negative.
     */
    private double wallet;
    private int loginDays;
    /**
     * Separate from goldCoin; setting either one never changes the other.
     */
    private int gatherGoldCoin;
    private String teamId;
    /**
     * Set apart from inviteUserNickname, so nothing keeps the nickname in step with this id.
     */
    private String inviteUserId;
    private String userImei;
    /**
     * Likewise independent of levelName; the object does not keep the two consistent.
     */
    private String levelId;
    private String levelName;
    /**
     * A plain stored count, not derived from any list held here.
     */
    private int inviteNum;
    private String nickname;
    private String wechatOpenId;
    private String wechatUnionId;
    private String wechatName;
    private String avatar;
    /**
     * Kept as a String and never parsed in this class.
     */
    private String createAt;
    private String inviteUserNickname;
    /**
     * totalViews, allowViews and withdrawalViews are three independent ints; no relation between
     * them is checked here.
     */
    private int totalViews;
    private int allowViews;
    private int withdrawalViews;
    /**
     * Defaults to false until set, and is read through isWithdrawalState rather than a
     * get-prefixed method.
     */
    private boolean withdrawalState;
    private int goldCoin;
    /**
     * A double with no range enforced, so it holds whatever value the setter last received.
     */
    private double upgradeProgress;
    private int mammons;
    /**
     * Stored separately from signIn; setting signIn to true does not change this day count.
     */
    private int signInDays;
    private boolean signIn;

    /**
     * Each setter stores its argument as given, and String setters accept null.
     */
    public void setUpgradeProgress(double upgradeProgress) {
        this.upgradeProgress = upgradeProgress;
    }

    public void setMammons(int mammons) {
        this.mammons = mammons;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public void setGatherGoldCoin(int gatherGoldCoin) {
        this.gatherGoldCoin = gatherGoldCoin;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }

    public void setWithdrawalViews(int withdrawalViews) {
        this.withdrawalViews = withdrawalViews;
    }

    public void setWallet(double wallet) {
        this.wallet = wallet;
    }

    public void setAllowViews(int allowViews) {
        this.allowViews = allowViews;
    }

    public void setWithdrawalState(boolean withdrawalState) {
        this.withdrawalState = withdrawalState;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setUserImei(String userImei) {
        this.userImei = userImei;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setInviteUserNickname(String inviteUserNickname) {
        this.inviteUserNickname = inviteUserNickname;
    }

    public void setTotalViews(int totalViews) {
        this.totalViews = totalViews;
    }

    /**
     * Unset fields read back as null for strings, 0 for numbers and false for booleans.
     */
    public double getUpgradeProgress() {
        return upgradeProgress;
    }

    public int getMammons() {
        return mammons;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public String getWechatName() {
        return wechatName;
    }

    public int getGatherGoldCoin() {
        return gatherGoldCoin;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public int getWithdrawalViews() {
        return withdrawalViews;
    }

    public double getWallet() {
        return wallet;
    }

    public int getAllowViews() {
        return allowViews;
    }

    public boolean isWithdrawalState() {
        return withdrawalState;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getUserImei() {
        return userImei;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getInviteUserNickname() {
        return inviteUserNickname;
    }

    public int getTotalViews() {
        return totalViews;
    }
}
