/*
 * Read-only list of recent membership records. Each record holds an avatar URL, user name, minutes
 * text and package name.
 */
package com.quaronia.finevideo.mvp.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近开通会员的记录（跑马灯）
 */
public class RecentVipRecordResponse {
    /**
     * Starts as an empty list, so getLamps is non-null unless deserialization writes null into the
     * field.
     */
    private List<LampsBean> lamps = new ArrayList<>();

    public List<LampsBean> getLamps() {
        return lamps;
    }

    public static class LampsBean {
        private String userHeadUrl;
        private String userName;
        private String timeMinutes;
        private String vipPackage;

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getTimeMinutes() {
            return timeMinutes;
        }

        public String getVipPackage() {
            return vipPackage;
        }
    }
}
