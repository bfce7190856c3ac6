/*
 * Holds the buy and sell amount limits and an open flag for placing orders. Values are stored and
 * returned without checks.
 */
package io.lorravan.contract.common.bean.all;

public class OTCOrderCoinfigBean {
    /**
     * Limits are strings, so callers must parse them before comparing an order amount against
     * them.
     */
    private String buyMax;
    private String buyMin;
    /**
     * Defaults to false when never set.
     */
    private boolean openStatus;
    private String sellMax;
    private String sellMin;

    public String getBuyMax() {
        return this.buyMax;
    }

    public String getBuyMin() {
        return this.buyMin;
    }

    public String getSellMax() {
        return this.sellMax;
    }

    public String getSellMin() {
        return this.sellMin;
    }

    public boolean isOpenStatus() {
        return this.openStatus;
    }

    public void setBuyMax(String buyMax) {
        this.buyMax = buyMax;
    }

    public void setBuyMin(String buyMin) {
        this.buyMin = buyMin;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public void setSellMax(String sellMax) {
        this.sellMax = sellMax;
    }

    public void setSellMin(String sellMin) {
        this.sellMin = sellMin;
    }
}
