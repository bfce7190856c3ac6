package io.lorravan.contract.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid's pending orders: buy and sell lists and the quantity per grid.
 */
public class GridDetailsPendingBean implements java.io.Serializable {
    private List<GridDetailsOrder> buyOrders;
    private List<GridDetailsOrder> sellOrders;
    private int quantityPer;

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

    /** Pairs the i-th buy order with the i-th sell order; the shorter side is padded with null. */
    public List<GridPendingPair> toGridPendingPair() {
        int buySize = buyOrders == null ? 0 : buyOrders.size();
        int sellSize = sellOrders == null ? 0 : sellOrders.size();
        List<GridPendingPair> pairs = new ArrayList<>();
        for (int i = 0; i < Math.max(buySize, sellSize); i++) {
            pairs.add(new GridPendingPair(i < buySize ? buyOrders.get(i) : null, i < sellSize ? sellOrders.get(i) : null));
        }
        return pairs;
    }
}
