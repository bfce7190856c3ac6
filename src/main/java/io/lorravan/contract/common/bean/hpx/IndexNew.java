/*
 * Holds an exchangeCode and five double values (high, kai, low, rose, vol) with plain getters and
 * setters.
 */
package io.lorravan.contract.common.bean.hpx;

public class IndexNew {
    private String exchangeCode;
    /**
     * Primitive doubles read 0.0 when never set, so an unset value looks the same as a real zero;
     * no field is checked or derived from another.
     */
    private double high;
    private double kai;
    private double low;
    private double rose;
    private double vol;

    public String getExchangeCode() {
        return exchangeCode;
    }

    public double getHigh() {
        return high;
    }

    public double getKai() {
        return kai;
    }

    public double getLow() {
        return low;
    }

    public double getRose() {
        return rose;
    }

    public double getVol() {
        return vol;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setKai(double kai) {
        this.kai = kai;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setRose(double rose) {
        this.rose = rose;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }
}
