/*
 * Holds content, downloadUrl and newVersion Strings, int id, forceUpdate and platform values and
 * two long dates, each exposed through plain accessors with no checks or conversions.
 */
package io.lorravan.contract.common.bean.all;

public class LorravanVersion {
    private String content;
    private long createdDate;
    private String downloadUrl;
    /**
     * An int rather than a boolean, so any value can be stored; the bean gives no meaning to 0 or
     * 1.
     */
    private int forceUpdate;
    private int id;
    /**
     * A String, so comparing versions by string order puts "1.10" before "1.9".
     */
    private String newVersion;
    private int platform;
    private long updatedDate;

    public String getContent() {
        return content;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getId() {
        return id;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }
}
