/*
 * Holds one page of deposit rows plus paging counters, as plain fields with no logic and no
 * Parcelable support. Each number holds only what was set. Nothing here derives totalPages or
 * totals from pageSize or the rows, or checks that they agree.
 */
package io.lorravan.contract.common.bean.hpx;

import java.util.ArrayList;

public class Deposit {
    /**
     * Primitive ints read 0 when never set, which cannot be told apart from a real 0.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Null until setRows is called; getRows returns this same list object, so changes made through
     * it show up here.
     */
    private ArrayList<Inner> rows;
    private int totalPages;
    private int totals;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<Inner> getRows() {
        return rows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotals() {
        return totals;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRows(ArrayList<Inner> rows) {
        this.rows = rows;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    /**
     * One deposit entry. Every field is a String, including the amount and the confirmation count,
     * so any sorting or arithmetic needs parsing first.
     */
    public static class Inner {
        private String coinLogo;
        private String coinName;
        private String famount;
        private String fconfirmations;
        private String fcreatetime;
        private String frechargeaddress;
        /**
         * fstatus and fstatus_s are set separately; nothing here keeps one in step with the other.
         */
        private String fstatus;
        private String fstatus_s;

        public String getCoinLogo() {
            return coinLogo;
        }

        public String getCoinName() {
            return coinName;
        }

        public String getFamount() {
            return famount;
        }

        public String getFconfirmations() {
            return fconfirmations;
        }

        public String getFcreatetime() {
            return fcreatetime;
        }

        public String getFrechargeaddress() {
            return frechargeaddress;
        }

        public String getFstatus() {
            return fstatus;
        }

        public String getFstatus_s() {
            return fstatus_s;
        }

        public void setCoinLogo(String coinLogo) {
            this.coinLogo = coinLogo;
        }

        public void setCoinName(String coinName) {
            this.coinName = coinName;
        }

        public void setFamount(String famount) {
            this.famount = famount;
        }

        public void setFconfirmations(String fconfirmations) {
            this.fconfirmations = fconfirmations;
        }

        public void setFcreatetime(String fcreatetime) {
            this.fcreatetime = fcreatetime;
        }

        public void setFrechargeaddress(String frechargeaddress) {
            this.frechargeaddress = frechargeaddress;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public void setFstatus_s(String fstatus_s) {
            this.fstatus_s = fstatus_s;
        }
    }
}
