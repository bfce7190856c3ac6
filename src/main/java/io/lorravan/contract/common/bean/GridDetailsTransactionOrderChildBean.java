/*
 * Plain serializable holder for one side of a matched grid trade, set through setters and read
 * back unchanged. quantity and createTime are primitives that read 0 until set, while fee and
 * avgCost are boxed and stay null until set.
 */
package io.lorravan.contract.common.bean;

/**
 * One leg (buy or sell) of a grid's matched trade: quantity, time, fee and average price.
 */
public class GridDetailsTransactionOrderChildBean implements java.io.Serializable {
    private int quantity;
    private long createTime;
    private Double fee;
    private Double avgCost;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(Double avgCost) {
        this.avgCost = avgCost;
    }
}
