/*
 * Serializable trade that keeps raw values next to their display strings. The two sets are
 * assigned independently, so changing a raw value does not refresh its text, and whoever sets one
 * must set the other.
 */
package io.lorravan.contract.common.bean.all.permanent;

/**
 * One trade of a perpetual contract: time, price, volume and side ("buy"/"sell"); the ui* fields hold
 * the texts shown for it.
 */
public class TickData implements java.io.Serializable {
    private long ts;
    private double price;
    private double vol;
    /**
     * Compared as text, so null or any value other than "buy" or "sell" matches neither side.
     */
    private String side;
    private String uiTs;
    private String uiPrice;
    private String uiVol;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getUiTs() {
        return uiTs;
    }

    public void setUiTs(String uiTs) {
        this.uiTs = uiTs;
    }

    public String getUiPrice() {
        return uiPrice;
    }

    public void setUiPrice(String uiPrice) {
        this.uiPrice = uiPrice;
    }

    public String getUiVol() {
        return uiVol;
    }

    public void setUiVol(String uiVol) {
        this.uiVol = uiVol;
    }
}
