/*
 * Wraps one page of ContractBillBean rows with nextId and prevId cursors and a total count, all
 * set and read through plain accessors.
 */
package io.lorravan.contract.common.bean;

import java.util.List;

public class ContractBillDataBean {

    private int nextId;
    private int prevId;
    private List<ContractBillBean> rows;
    /**
     * total is stored separately, so it need not match rows.size(); rows stays null until set.
     */
    private int total;

    public int getNextId() {
        return this.nextId;
    }

    public int getPrevId() {
        return this.prevId;
    }

    public List<ContractBillBean> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return this.total;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    public void setRows(List<ContractBillBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
