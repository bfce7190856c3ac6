/*
 * Holds four values, two invitation figures and two fee-profit figures, each for a month and in
 * total, as Strings with plain getters and setters.
 */
package io.lorravan.contract.common.bean.all;

/**
 * hhr-income
 */

public class HhrIncomeBean {

    /**
     * Kept exactly as set. Nothing in this class parses, sums or formats them, and unset values
     * are null.
     */
    private String totalInvitation;
    private String monthInvitation;
    private String monthFeeProfit;
    private String totalFeeProfit;

    public String getTotalInvitation() {
        return totalInvitation;
    }

    public void setTotalInvitation(String totalInvitation) {
        this.totalInvitation = totalInvitation;
    }

    public String getMonthInvitation() {
        return monthInvitation;
    }

    public void setMonthInvitation(String monthInvitation) {
        this.monthInvitation = monthInvitation;
    }

    public String getMonthFeeProfit() {
        return monthFeeProfit;
    }

    public void setMonthFeeProfit(String monthFeeProfit) {
        this.monthFeeProfit = monthFeeProfit;
    }

    public String getTotalFeeProfit() {
        return totalFeeProfit;
    }

    public void setTotalFeeProfit(String totalFeeProfit) {
        this.totalFeeProfit = totalFeeProfit;
    }
}
