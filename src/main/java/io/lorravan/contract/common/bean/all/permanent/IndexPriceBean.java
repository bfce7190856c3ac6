/*
 * Serializable pair of an index price and a coin name, filled through the setters or the
 * two-argument constructor. p is a primitive double, so it reads 0.0 when never set.
 */
package io.lorravan.contract.common.bean.all.permanent;

/**
 * Index price p of the coin n (e.g. "btc").
 */
public class IndexPriceBean implements java.io.Serializable {
    private double p;
    private String n;

    public double getP() {
        return p;
    }

    public void setP(double p) {
        this.p = p;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public IndexPriceBean() {
    }

    public IndexPriceBean(double p, String n) {
        this.p = p;
        this.n = n;
    }
}
