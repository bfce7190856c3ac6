/*
 * Holds one notice message in a single language, with its title, body, read flag and two time
 * strings, and is Serializable so it can be stored or passed as a whole. getTime chooses which
 * time string to show. NoticeListBean.getMsg overwrites isRead and pushData on the instance it
 * selects, so getTime then sees the list-level pushData.
 */
package io.lorravan.contract.common.bean.all;

import android.text.TextUtils;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    private int contentType;
    private String createdDate;
    private String isRead;
    /**
     * NoticeListBean and NoticePushBean match this case-insensitively when picking a translation.
     * They call equalsIgnoreCase on it directly, so it must not be null there.
     */
    private String language;
    private String messageContent;
    private long mpId;
    private String pushData;
    private String subtitle;
    private String title;

    public int getContentType() {
        return this.contentType;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMessageContent() {
        return this.messageContent;
    }

    public long getMpId() {
        return this.mpId;
    }

    public String getPushData() {
        return this.pushData;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Returns pushData unless it is null, empty, or the literal text "null", in which case
     * createdDate is returned. For example, pushData "null" yields createdDate, while any other
     * nonempty value, even a space, is returned unchanged.
     */
    public String getTime() {
        if (TextUtils.isEmpty(pushData) || (!TextUtils.isEmpty(pushData) && pushData.equals("null"))) {
            return createdDate;
        }
        return pushData;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMpId(long mpId) {
        this.mpId = mpId;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists every field except pushData.
     */
    @Override
    public String toString() {
        return "NoticeBean{" +
                "mpId=" + mpId +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", language='" + language + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", contentType=" + contentType +
                ", isRead='" + isRead + '\'' +
                ", createdDate='" + createdDate + '\'' +
                '}';
    }
}
