/*
 * Holds one instrument's price data and derives two display strings from it. getChangeRate scales
 * a stored fraction to a percentage; getRMBPrice multiplies the last price by the usd_cny rate.
 * Both parse their stored String through NumberUtils before formatting with a 0.01 step.
 */
package io.lorravan.contract.common.bean.all;

import io.lorravan.contract.common.utlis.NumberUtils;

/**
 * instruments
 */
public class InstrumentsBean {

    /**
     * Only the four parameters set state. sort, status, last, changeRate and usd_cny keep their
     * defaults (0, null, null, null, 0.0) until their setters run, so getRMBPrice and
     * getChangeRate depend on setLast, setUsd_cny and setChangeRate having been called.
     */
    public InstrumentsBean(int pricePrecision, String name, String base, int id) {
        this.pricePrecision = pricePrecision;
        this.name = name;
        this.sort = sort;
        this.id = id;
        this.base = base;
        this.status = status;
        this.last = last;
        this.changeRate = changeRate;
        this.usd_cny = usd_cny;
    }

    private String base;
    private int id;

    private String last;

    private int pricePrecision;
    private String name;
    private int sort;

    private String status;
    private String changeRate;
    private double usd_cny;

    public String getBase() {
        return base;
    }

    /**
     * Multiplies the parsed changeRate by 100. If parseNumber yields 0.0123, then 1.23 is handed
     * to formatNumber with a 0.01 step. There is no getter for the raw String.
     */
    public String getChangeRate() {
        return NumberUtils.formatNumber(NumberUtils.parseNumber(changeRate) * 100,0.01f);

    }

    public int getId() {
        return id;
    }

    public String getLast() {
        return last;
    }

    public String getName() {
        return name;
    }

    public int getPricePrecision() {
        return pricePrecision;
    }

    /**
     * The parsed last price times usd_cny. For example, a last of 2.5 with usd_cny 7.0 gives 17.5
     * before formatting. While usd_cny is still 0.0, the product is 0.
     */
    public String getRMBPrice() {
        return NumberUtils.formatNumber(NumberUtils.parseNumber(last) * usd_cny,0.01f);
    }

    public int getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public double getUsd_cny() {
        return usd_cny;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPricePrecision(int pricePrecision) {
        this.pricePrecision = pricePrecision;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsd_cny(double usd_cny) {
        this.usd_cny = usd_cny;
    }
}
