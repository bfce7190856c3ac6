/*
 * Holder for one home banner that also feeds the marquee view through IMarqueeItem, so a single
 * list can drive both the image banner and the scrolling text line.
 */
package io.lorravan.contract.common.bean.all;

import com.sunfusheng.marqueeview.IMarqueeItem;

/**
 * One home banner/notice from v1/aux/cms/banner-notices/home/banners: the image shown in the
 * banner, the page it opens, and its summary (the page title, also the marquee line).
 */
public class LorravanBanner implements IMarqueeItem {
    private String mobileImageUrl;
    private String redirectUrl;
    private String summary;

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public void setMobileImageUrl(String mobileImageUrl) {
        this.mobileImageUrl = mobileImageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public CharSequence marqueeMessage() {
        // The empty fallback means the marquee never receives null from a banner that has no
        // summary.
        return summary == null ? "" : summary;
    }
}
