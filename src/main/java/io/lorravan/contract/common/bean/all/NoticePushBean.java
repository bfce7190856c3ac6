/*
 * Carries a pushed notice's level and its translations, and picks one by the same preference order
 * as NoticeListBean: the current mapped language, then "en-us", "zh-cn", "ko-kr", then the first
 * entry. Unlike NoticeListBean, it leaves the chosen NoticeBean unchanged.
 */
package io.lorravan.contract.common.bean.all;

import io.lorravan.contract.common.CommonRegistry;

import java.util.ArrayList;

public class NoticePushBean {
    private String level;
    private ArrayList<NoticeBean> messagePushContentList;

    public String getLevel() {
        return this.level;
    }

    /**
     * Returns null only when the list is null or empty. When no language matches, the first entry
     * is returned directly.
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
            return this.messagePushContentList.get(0);
        }
        return bean;
    }

    /**
     * Returns the case-insensitive first match in list order. Each entry's language must be
     * non-null because equalsIgnoreCase is called on it.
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

    public void setLevel(String level) {
        this.level = level;
    }
}
