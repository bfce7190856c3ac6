/*
 * Bundles market, area and precise string values. area starts as "spot" unless setArea replaces
 * it, and the only constructor takes market and precise, which are stored as given, including
 * null.
 */
package io.lorravan.contract.common.bean;

public class TradeEmitParams {
    private String market;
    private String area = "spot";
    private String precise;


    public TradeEmitParams(String market, String precise) {
        this.market = market;
        this.precise = precise;
    }

    public String getArea() {
        return area;
    }

    public String getMarket() {
        return market;
    }

    public String getPrecise() {
        return precise;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrecise(String precise) {
        this.precise = precise;
    }
}
