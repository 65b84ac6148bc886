/*
 * Read-only latest-version record: an int to compare, a force-update flag, the download URL, a
 * display name string and the change log text.
 */
package com.zalvolia.gdmouse.been;

/**
 * 最新版本：versionValue 与本地 versionCode 比较，versionCode 为版本名称。
 */
public class Version {

    private int versionValue;
    private boolean forceUpdate;
    private String downloadUrl;
    private String versionCode;
    private String versionLog;

    public int getVersionValue() {
        return versionValue;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionLog() {
        return versionLog;
    }
}
