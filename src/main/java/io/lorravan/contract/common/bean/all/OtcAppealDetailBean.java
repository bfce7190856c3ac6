/*
 * Holds one appeal record with an id, the current appeal user, a creation time, a reason and an
 * image URL string, exposed through plain getters and setters with no checks.
 */
package io.lorravan.contract.common.bean.all;

public class OtcAppealDetailBean {
    private String  id;
    private String currentAppealUser;
    /**
     * This is a primitive long, so it reads 0 rather than null when it was never set.
     */
    private long createdDate;
    private String  appealReason;
    private String  imagesUrls;

    public String getAppealReason() {
        return appealReason;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getCurrentAppealUser() {
        return currentAppealUser;
    }

    public String getId() {
        return id;
    }

    public String getImagesUrls() {
        return imagesUrls;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrentAppealUser(String currentAppealUser) {
        this.currentAppealUser = currentAppealUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagesUrls(String imagesUrls) {
        this.imagesUrls = imagesUrls;
    }
}
