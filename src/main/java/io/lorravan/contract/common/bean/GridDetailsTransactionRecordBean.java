/*
 * Serializable holder that nests one RecordList page inside the record, whose rows are
 * GridDetailsTransactionOrderBean entries. pairProfit is stored and returned as set and is never
 * summed from the rows. total and rows are set independently, so total need not equal the size of
 * rows.
 */
package io.lorravan.contract.common.bean;

import java.util.List;

/**
 * A grid's trade record page: total paired profit, the contract and one page of matched trades.
 */
public class GridDetailsTransactionRecordBean implements java.io.Serializable {
    /**
     * Primitive, so it is 0.0 until set and an unset profit cannot be told apart from a zero one.
     */
    private double pairProfit;
    private String contractSymbol;
    private RecordList list;

    public double getPairProfit() {
        return pairProfit;
    }

    public void setPairProfit(double pairProfit) {
        this.pairProfit = pairProfit;
    }

    public String getContractSymbol() {
        return contractSymbol;
    }

    public void setContractSymbol(String contractSymbol) {
        this.contractSymbol = contractSymbol;
    }

    public RecordList getList() {
        return list;
    }

    public void setList(RecordList list) {
        this.list = list;
    }

    /** One page of matched trades and the server's total count. */
    public static class RecordList implements java.io.Serializable {
        private int total;
        /**
         * Has no initializer, so it stays null until setRows runs; readers must check it before
         * iterating.
         */
        private List<GridDetailsTransactionOrderBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GridDetailsTransactionOrderBean> getRows() {
            return rows;
        }

        public void setRows(List<GridDetailsTransactionOrderBean> rows) {
            this.rows = rows;
        }
    }
}
