/*
 * Holds three doubles and an int read and written through plain accessors, with no conversion
 * logic.
 */
package io.lorravan.contract.common.bean.all;

public class ExchangeRateBean {

    /**
     * rate is not checked against min or max; all three are stored independently.
     */
    private double max;
    private double min;
    private double rate;
    private int source_unit;

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public double getRate() {
        return rate;
    }

    public int getSource_unit() {
        return source_unit;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSource_unit(int source_unit) {
        this.source_unit = source_unit;
    }
}
