/*
 * Serializable holder of a grid's pending buy and sell lists, plus the context needed to render
 * them. toGridPendingPair zips the two lists into side-by-side pairs for display. The pair list is
 * rebuilt on every call and is never null, even when both source lists are null.
 */
package io.lorravan.contract.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid's pending orders: buy and sell lists and the quantity per grid.
 */
public class GridDetailsPendingBean implements java.io.Serializable {
    /**
     * Either list may be null when the server sends none; toGridPendingPair treats null as empty.
     */
    private List<GridDetailsOrder> buyOrders;
    private List<GridDetailsOrder> sellOrders;
    private int quantityPer;
    private boolean running;
    private String coinName;
    private String contractSymbol;

    public List<GridDetailsOrder> getBuyOrders() {
        return buyOrders;
    }

    public void setBuyOrders(List<GridDetailsOrder> buyOrders) {
        this.buyOrders = buyOrders;
    }

    public List<GridDetailsOrder> getSellOrders() {
        return sellOrders;
    }

    public void setSellOrders(List<GridDetailsOrder> sellOrders) {
        this.sellOrders = sellOrders;
    }

    public int getQuantityPer() {
        return quantityPer;
    }

    public void setQuantityPer(int quantityPer) {
        this.quantityPer = quantityPer;
    }

    /** Whether the grid is still running (a stopped grid has no pending orders to show). */
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** The grid's coin, e.g. "btc"; used to look up its price precision. */
    public String coinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    /** The grid's contract, e.g. "btcusdt"; used to look up its ticker. */
    public String getContractSymbol() {
        return contractSymbol;
    }

    public void setContractSymbol(String contractSymbol) {
        this.contractSymbol = contractSymbol;
    }

    /** Pairs the i-th buy order with the i-th sell order; the shorter side is padded with null. */
    public List<GridPendingPair> toGridPendingPair() {
        // A null list counts as size 0, so a missing side never causes an exception.
        int buySize = buyOrders == null ? 0 : buyOrders.size();
        int sellSize = sellOrders == null ? 0 : sellOrders.size();
        List<GridPendingPair> pairs = new ArrayList<>();
        // Example: 3 buys and 1 sell give 3 pairs: (b0, s0), (b1, null), (b2, null). Two empty or
        // null lists give an empty list.
        for (int i = 0; i < Math.max(buySize, sellSize); i++) {
            // The padded side of a pair is null, so row-drawing code must check each side before
            // reading it.
            pairs.add(new GridPendingPair(i < buySize ? buyOrders.get(i) : null, i < sellSize ? sellOrders.get(i) : null));
        }
        return pairs;
    }
}
