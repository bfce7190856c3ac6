/*
 * Wraps a list of MarketLineK records in a data field that stays null until set.
 */
package io.lorravan.contract.common.bean;

import java.util.ArrayList;

public class MarketLineKBean {
    private ArrayList<MarketLineK> data;

    public ArrayList<MarketLineK> getData() {
        return this.data;
    }

    public void setData(ArrayList<MarketLineK> data) {
        this.data = data;
    }

}
