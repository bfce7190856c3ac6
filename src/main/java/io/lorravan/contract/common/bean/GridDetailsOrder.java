/*
 * Serializable row for one pending grid order. The price and the quantity are primitives that read
 * as 0 when absent, and the change is a preformatted string shown as is.
 */
package io.lorravan.contract.common.bean;

/**
 * One pending order of a grid: its price, the price change text shown beside it and its quantity.
 */
public class GridDetailsOrder implements java.io.Serializable {
    private double price;
    /**
     * Kept as text rather than a number, so no rounding or formatting is applied here.
     */
    private String change;
    private int number;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
