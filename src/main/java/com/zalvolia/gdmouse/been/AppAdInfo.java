/*
 * Stores settings for seven ad kinds (draw, flow, screenshot, banner, display, video and
 * encourageVideo) as flat fields. Each kind has five fields: a name, an id, a code, and the ints
 * Operator and Probability. Each of the 35 fields has a plain getter and setter pair, and no field
 * is derived from another, so the kinds never affect each other. No constructor is declared, so
 * the default one leaves strings null and ints 0 until set.
 */
package com.zalvolia.gdmouse.been;

public class AppAdInfo {
    /**
     * Fields are not grouped by ad kind; besides drawAdsName, the draw kind has drawAdsId,
     * drawAdsCode, drawAdsProbability and drawAdsOperator, declared further down.
     */
    private String drawAdsName;
    /**
     * The flow kind's fields are flowAdsOperator, flowAdsProbability, flowAdsCode, flowAdsId and
     * flowadsName, spread through the list.
     */
    private int flowAdsOperator;
    /**
     * The screenshot kind's fields are screenshotAdsOperator, screenshotAdsName, screenshotAdsId,
     * screenshotAdsProbability and screenshotAdsCode.
     */
    private int screenshotAdsOperator;
    /**
     * The banner kind's fields are bannerAdsProbability, bannerAdsOperator, bannerAdsName,
     * bannerAdsCode and bannerAdsId.
     */
    private int bannerAdsProbability;
    /**
     * The display kind's fields are displayAdsOperator, displayAdsId, displayAdsName,
     * displayAdsProbability and displayAdsCode.
     */
    private int displayAdsOperator;
    private String displayAdsId;
    /**
     * The video kind's fields are videoAdsCode, videoAdsId, videoAdsOperator, videoAdsProbability
     * and videoAdsName. They are separate from the encourageVideo fields, even though those also
     * contain "VideoAds" in their names.
     */
    private String videoAdsCode;
    private String videoAdsId;
    private String drawAdsId;
    private String screenshotAdsName;
    private int bannerAdsOperator;
    /**
     * The encourageVideo kind's fields are encourageVideoAdsName, encourageVideoAdsCode,
     * encourageVideoAdsOperator, encourageVideoAdsId and encourageVideoAdsProbability.
     */
    private String encourageVideoAdsName;
    private String displayAdsName;
    /**
     * This name uses a lowercase a, unlike flowAdsCode and flowAdsId. Its accessors are
     * getFlowadsName and setFlowadsName, so a search for flowAdsName finds nothing.
     */
    private String flowadsName;
    private int videoAdsOperator;
    private int flowAdsProbability;
    private String encourageVideoAdsCode;
    private int drawAdsProbability;
    private int drawAdsOperator;
    private int encourageVideoAdsOperator;
    private String screenshotAdsId;
    private String bannerAdsName;
    private String drawAdsCode;
    private int displayAdsProbability;
    private String flowAdsCode;
    private String bannerAdsCode;
    private String encourageVideoAdsId;
    private int videoAdsProbability;
    private String bannerAdsId;
    private String videoAdsName;
    private String flowAdsId;
    private String displayAdsCode;
    private int screenshotAdsProbability;
    private String screenshotAdsCode;
    private int encourageVideoAdsProbability;

    public String getDrawAdsName() {
        return drawAdsName;
    }

    public void setDrawAdsName(String drawAdsName) {
        this.drawAdsName = drawAdsName;
    }

    public int getFlowAdsOperator() {
        return flowAdsOperator;
    }

    public void setFlowAdsOperator(int flowAdsOperator) {
        this.flowAdsOperator = flowAdsOperator;
    }

    public int getScreenshotAdsOperator() {
        return screenshotAdsOperator;
    }

    public void setScreenshotAdsOperator(int screenshotAdsOperator) {
        this.screenshotAdsOperator = screenshotAdsOperator;
    }

    public int getBannerAdsProbability() {
        return bannerAdsProbability;
    }

    /**
     * Like every int setter here, it keeps whatever value it is given, including negatives or
     * values above 100, because no range is enforced.
     */
    public void setBannerAdsProbability(int bannerAdsProbability) {
        this.bannerAdsProbability = bannerAdsProbability;
    }

    public int getDisplayAdsOperator() {
        return displayAdsOperator;
    }

    /**
     * The class defines no named values for the Operator ints; each is stored and returned exactly
     * as given.
     */
    public void setDisplayAdsOperator(int displayAdsOperator) {
        this.displayAdsOperator = displayAdsOperator;
    }

    /**
     * String getters return null for any field whose setter was never called, so reading a kind
     * that was never filled yields null ids, codes and names.
     */
    public String getDisplayAdsId() {
        return displayAdsId;
    }

    public void setDisplayAdsId(String displayAdsId) {
        this.displayAdsId = displayAdsId;
    }

    public String getVideoAdsCode() {
        return videoAdsCode;
    }

    public void setVideoAdsCode(String videoAdsCode) {
        this.videoAdsCode = videoAdsCode;
    }

    public String getVideoAdsId() {
        return videoAdsId;
    }

    public void setVideoAdsId(String videoAdsId) {
        this.videoAdsId = videoAdsId;
    }

    public String getDrawAdsId() {
        return drawAdsId;
    }

    public void setDrawAdsId(String drawAdsId) {
        this.drawAdsId = drawAdsId;
    }

    public String getScreenshotAdsName() {
        return screenshotAdsName;
    }

