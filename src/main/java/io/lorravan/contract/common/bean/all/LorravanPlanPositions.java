package io.lorravan.contract.common.bean.all;

import java.util.List;

/**
 * One page of plan positions, reusing the position row type from LorravanUserUsableBalances. The
 * nextId and prevId cursors and the total count describe where this page sits in the full result.
 */
public class LorravanPlanPositions {

    private int nextId;
    private int prevId;

    private List<LorravanUserUsableBalances.UserPositionsBean> rows;
    private int total;

    public int getNextId() {
        return nextId;
    }

    public int getPrevId() {
        return prevId;
    }

    public List<LorravanUserUsableBalances.UserPositionsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    public void setRows(List<LorravanUserUsableBalances.UserPositionsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
