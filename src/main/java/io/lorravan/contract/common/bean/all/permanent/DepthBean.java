/*
 * Serializable order book snapshot made of separate ask and bid lists of DepthItemBean levels,
 * both null until set. The levels are pooled, so once a level is recycled it must not be read
 * through this book.
 */
package io.lorravan.contract.common.bean.all.permanent;

import java.util.List;

/**
 * Order book of a perpetual contract: ask and bid levels, best first.
 */
public class DepthBean implements java.io.Serializable {
    private List<DepthItemBean> asks;
    private List<DepthItemBean> bids;
    /** Coin name, e.g. "btc". */
    private String n;

    public List<DepthItemBean> getAsks() {
        return asks;
    }

    public void setAsks(List<DepthItemBean> asks) {
        this.asks = asks;
    }

    public List<DepthItemBean> getBids() {
        return bids;
    }

    public void setBids(List<DepthItemBean> bids) {
        this.bids = bids;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
