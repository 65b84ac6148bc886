/*
 * Read-only team summary: two counts, a list of disciples and one master, each nested type
 * exposing only string getters. getDisciples and getMaster return the fields as stored, so a
 * caller sees null for either one that was never set.
 */
package com.zalvolia.gdmouse.been;

import java.util.List;

/**
 * 我的团队：今日新增、总人数、徒弟列表和师傅。
 */
public class TeamInfo {

    private int today;
    private int totals;
    /**
     * Each element also serves as an item of the paged disciple list, so changing DisciplesEntity
     * affects both uses.
     */
    private List<DisciplesEntity> disciples;
    private MasterEntity master;

    public int getToday() {
        return today;
    }

    public int getTotals() {
        return totals;
    }

    public List<DisciplesEntity> getDisciples() {
        return disciples;
    }

    public MasterEntity getMaster() {
        return master;
    }

    /**
     * 徒弟（也是徒弟分页列表的元素）
     */
    public static class DisciplesEntity {

        private String avatar;
        private String nickname;
        private String levelName;
        private String wechatUsername;
        private String stageName;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getWechatUsername() {
            return wechatUsername;
        }

        public String getStageName() {
            return stageName;
        }
    }

    /**
     * 师傅，nickname 为空表示没有师傅
     */
    public static class MasterEntity {

        private String nickname;
        private String avatar;
        private String wechatUsername;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getWechatUsername() {
            return wechatUsername;
        }
    }
}
