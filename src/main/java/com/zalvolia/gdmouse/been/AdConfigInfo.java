/*
 * Carries one ad configuration as plain data: a value, a percent and a name, plus a list of
 * advertiser entries held in the inner AdvertisersEntity. Setters store values and getters return
 * them unchanged; nothing is checked or computed.
 */
package com.zalvolia.gdmouse.been;

import java.util.List;

public class AdConfigInfo {

    private int value;
    private int percent;
    private String name;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show through
     * this object; it stays null until setAdvertisers runs.
     */
    private List<AdvertisersEntity> advertisers;

    public void setValue(int value) {
        this.value = value;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdvertisers(List<AdvertisersEntity> advertisers) {
        this.advertisers = advertisers;
    }

    public int getValue() {
        return value;
    }

    public int getPercent() {
        return percent;
    }

    public String getName() {
        return name;
    }

    public List<AdvertisersEntity> getAdvertisers() {
        return advertisers;
    }

    /**
     * As a non-static inner class, an entry can only be created through an existing AdConfigInfo
     * instance. Nothing here checks what the entries' proportion values add up to.
     */
    public class AdvertisersEntity {

        private String code;
        private int proportion;
        private String name;
        private int value;

        public void setCode(String code) {
            this.code = code;
        }

        public void setProportion(int proportion) {
            this.proportion = proportion;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public int getProportion() {
            return proportion;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
