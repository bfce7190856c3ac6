/*
 * Serializable pair of a rate and a coin name, filled through the setters or the two-argument
 * constructor. r is a primitive double, so it reads 0.0 when never set.
 */
package io.lorravan.contract.common.bean.all.permanent;

/**
 * Funding rate r of the coin n (e.g. "btc").
 */
public class BalanceRateBean implements java.io.Serializable {
    private double r;
    private String n;

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public BalanceRateBean() {
    }

    public BalanceRateBean(double r, String n) {
        this.r = r;
        this.n = n;
    }
}
