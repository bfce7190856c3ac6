/*
 * Pairs a buy order and a sell order into one list row with no logic of its own. The two-argument
 * constructor stores both orders exactly as given, without checks.
 */
package io.lorravan.contract.common.bean;

/**
 * One row of the grid's pending-order list: a buy order and a sell order side by side (either may be null).
 */
public class GridPendingPair implements java.io.Serializable {
    private GridDetailsOrder buyOrder;
    private GridDetailsOrder sellOrder;

    public GridDetailsOrder getBuyOrder() {
        return buyOrder;
    }

    public void setBuyOrder(GridDetailsOrder buyOrder) {
        this.buyOrder = buyOrder;
    }

    public GridDetailsOrder getSellOrder() {
        return sellOrder;
    }

    public void setSellOrder(GridDetailsOrder sellOrder) {
        this.sellOrder = sellOrder;
    }

    /**
     * Both sides stay null until the setters run.
     */
    public GridPendingPair() {
    }

    public GridPendingPair(GridDetailsOrder buyOrder, GridDetailsOrder sellOrder) {
        this.buyOrder = buyOrder;
        this.sellOrder = sellOrder;
    }
}
