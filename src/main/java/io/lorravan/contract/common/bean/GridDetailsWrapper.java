/*
 * Serializable page holder for grid strategies. total and rows are set independently, so nothing
 * keeps total equal to rows.size(), and rows stays null until set.
 */
package io.lorravan.contract.common.bean;

import java.util.List;

/**
 * One page of grid strategies (current or history list).
 */
public class GridDetailsWrapper implements java.io.Serializable {
    private int total;
    private List<GridDetailsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GridDetailsBean> getRows() {
        return rows;
    }

    public void setRows(List<GridDetailsBean> rows) {
        this.rows = rows;
    }
}
