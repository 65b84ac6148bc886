/*
 * Holds one usage record as plain data: ids for the use, the user and the mammon, an int type, two
 * timestamp strings, two second counts, and a nickname and avatar. All of these are set and read
 * through unchecked accessors.
 */
package com.zalvolia.gdmouse.been;

public class MakingUser {

    private int usedTimeSeconds;
    /**
     * The class defines no named values for this int; it is stored as given.
     */
    private int type;
    /**
     * usedAt and usedCompleteAt are Strings that are never parsed here. usedTimeSeconds and
     * usedMammonSeconds are not computed from them and may disagree with them.
     */
    private String usedAt;
    private String usedUserId;
    private String usedMammonId;
    private int usedMammonSeconds;
    private String usedId;
    private String nickname;
    private String avatar;
    private String usedCompleteAt;

    /**
     * Setters come before getters, both in the same order, which differs from the field order.
     */
    public void setUsedId(String usedId) {
        this.usedId = usedId;
    }

    public void setUsedMammonSeconds(int usedMammonSeconds) {
        this.usedMammonSeconds = usedMammonSeconds;
    }

    public void setUsedMammonId(String usedMammonId) {
        this.usedMammonId = usedMammonId;
    }

    public void setUsedUserId(String usedUserId) {
        this.usedUserId = usedUserId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsedAt(String usedAt) {
        this.usedAt = usedAt;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUsedTimeSeconds(int usedTimeSeconds) {
        this.usedTimeSeconds = usedTimeSeconds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsedCompleteAt(String usedCompleteAt) {
        this.usedCompleteAt = usedCompleteAt;
    }

    public String getUsedId() {
        return usedId;
    }

    public int getUsedMammonSeconds() {
        return usedMammonSeconds;
    }

    public String getUsedMammonId() {
        return usedMammonId;
    }

    public String getUsedUserId() {
        return usedUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsedAt() {
        return usedAt;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUsedTimeSeconds() {
        return usedTimeSeconds;
    }

    public int getType() {
        return type;
    }

    public String getUsedCompleteAt() {
        return usedCompleteAt;
    }
}
