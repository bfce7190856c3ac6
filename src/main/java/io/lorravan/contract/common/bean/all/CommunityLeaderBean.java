/*
 * Carries a list of LeaderBean records together with two int markers, nextId and prevId, and
 * nothing else. Every member is a plain field with a getter and setter; no method computes, checks
 * or copies anything, so each object holds exactly what was last set. LeaderBean keeps its figures
 * as primitives and Strings, so any field never set reads as 0, 0.0, false or null. Only the
 * nested LeaderBean implements Serializable; the outer CommunityLeaderBean does not.
 */
package io.lorravan.contract.common.bean.all;

import java.io.Serializable;
import java.util.List;

public class CommunityLeaderBean {
    /**
     * Plain ints that default to 0 when never set, so an unset value cannot be told apart from an
     * explicit 0; the bean gives them no meaning of its own.
     */
    private int nextId;
    private int prevId;
    /**
     * Null until setRows runs; holds whatever list reference was passed in, including null or an
     * empty list.
     */
    private List<LeaderBean> rows;

    public int getNextId() {
        return nextId;
    }

    public int getPrevId() {
        return prevId;
    }

    /**
     * Returns the stored reference itself, not a copy, so adding or removing items through it
     * changes this bean's contents.
     */
    public List<LeaderBean> getRows() {
        return rows;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to that list show
     * up through getRows.
     */
    public void setRows(List<LeaderBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class with no reference to an enclosing CommunityLeaderBean, so a LeaderBean
     * can be serialized on its own.
     */
    public static class LeaderBean implements Serializable {
        /**
         * A long here, while CommunityLeaderDetailBean.Rows keeps createdDate and updatedDate as
         * Strings; neither bean converts between the two forms.
         */
        private long createdDate;
        private String description;
        private int followerCount;
        private int followerOpenCount;
        /**
         * Typed double although the neighbouring follower fields are ints, so it can hold
         * fractional values; nothing here relates it to followerCount or followerOpenCount.
         */
        private double followerQuantityCount;
        private String iconPath;
        /**
         * An int, while the id fields in CommunityLeaderDetailBean.Rows are longs; comparing this
         * value with one of those widens it to long.
         */
        private int id;
        /**
         * The field is named isFollow, but the accessors are isFollow() and setFollow(boolean), so
         * JavaBeans introspection sees a boolean property called follow while anything reading
         * fields by name sees isFollow.
         */
        private boolean isFollow;
        /**
         * labelList and labels are stored separately and setting one never updates the other, so
         * they can disagree; serializing a LeaderBean also succeeds only if the list assigned at
         * runtime is itself Serializable, as ArrayList is.
         */
        private List<String> labelList;
        private String labels;
        /**
         * Amounts are doubles, so sums of them carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double loseAmount;
        private int loseCount;
        private int positionCount;
        private double profitAmount;
        private int profitCount;
        /**
         * Stored as given and not derived from profitAmount, loseAmount or totalMargin, so it
         * changes only through setProfitRate.
         */
        private double profitRate;
        private int status;
        private double todayReward;
        private double totalMargin;
        private double totalReward;
        private int tradeDays;
        private long updatedDate;
        /**
         * A String here, while CommunityLeaderDetailBean.Rows keeps userId as a long.
         */
        private String userId;
        private String userName;
        /**
         * The week3-prefixed figures are kept apart from the overall counts and amounts above; no
         * method derives either group from the other, and week3WinRate is not computed from
         * week3ProfitCount and week3LoseCount.
         */
        private double week3LoseAmount;
        private int week3LoseCount;
        private double week3MaxLoseRate;
        private double week3ProfitAmount;
        private int week3ProfitCount;
        private double week3WinRate;
        private double yesterdayReward;

        public long getCreatedDate() {
            return createdDate;
        }

        public String getDescription() {
            return description;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public int getFollowerOpenCount() {
            return followerOpenCount;
        }

        public double getFollowerQuantityCount() {
            return followerQuantityCount;
        }

        public String getIconPath() {
            return iconPath;
        }

        public int getId() {
            return id;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public String getLabels() {
            return labels;
        }

        public double getLoseAmount() {
            return loseAmount;
        }

        public int getLoseCount() {
            return loseCount;
        }

        public int getPositionCount() {
            return positionCount;
        }

        public double getProfitAmount() {
            return profitAmount;
        }

        public int getProfitCount() {
            return profitCount;
        }

        public double getProfitRate() {
            return profitRate;
        }

        public int getStatus() {
            return status;
        }

        public double getTodayReward() {
            return todayReward;
        }

        public double getTotalMargin() {
            return totalMargin;
        }

        public double getTotalReward() {
            return totalReward;
        }

        public int getTradeDays() {
            return tradeDays;
        }

        public long getUpdatedDate() {
            return updatedDate;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public double getWeek3LoseAmount() {
            return week3LoseAmount;
        }

        public int getWeek3LoseCount() {
            return week3LoseCount;
        }

        public double getWeek3MaxLoseRate() {
            return week3MaxLoseRate;
        }

        public double getWeek3ProfitAmount() {
            return week3ProfitAmount;
        }

        public int getWeek3ProfitCount() {
            return week3ProfitCount;
        }

        public double getWeek3WinRate() {
            return week3WinRate;
        }

        public double getYesterdayReward() {
            return yesterdayReward;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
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

        public void setTradeDays(int tradeDays) {
            this.tradeDays = tradeDays;
        }

        public void setUpdatedDate(long updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setUserId(String userId) {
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
}
