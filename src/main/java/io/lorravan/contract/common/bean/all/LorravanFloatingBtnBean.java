/*
 * Holds an activity switch, a link URL, and a begin and an end time as plain fields with getters
 * and setters.
 */
package io.lorravan.contract.common.bean.all;

public class LorravanFloatingBtnBean {
    private boolean activityOn;
    private String linkUrl;
    /**
     * Both times are longs that default to 0 when unset. Nothing here checks that the end time
     * falls after the begin time.
     */
    private long profitRankBeginTime;
    private long profitRankEndTime;

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getProfitRankBeginTime() {
        return profitRankBeginTime;
    }

    public long getProfitRankEndTime() {
        return profitRankEndTime;
    }

    public boolean isActivityOn() {
        return activityOn;
    }

    public void setActivityOn(boolean activityOn) {
        this.activityOn = activityOn;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setProfitRankBeginTime(long profitRankBeginTime) {
        this.profitRankBeginTime = profitRankBeginTime;
    }

    public void setProfitRankEndTime(long profitRankEndTime) {
        this.profitRankEndTime = profitRankEndTime;
    }
}
