/*
 * Plain holder for the open-screen ad, with setters and getters only. status is a String, so the
 * show check must compare text with equals against "1". A null status never equals "1", so an ad
 * with no status is not shown.
 */
package io.lorravan.contract.common.bean.all;

/**
 * The open-screen advertisement (v1/aux/cms/banner-notices/home/getOpenScreenAdvertisementlist):
 * shown when status is "1"; the image, and the page (title, link) a tap opens.
 */
public class AdBean {
    private String status;
    private String originalImageUrl;
    private String link;
    private String title;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
