/*
 * Groups the translations of one notice and resolves which one to show. getMsg asks CommonRegistry
 * for the app's mapped language code, looks it up with getNoticeByLanguage, then falls back
 * through fixed codes and finally the first entry. It then stamps this list's isRead and pushData
 * onto the chosen NoticeBean, so that bean's getTime reflects the list-level value.
 */
package io.lorravan.contract.common.bean.all;

import io.lorravan.contract.common.CommonRegistry;

import java.util.ArrayList;

public class NoticeListBean {
    private long id;
    private String isRead;
    private String level;
    private ArrayList<NoticeBean> messagePushContentList;
    private int messageType;
    private String pushData;

    public long getId() {
        return this.id;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public String getLevel() {
        return this.level;
    }

    public ArrayList<NoticeBean> getMessagePushContentList() {
        return this.messagePushContentList;
    }

    public int getMessageType() {
        return this.messageType;
    }

    /**
     * Order of preference is the current language, then "en-us", "zh-cn", "ko-kr", and finally
     * index 0. For example, with entries for ko-kr and en-us and a current language that has no
     * entry, en-us wins. Returns null only when the list is null or empty.
     */
    public NoticeBean getMsg() {
        String language = CommonRegistry.instance.getCommonInterface().mapLanguage(CommonRegistry.instance.getCommonInterface().getLanguageCode());
        NoticeBean bean = getNoticeByLanguage(language);
        if (bean == null) {
            bean = getNoticeByLanguage("en-us");
        }
        if (bean == null) {
            bean = getNoticeByLanguage("zh-cn");
        }
        if (bean == null) {
            bean = getNoticeByLanguage("ko-kr");
        }
        if (bean == null && this.messagePushContentList != null && this.messagePushContentList.size() > 0) {
            bean = this.messagePushContentList.get(0);
        }
        if (bean != null) {
            // The list's own entry is modified, replacing whatever it held, so every later reader
            // of that NoticeBean sees these values.
            bean.setIsRead(this.isRead);
            bean.setPushData(this.pushData);
        }
        return bean;
    }

    /**
     * Scans linearly and returns the first entry whose language equals the argument ignoring case,
     * so "EN-US" matches "en-us". Returns null when nothing matches or the list is null or empty,
     * and a null argument never matches.
     */
    public NoticeBean getNoticeByLanguage(String language) {
        if (this.messagePushContentList != null && this.messagePushContentList.size() > 0) {
            for (int i = 0; i < this.messagePushContentList.size(); i++) {
                if (((NoticeBean) this.messagePushContentList.get(i)).getLanguage().equalsIgnoreCase(language)) {
                    return (NoticeBean) this.messagePushContentList.get(i);
                }
            }
        }
        return null;
    }

    public String getPushData() {
        return this.pushData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessagePushContentList(ArrayList<NoticeBean> messagePushContentList) {
        this.messagePushContentList = messagePushContentList;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }
}