    public void setScreenshotAdsName(String screenshotAdsName) {
        this.screenshotAdsName = screenshotAdsName;
    }

    public int getBannerAdsOperator() {
        return bannerAdsOperator;
    }

    public void setBannerAdsOperator(int bannerAdsOperator) {
        this.bannerAdsOperator = bannerAdsOperator;
    }

    public String getEncourageVideoAdsName() {
        return encourageVideoAdsName;
    }

    public void setEncourageVideoAdsName(String encourageVideoAdsName) {
        this.encourageVideoAdsName = encourageVideoAdsName;
    }

    public String getDisplayAdsName() {
        return displayAdsName;
    }

    public void setDisplayAdsName(String displayAdsName) {
        this.displayAdsName = displayAdsName;
    }

    public String getFlowadsName() {
        return flowadsName;
    }

    public void setFlowadsName(String flowadsName) {
        this.flowadsName = flowadsName;
    }

    public int getVideoAdsOperator() {
        return videoAdsOperator;
    }

    public void setVideoAdsOperator(int videoAdsOperator) {
        this.videoAdsOperator = videoAdsOperator;
    }

    public int getFlowAdsProbability() {
        return flowAdsProbability;
    }

    public void setFlowAdsProbability(int flowAdsProbability) {
        this.flowAdsProbability = flowAdsProbability;
    }

    public String getEncourageVideoAdsCode() {
        return encourageVideoAdsCode;
    }

    public void setEncourageVideoAdsCode(String encourageVideoAdsCode) {
        this.encourageVideoAdsCode = encourageVideoAdsCode;
    }

    public int getDrawAdsProbability() {
        return drawAdsProbability;
    }

    public void setDrawAdsProbability(int drawAdsProbability) {
        this.drawAdsProbability = drawAdsProbability;
    }

    public int getDrawAdsOperator() {
        return drawAdsOperator;
    }

    public void setDrawAdsOperator(int drawAdsOperator) {
        this.drawAdsOperator = drawAdsOperator;
    }

    public int getEncourageVideoAdsOperator() {
        return encourageVideoAdsOperator;
    }

    public void setEncourageVideoAdsOperator(int encourageVideoAdsOperator) {
        this.encourageVideoAdsOperator = encourageVideoAdsOperator;
    }

    public String getScreenshotAdsId() {
        return screenshotAdsId;
    }

    public void setScreenshotAdsId(String screenshotAdsId) {
        this.screenshotAdsId = screenshotAdsId;
    }

    public String getBannerAdsName() {
        return bannerAdsName;
    }

    public void setBannerAdsName(String bannerAdsName) {
        this.bannerAdsName = bannerAdsName;
    }

    public String getDrawAdsCode() {
        return drawAdsCode;
    }

    public void setDrawAdsCode(String drawAdsCode) {
        this.drawAdsCode = drawAdsCode;
    }

    public int getDisplayAdsProbability() {
        return displayAdsProbability;
    }

    public void setDisplayAdsProbability(int displayAdsProbability) {
        this.displayAdsProbability = displayAdsProbability;
    }

    public String getFlowAdsCode() {
        return flowAdsCode;
    }

    public void setFlowAdsCode(String flowAdsCode) {
        this.flowAdsCode = flowAdsCode;
    }

    public String getBannerAdsCode() {
        return bannerAdsCode;
    }

    public void setBannerAdsCode(String bannerAdsCode) {
        this.bannerAdsCode = bannerAdsCode;
    }

    public String getEncourageVideoAdsId() {
        return encourageVideoAdsId;
    }

    public void setEncourageVideoAdsId(String encourageVideoAdsId) {
        this.encourageVideoAdsId = encourageVideoAdsId;
    }

    public int getVideoAdsProbability() {
        return videoAdsProbability;
    }

    public void setVideoAdsProbability(int videoAdsProbability) {
        this.videoAdsProbability = videoAdsProbability;
    }

    public String getBannerAdsId() {
        return bannerAdsId;
    }

    public void setBannerAdsId(String bannerAdsId) {
        this.bannerAdsId = bannerAdsId;
    }

    public String getVideoAdsName() {
        return videoAdsName;
    }

    public void setVideoAdsName(String videoAdsName) {
        this.videoAdsName = videoAdsName;
    }

    public String getFlowAdsId() {
        return flowAdsId;
    }

    public void setFlowAdsId(String flowAdsId) {
        this.flowAdsId = flowAdsId;
    }

    public String getDisplayAdsCode() {
        return displayAdsCode;
    }

    public void setDisplayAdsCode(String displayAdsCode) {
        this.displayAdsCode = displayAdsCode;
    }

    public int getScreenshotAdsProbability() {
        return screenshotAdsProbability;
    }

    public void setScreenshotAdsProbability(int screenshotAdsProbability) {
        this.screenshotAdsProbability = screenshotAdsProbability;
    }

    public String getScreenshotAdsCode() {
        return screenshotAdsCode;
    }

    public void setScreenshotAdsCode(String screenshotAdsCode) {
        this.screenshotAdsCode = screenshotAdsCode;
    }

    public int getEncourageVideoAdsProbability() {
        return encourageVideoAdsProbability;
    }

    /**
     * A setter changes only its own field: for example, setEncourageVideoAdsProbability leaves
     * videoAdsProbability as it was, despite the similar names.
     */
    public void setEncourageVideoAdsProbability(int encourageVideoAdsProbability) {
        this.encourageVideoAdsProbability = encourageVideoAdsProbability;
    }
}
