package io.lorravan.contract.common.bean.all;

/**
 * OTC trading configuration: the smallest and largest quantity one order may have.
 */
public class OTCConfigBean implements java.io.Serializable {
    private double minQuantity;
    private double maxQuantity;

    public double getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(double minQuantity) {
        this.minQuantity = minQuantity;
    }

    public double getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(double maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /** Smallest order amount in fiat at the given average price. */
    public double minPrice(double avgPrice) {
        return minQuantity * avgPrice;
    }

    /** Largest order amount in fiat at the given average price. */
    public double maxPrice(double avgPrice) {
        return maxQuantity * avgPrice;
    }
}
