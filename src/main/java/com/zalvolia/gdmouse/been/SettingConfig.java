/*
 * Holds app setting values as ten String fields, each with a getter and setter that store and
 * return the value unchanged.
 */
package com.zalvolia.gdmouse.been;

/**
 * No constructor is declared, so every field is null until set, and getters return null for
 * anything never set.
 */
public class SettingConfig {
    private String background;
    private String appId;
    private String name;
    /**
     * downloadUrl, logo, background and qrcodeUrl are kept as raw strings; nothing here checks
     * that they are well-formed.
     */
    private String downloadUrl;
    private String description;
    private String logo;
    private String appKey;
    /**
     * Stored as a String that this class never compares or parses, so any version ordering is left
     * to callers.
     */
    private String newestVersion;
    /**
     * Kept as a String and never parsed in this class.
     */
    private String createAt;
    private String qrcodeUrl;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}
