/*
 * Holds seven numeric amounts (available, fees, hold, max, min, unavailable and used) with plain
 * accessors. No check ties them together, for example that min stays below max.
 */
package io.lorravan.contract.common.bean;

public class WithdrawalInfoBean {

    /**
     * These are primitive doubles, so a field never set reads as 0.0 rather than null, and a
     * caller cannot tell an unset value from a real zero.
     */
    private double available;
    private double fees;
    private double hold;
    private double max;
    private double min;
    private double unavailable;
    private double used;

    public double getAvailable() {
        return available;
    }

    public double getFees() {
        return fees;
    }

    public double getHold() {
        return hold;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public double getUnavailable() {
        return unavailable;
    }

    public double getUsed() {
        return used;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public void setFees(double fees) {
        this.fees = fees;
    }

    public void setHold(double hold) {
        this.hold = hold;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setUnavailable(double unavailable) {
        this.unavailable = unavailable;
    }

    public void setUsed(double used) {
        this.used = used;
    }
}
