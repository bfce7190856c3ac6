/*
 * Serializable wrapper around a single list of trades that is null until set. It adds no ordering
 * or size limit of its own.
 */
package io.lorravan.contract.common.bean.all.permanent;

import java.util.List;

/**
 * Trade-ticker push of a perpetual contract: the latest trades.
 */
public class TickBean implements java.io.Serializable {
    private List<TickData> data;

    public List<TickData> getData() {
        return data;
    }

    public void setData(List<TickData> data) {
        this.data = data;
    }
}
