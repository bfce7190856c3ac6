/*
 * Serializable record of one completed buy-and-sell round of a grid. It holds both legs as child
 * beans, along with a nullable profit and a creation time.
 */
package io.lorravan.contract.common.bean;

/**
 * One matched trade of a grid: its buy and sell legs, the profit made and when it happened.
 */
public class GridDetailsTransactionOrderBean implements java.io.Serializable {
    /**
     * Either leg stays null if the server omits it; nothing here checks for that.
     */
    private GridDetailsTransactionOrderChildBean buyOrder;
    private GridDetailsTransactionOrderChildBean sellOrder;
    /**
     * Boxed, so null means no profit value was sent, which stays distinct from a result of exactly
     * 0.
     */
    private Double profit;
    /**
     * Primitive long, so an absent time reads as 0.
     */
    private long createdTime;

    public GridDetailsTransactionOrderChildBean getBuyOrder() {
        return buyOrder;
    }

    public void setBuyOrder(GridDetailsTransactionOrderChildBean buyOrder) {
        this.buyOrder = buyOrder;
    }

    public GridDetailsTransactionOrderChildBean getSellOrder() {
        return sellOrder;
    }

    public void setSellOrder(GridDetailsTransactionOrderChildBean sellOrder) {
        this.sellOrder = sellOrder;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
