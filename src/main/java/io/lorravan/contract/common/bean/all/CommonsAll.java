/*
 * Holds a single nested AppVersion record whose five String fields are filled and read only
 * through plain getters and setters, with no checks and no values derived from one another.
 */
package io.lorravan.contract.common.bean.all;

public class CommonsAll {
    /**
     * Stays null until setAppVersion is called, so callers must null-check getAppVersion before
     * reading any of its fields.
     */
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public static class AppVersion {
        private String updateType;
        private String upgradeContent;
        private String upgradeUrl;
        /**
         * Kept as a String, so plain string comparison puts "10" before "9"; numeric ordering
         * needs the caller to parse it first.
         */
        private String upgradeVersionCode;
        private String upgradeVersionName;

        public String getUpdateType() {
            return updateType;
        }

        public String getUpgradeContent() {
            return upgradeContent;
        }

        public String getUpgradeUrl() {
            return upgradeUrl;
        }

        public String getUpgradeVersionCode() {
            return upgradeVersionCode;
        }

        public String getUpgradeVersionName() {
            return upgradeVersionName;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public void setUpgradeContent(String upgradeContent) {
            this.upgradeContent = upgradeContent;
        }

        public void setUpgradeUrl(String upgradeUrl) {
            this.upgradeUrl = upgradeUrl;
        }

        public void setUpgradeVersionCode(String upgradeVersionCode) {
            this.upgradeVersionCode = upgradeVersionCode;
        }

        public void setUpgradeVersionName(String upgradeVersionName) {
            this.upgradeVersionName = upgradeVersionName;
        }
    }
}
