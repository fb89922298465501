/*
 * Read-only version-check result. It holds an update flag and a nested Config with download URL,
 * version name, size text, force-update code and APK MD5.
 */
package com.quaronia.finevideo.mvp.model.bean;

/**
 * 版本检查结果
 */
public class CheckVersionResponse {
    /**
     * A Java boolean field, so it reads false unless set.
     */
    private boolean updateFlag;
    private Config config;

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public Config getConfig() {
        return config;
    }

    /** 新版本信息 */
    public static class Config {
        private String downUrl;
        private String versionName;
        private String size;

        public String getDownUrl() {
            return downUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getSize() {
            return size;
        }

        /**
         * An int code rather than a boolean; its values are not interpreted here.
         */
        private int forceUpdate;
        private String apkMd5;

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getApkMd5() {
            return apkMd5;
        }
    }
}
