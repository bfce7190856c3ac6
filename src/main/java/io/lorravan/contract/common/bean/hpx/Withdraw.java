/*
 * Holds one page of records: four int paging counters and a list of Inner rows. The outer class
 * and Inner are plain getters and setters with no logic and no Parcelable support. Nothing ties
 * the counters to the size of rows, so each value is whatever the caller set. Inner keeps amounts
 * and status as strings, and its creation time as a boxed Long.
 */
package io.lorravan.contract.common.bean.hpx;

import java.util.ArrayList;

/**
 * 充币提币验证
 */
public class Withdraw {
    /**
     * The int counters read 0 when never set, and nothing checks them against rows.
     */
    private int totals;
    private int totalPages;
    private int pageSize;
    private int pageNo;
    /**
     * Null until setRows is called, so callers must check before iterating.
     */
    private ArrayList<Inner> rows;

    public int getTotals() {
        return totals;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public ArrayList<Inner> getRows() {
        return rows;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRows(ArrayList<Inner> rows) {
        this.rows = rows;
    }

    /**
     * One record row. Apart from fcreatetime every field is a String, so a numeric field such as
     * an amount must be parsed before arithmetic.
     */
    public static class Inner {
        private String addressremark;
        private String coinLogo;
        private String coinName;
        private String famount;
        /**
         * A boxed Long that may be null. Unboxing it to long throws NullPointerException when it
         * is unset.
         */
        private Long fcreatetime;
        private String ffees;
        private String fstatus;
        private String fstatus_s;
        private String fwithdrawaddress;

        public String getAddressremark() {
            return addressremark;
        }

        public String getCoinLogo() {
            return coinLogo;
        }

        public String getCoinName() {
            return coinName;
        }

        public String getFamount() {
            return famount;
        }

        /**
         * Returns the boxed value unchanged, null included.
         */
        public Long getFcreatetime() {
            return fcreatetime;
        }

        public String getFfees() {
            return ffees;
        }

        /**
         * The two status fields are separate Strings, each set on its own, and nothing keeps them
         * consistent.
         */
        public String getFstatus() {
            return fstatus;
        }

        public String getFstatus_s() {
            return fstatus_s;
        }

        public String getFwithdrawaddress() {
            return fwithdrawaddress;
        }

        public void setAddressremark(String addressremark) {
            this.addressremark = addressremark;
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

        public void setFcreatetime(Long fcreatetime) {
            this.fcreatetime = fcreatetime;
        }

        public void setFfees(String ffees) {
            this.ffees = ffees;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public void setFstatus_s(String fstatus_s) {
            this.fstatus_s = fstatus_s;
        }

        public void setFwithdrawaddress(String fwithdrawaddress) {
            this.fwithdrawaddress = fwithdrawaddress;
        }
    }
}
