/*
 * Has no setters, so a bean made with the two-argument constructor keeps its values. The
 * no-argument form leaves confirmed false and price 0.
 */
package io.lorravan.contract.common.bean.all;

/**
 * OTC average price of a fiat currency. confirmed is false for the public price fetched while
 * logged out.
 */
public class OtcAvgPriceBean {

    private boolean confirmed;
    private double price;

    public OtcAvgPriceBean() {
    }

    public OtcAvgPriceBean(boolean confirmed, double price) {
        this.confirmed = confirmed;
        this.price = price;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public double getPrice() {
        return price;
    }
}
