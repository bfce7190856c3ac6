/*
 * Serializable summary set through setters and read back with no computation. The amounts are
 * primitive doubles that read 0.0 when unset. Each rate is a boxed Double that can be null, so a
 * missing rate is kept apart from a zero rate.
 */
package io.lorravan.contract.common.bean.assets_statistics;

/**
 * Asset statistics summary: total assets, and the profit and profit rate over all time, 7 days and 30 days.
 */
public class StatisticsSummary implements java.io.Serializable {
    private double totalAssetAmount;
    private double totalProfit;
    /**
     * Null is not 0 here: unboxing a null rate into a double throws NullPointerException, so check
     * it first.
     */
    private Double totalProfitRate;
    /**
     * The 7-day and 30-day pairs follow the same rule: the profit reads 0.0 when unset, and its
     * rate may be null.
     */
    private double sevenDaysProfit;
    private Double sevenDaysProfitRate;
    private double thirtyDaysProfit;
    private Double thirtyDaysProfitRate;

    public double getTotalAssetAmount() {
        return totalAssetAmount;
    }

    public void setTotalAssetAmount(double totalAssetAmount) {
        this.totalAssetAmount = totalAssetAmount;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public Double getTotalProfitRate() {
        return totalProfitRate;
    }

    public void setTotalProfitRate(Double totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public double getSevenDaysProfit() {
        return sevenDaysProfit;
    }

    public void setSevenDaysProfit(double sevenDaysProfit) {
        this.sevenDaysProfit = sevenDaysProfit;
    }

    public Double getSevenDaysProfitRate() {
        return sevenDaysProfitRate;
    }

    public void setSevenDaysProfitRate(Double sevenDaysProfitRate) {
        this.sevenDaysProfitRate = sevenDaysProfitRate;
    }

    public double getThirtyDaysProfit() {
        return thirtyDaysProfit;
    }

    public void setThirtyDaysProfit(double thirtyDaysProfit) {
        this.thirtyDaysProfit = thirtyDaysProfit;
    }

    public Double getThirtyDaysProfitRate() {
        return thirtyDaysProfitRate;
    }

    public void setThirtyDaysProfitRate(Double thirtyDaysProfitRate) {
        this.thirtyDaysProfitRate = thirtyDaysProfitRate;
    }
}
