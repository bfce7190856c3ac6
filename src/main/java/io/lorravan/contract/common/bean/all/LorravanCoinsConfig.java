/*
 * Holds one configuration entry: naming fields (base, quote, name), sort and status fields, fee
 * and spread rates, leverage bounds and choices, position and lot limits, and default stop-loss
 * and take-profit values. Most fields are primitives, so anything never set reads as 0, 0.0 or 0L
 * rather than null. The strings, the two lists and configBo can be null. The nested ConfigBoBean
 * holds two integer-keyed TreeMaps, and its two key methods return those keys as new ascending
 * lists.
 */
package io.lorravan.contract.common.bean.all;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class LorravanCoinsConfig {

    private String base;
    private String name;
    private String quote;
    private int sort;
    private String status;
    private int id;
    /**
     * createdDate, updatedDate and settledAt are raw longs that this class stores and returns
     * without any conversion.
     */
    private long createdDate;
    private long updatedDate;
    private int indexId;
    /**
     * pricePrecision is returned unchanged; no rounding is applied with it anywhere in this class.
     */
    private int pricePrecision;
    private int selected;

    private double closeSpread;
    private double commissionRate;
    /**
     * Nothing here checks this default against minLeverage, maxLeverage or the leverage list.
     */
    private int defaultLeverage; // 默认倍数
    private int defaultLevelIndex; // 默认levelIndex
    /**
     * The stop-loss default is a double but the take-profit default is an int, so this bean cannot
     * hold a fractional take-profit percentage.
     */
    private double defaultStopLossRate; //  默认止损百分比
    private int defaultStopProfitRate; //  默认止盈百分比
    private String gridStatus;
    private double makerFee;
    private double maxPosition;
    private double openSpread;
    private double oneLotSize;
    private int oneMaxPosition;
    private int oneLotMargin;
    private double settlementRate;
    private long settledAt;
    private int maxLeverage;
    private int minLeverage;
    /**
     * getLeverage and getOrderBookLevel return the held list itself, so a caller that edits the
     * returned list changes this bean.
     */
    private List<Integer> leverage;
    private List<Double> orderBookLevel;

    private int minSize;

    /**
     * takerFee and stopSurplusRate are plain doubles that default to 0.0 when absent.
     */
    private double takerFee;
    private double stopSurplusRate;

    /**
     * configBo is null unless set, so callers of getConfigBo must check it before calling
     * marginsKeys or simulatedMarginsKeys.
     */
    private ConfigBoBean configBo;


    public String getBase() {
        return base;
    }

    public double getCloseSpread() {
        return closeSpread;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public ConfigBoBean getConfigBo() {
        return configBo;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public int getDefaultLevelIndex() {
        return defaultLevelIndex;
    }

    public int getDefaultLeverage() {
        return defaultLeverage;
    }

    public double getDefaultStopLossRate() {
        return defaultStopLossRate;
    }

    public int getDefaultStopProfitRate() {
        return defaultStopProfitRate;
    }

    public String getGridStatus() {
        return gridStatus;
    }

    public int getId() {
        return id;
    }

    public int getIndexId() {
        return indexId;
    }

    public List<Integer> getLeverage() {
        return leverage;
    }

    public double getMakerFee() {
        return makerFee;
    }

    public int getMaxLeverage() {
        return maxLeverage;
    }

    public double getMaxPosition() {
        return maxPosition;
    }

    public int getMinLeverage() {
        return minLeverage;
    }

    public int getMinSize() {
        return minSize;
    }

    public String getName() {
        return name;
    }

    public int getOneLotMargin() {
        return oneLotMargin;
    }

    public double getOneLotSize() {
        return oneLotSize;
    }

    public int getOneMaxPosition() {
        return oneMaxPosition;
    }

    public double getOpenSpread() {
        return openSpread;
    }

    public List<Double> getOrderBookLevel() {
        return orderBookLevel;
    }

    public int getPricePrecision() {
        return pricePrecision;
    }

    public String getQuote() {
        return quote;
    }

    public int getSelected() {
        return selected;
    }

    public long getSettledAt() {
        return settledAt;
    }

    public double getSettlementRate() {
        return settlementRate;
    }

    public int getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public double getStopSurplusRate() {
        return stopSurplusRate;
    }

    public double getTakerFee() {
        return takerFee;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setCloseSpread(double closeSpread) {
        this.closeSpread = closeSpread;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setConfigBo(ConfigBoBean configBo) {
        this.configBo = configBo;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDefaultLevelIndex(int defaultLevelIndex) {
        this.defaultLevelIndex = defaultLevelIndex;
    }

    public void setDefaultLeverage(int defaultLeverage) {
        this.defaultLeverage = defaultLeverage;
    }

    public void setDefaultStopLossRate(double defaultStopLossRate) {
        this.defaultStopLossRate = defaultStopLossRate;
    }

    public void setDefaultStopProfitRate(int defaultStopProfitRate) {
        this.defaultStopProfitRate = defaultStopProfitRate;
    }

    public void setGridStatus(String gridStatus) {
        this.gridStatus = gridStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public void setLeverage(List<Integer> leverage) {
        this.leverage = leverage;
    }

    public void setMaxLeverage(int maxLeverage) {
        this.maxLeverage = maxLeverage;
    }

    public void setMaxPosition(double maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setMinLeverage(int minLeverage) {
        this.minLeverage = minLeverage;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneLotMargin(int oneLotMargin) {
        this.oneLotMargin = oneLotMargin;
    }

    public void setOneLotSize(double oneLotSize) {
        this.oneLotSize = oneLotSize;
    }

    public void setOneMaxPosition(int oneMaxPosition) {
        this.oneMaxPosition = oneMaxPosition;
    }

    public void setOpenSpread(double openSpread) {
        this.openSpread = openSpread;
    }

    public void setOrderBookLevel(List<Double> orderBookLevel) {
        this.orderBookLevel = orderBookLevel;
    }

    public void setPricePrecision(int pricePrecision) {
        this.pricePrecision = pricePrecision;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSettledAt(long settledAt) {
        this.settledAt = settledAt;
    }

    public void setSettlementRate(double settlementRate) {
        this.settlementRate = settlementRate;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStopSurplusRate(double stopSurplusRate) {
        this.stopSurplusRate = stopSurplusRate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Carries two public TreeMaps from integer keys to strings. Because they are TreeMaps, both
     * iterate their keys in ascending order.
     */
    public static class ConfigBoBean {

        /**
         * These fields are public with no accessors, so any caller can replace either map or leave
         * it null.
         */
        public TreeMap<Integer, String> margins;
        public TreeMap<Integer, String> simulatedMargins;


        /**
         * Copies the keys of margins into a new ArrayList and sorts it, so keys {20, 5, 10} come
         * back as [5, 10, 20]. margins must not be null, because keySet() is called on it
         * directly; an empty map gives an empty list. The result is a separate list, so editing it
         * leaves the map untouched.
         */
        public List<Integer> marginsKeys() {
            List<Integer> temp = new ArrayList<>();
            temp.addAll(margins.keySet());
            Collections.sort(temp);
            for (Integer num : temp) {
                String s = "" + num;
            }
            return temp;
        }

        /**
         * Applies the same steps as marginsKeys to simulatedMargins. It has the same non-null
         * requirement and returns the same kind of ascending, independent list.
         */
        public List<Integer> simulatedMarginsKeys() {
            List<Integer> temp = new ArrayList<>();
            temp.addAll(simulatedMargins.keySet());
            Collections.sort(temp);
            for (Integer num : temp) {
                String s = "" + num;
            }
            return temp;
        }
    }
}
