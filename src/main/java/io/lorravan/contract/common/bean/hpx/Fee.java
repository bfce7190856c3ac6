/*
 * Holds fee-related strings, a hasmemo flag and remarks text, and exposes remarks as a list by
 * splitting on the | character. Amounts stay strings, so nothing here rounds or parses them.
 */
package io.lorravan.contract.common.bean.hpx;

import android.text.TextUtils;

import java.util.ArrayList;

public class Fee {
    private String fee;
    private String ffrozens;
    private String ftotals;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean hasmemo;
    private String minCount;
    private String netWorkFees;
    private String remarks;
    private String shortname;

    public String getFee() {
        return fee;
    }

    public String getFfrozens() {
        return ffrozens;
    }

    public String getFtotals() {
        return ftotals;
    }

    public String getMinCount() {
        return minCount;
    }

    public String getNetWorkFees() {
        return netWorkFees;
    }

    /**
     * Never returns null: null or empty remarks give an empty list. "x|y" gives [x, y], "x||y"
     * keeps an empty middle item, and trailing empties are dropped.
     */
    public ArrayList<String> getRemarkList() {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(this.getRemarks())) {
            return list;
        }
        // Escaped because split takes a regex, where a bare | would split between every character.
        String[] split = getRemarks().split("\\|");
        if (split.length > 0) {
            for (String descS : split) {
                list.add(descS);
            }
        }
        return list;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShortname() {
        return shortname;
    }

    public boolean isHasmemo() {
        return hasmemo;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFfrozens(String ffrozens) {
        this.ffrozens = ffrozens;
    }

    public void setFtotals(String ftotals) {
        this.ftotals = ftotals;
    }

    public void setHasmemo(boolean hasmemo) {
        this.hasmemo = hasmemo;
    }

    public void setMinCount(String minCount) {
        this.minCount = minCount;
    }

    public void setNetWorkFees(String netWorkFees) {
        this.netWorkFees = netWorkFees;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
