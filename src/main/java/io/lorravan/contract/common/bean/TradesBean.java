/*
 * Stores one record of int ticks and lots, a side string and a long creation time. No field is
 * checked, so side may hold any string or null.
 */
package io.lorravan.contract.common.bean;

public class TradesBean {

    private int ticks;
    private int lots;
    private String side;
    private long created;

    public long getCreated() {
        return this.created;
    }

    public int getLots() {
        return this.lots;
    }

    public String getSide() {
        return this.side;
    }

    public int getTicks() {
        return this.ticks;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLots(int lots) {
        this.lots = lots;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

}
