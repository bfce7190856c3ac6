/*
 * Holds one deal's done price, done quantity and update time.
 */
package io.lorravan.contract.common.bean;

public class DealDetailBean {
    /**
     * Boxed Double, so it can be null, and unboxing a null value, for example in arithmetic,
     * throws NullPointerException. updateTime, by contrast, is a primitive long that defaults to
     * 0.
     */
    private Double donePrice;
    private Double doneQuantity;
    private long updateTime;

    public Double getDonePrice() {
        return this.donePrice;
    }

    public Double getDoneQuantity() {
        return this.doneQuantity;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setDonePrice(Double donePrice) {
        this.donePrice = donePrice;
    }

    public void setDoneQuantity(Double doneQuantity) {
        this.doneQuantity = doneQuantity;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
