/*
 * Holds the newest app build in a nested DataBean: its version code, name, address string and
 * size, the lowest code still allowed, release notes as separate strings, a store-redirect flag
 * and a menu setting kept as a raw string.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply describing the newest app version.
 */
public class GetLastAppResponse extends BaseResponse {

    public DataBean data;

    public GetLastAppResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * apkId is the version code; below minSupport the update is forced.
     */
    public static class DataBean implements JsonBean {

        private int apkId;
        private String apkName;
        private String apkUrl;
        /**
         * A long rather than an int, so a size above 2147483647 still fits.
         */
        private long apkSize;
        /**
         * Worked case: with apkId 120 and minSupport 100, an installed code of 95 is below
         * minSupport and must update, while 105 may skip it; an unset minSupport defaults to 0 and
         * forces no one.
         */
        private int minSupport;
        /**
         * One string per note line, in the order received; null until set.
         */
        private List<String> releaseNote;
        /**
         * Public unlike its neighbours, so it can be set directly as well as through
         * setShouldJumpToPlaystore; defaults to false.
         */
        public boolean shouldJumpToPlaystore;
        /**
         * Kept as a plain string; nothing in this class parses it.
         */
        private String customizedMenu;

        public DataBean() {
        }

        public int getApkId() {
            return apkId;
        }

        public void setApkId(int apkId) {
            this.apkId = apkId;
        }

        public String getApkName() {
            return apkName;
        }

        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public long getApkSize() {
            return apkSize;
        }

        public void setApkSize(long apkSize) {
            this.apkSize = apkSize;
        }

        public int getMinSupport() {
            return minSupport;
        }

        public void setMinSupport(int minSupport) {
            this.minSupport = minSupport;
        }

        public List<String> getReleaseNote() {
            return releaseNote;
        }

        public void setReleaseNote(List<String> releaseNote) {
            this.releaseNote = releaseNote;
        }

        public boolean isShouldJumpToPlaystore() {
            return shouldJumpToPlaystore;
        }

        public void setShouldJumpToPlaystore(boolean shouldJumpToPlaystore) {
            this.shouldJumpToPlaystore = shouldJumpToPlaystore;
        }

        public String getCustomizedMenu() {
            return customizedMenu;
        }

        public void setCustomizedMenu(String customizedMenu) {
            this.customizedMenu = customizedMenu;
        }
    }
}
