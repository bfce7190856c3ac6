/*
 * Mutable, serializable record of one sharing profile: follower counts, profit and loss totals and
 * counts, three-week figures, rewards, margin, labels and status, plus ids and timestamps. Every
 * field is private and is reached only through its own getter and setter. No method computes one
 * value from another, so derived figures must be set by whoever fills the bean.
 */
package io.lorravan.contract.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes labelList. The List implementation stored there must itself
 * be serializable, or writeObject throws NotSerializableException.
 */
public class CommunityShareBean implements Serializable {

    private long createdDate;
    private String description;
    /**
     * followerCount and followerOpenCount are separate ints, with no check that the open count
     * stays within the total.
     */
    private int followerCount;
    private int followerOpenCount;
    private double followerQuantityCount;
    private String iconPath;

    private int id;
    /**
     * labelList and labels are independent fields. Setting one leaves the other unchanged, so they
     * can disagree unless the code filling the bean keeps them in step.
     */
    private List<String> labelList;
    private String labels;
    private double loseAmount;
    private int loseCount;
    private int positionCount;
    private double profitAmount;
    private int profitCount;
    /**
     * profitRate is stored as given and is not computed from profitAmount, loseAmount or
     * totalMargin.
     */
    private double profitRate;
    private int status;
    private double todayReward;
    private double totalMargin;
    /**
     * todayReward, yesterdayReward and totalReward are independent; totalReward is not summed from
     * the other two.
     */
    private double totalReward;
    private long updatedDate;
    private long userId;
    private String userName;
    private double week3LoseAmount;
    private int week3LoseCount;
    /**
     * week3MaxLoseRate is stored as given; nothing keeps it within a range or ties it to
     * week3LoseAmount.
     */
    private double week3MaxLoseRate;
    private double week3ProfitAmount;
    private int week3ProfitCount;
    /**
     * week3WinRate is not derived from week3ProfitCount and week3LoseCount. For example, counts of
     * 6 and 4 leave the rate at whatever was last set, or 0.0 if it was never set.
     */
    private double week3WinRate;
    private double yesterdayReward;

    /**
     * createdDate and updatedDate are raw longs with no unit applied here; 0 means unset or sent
     * as 0.
     */
    public long getCreatedDate() {
        return this.createdDate;
    }

    public String getDescription() {
        return this.description;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public int getFollowerOpenCount() {
        return this.followerOpenCount;
    }

    public double getFollowerQuantityCount() {
        return this.followerQuantityCount;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it alter this bean;
     * the result is null if the list was never set.
     */
    public List<String> getLabelList() {
        return this.labelList;
    }

    public String getLabels() {
        return this.labels;
    }

    public double getLoseAmount() {
        return this.loseAmount;
    }

    public int getLoseCount() {
        return this.loseCount;
    }

    public int getPositionCount() {
        return this.positionCount;
    }

    public double getProfitAmount() {
        return this.profitAmount;
    }

    public int getProfitCount() {
        return this.profitCount;
    }

    public double getProfitRate() {
        return this.profitRate;
    }

    /**
     * status is a bare int, and which values are valid is not defined in this class.
     */
    public int getStatus() {
        return this.status;
    }

    public double getTodayReward() {
        return this.todayReward;
    }

    public double getTotalMargin() {
        return this.totalMargin;
    }

    public double getTotalReward() {
        return this.totalReward;
    }

    public long getUpdatedDate() {
        return this.updatedDate;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public double getWeek3LoseAmount() {
        return this.week3LoseAmount;
    }

    public int getWeek3LoseCount() {
        return this.week3LoseCount;
    }

    public double getWeek3MaxLoseRate() {
        return this.week3MaxLoseRate;
    }

    public double getWeek3ProfitAmount() {
        return this.week3ProfitAmount;
    }

    public int getWeek3ProfitCount() {
        return this.week3ProfitCount;
    }

    public double getWeek3WinRate() {
        return this.week3WinRate;
    }

    public double getYesterdayReward() {
        return this.yesterdayReward;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowerOpenCount(int followerOpenCount) {
        this.followerOpenCount = followerOpenCount;
    }

    public void setFollowerQuantityCount(double followerQuantityCount) {
        this.followerQuantityCount = followerQuantityCount;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getLabelList.
     */
    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLoseAmount(double loseAmount) {
        this.loseAmount = loseAmount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public void setProfitAmount(double profitAmount) {
        this.profitAmount = profitAmount;
    }

    public void setProfitCount(int profitCount) {
        this.profitCount = profitCount;
    }

    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodayReward(double todayReward) {
        this.todayReward = todayReward;
    }

    public void setTotalMargin(double totalMargin) {
        this.totalMargin = totalMargin;
    }

    public void setTotalReward(double totalReward) {
        this.totalReward = totalReward;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeek3LoseAmount(double week3LoseAmount) {
        this.week3LoseAmount = week3LoseAmount;
    }

    public void setWeek3LoseCount(int week3LoseCount) {
        this.week3LoseCount = week3LoseCount;
    }

    public void setWeek3MaxLoseRate(double week3MaxLoseRate) {
        this.week3MaxLoseRate = week3MaxLoseRate;
    }

    public void setWeek3ProfitAmount(double week3ProfitAmount) {
        this.week3ProfitAmount = week3ProfitAmount;
    }

    public void setWeek3ProfitCount(int week3ProfitCount) {
        this.week3ProfitCount = week3ProfitCount;
    }

    public void setWeek3WinRate(double week3WinRate) {
        this.week3WinRate = week3WinRate;
    }

    public void setYesterdayReward(double yesterdayReward) {
        this.yesterdayReward = yesterdayReward;
    }
}
