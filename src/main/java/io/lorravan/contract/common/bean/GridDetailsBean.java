/*
 * Serializable model of one grid strategy as deserialised from the server response. Fields the
 * server may leave out are boxed Doubles that stay null. The int, double, boolean and long fields
 * fall back to 0 or false when absent, so a zero in them can mean either a real zero or a missing
 * value. The class holds plain getters and setters only. floating() and gridID() are second names
 * for getFloating() and getId().
 */
package io.lorravan.contract.common.bean;

/**
 * One grid strategy as the server returns it (details, lists and the binding layouts read it). Prices
 * and margins in USDT; a null Double means the server sent no value.
 */
public class GridDetailsBean implements java.io.Serializable {
    private String id;
    private String coinName;
    private String contractSymbol;
    private String gridName;
    /**
     * A numeric code with its display text in directionName. The two are set separately, and
     * nothing here checks that they match.
     */
    private int directionId;
    private String directionName;
    private int leverage;
    /**
     * Same pattern as directionId: a numeric code here and its text in propertyName, both kept
     * exactly as sent.
     */
    private int propertyId;
    private String propertyName;
    /**
     * gridNum, arbitrageNum and orderNum are primitive ints, so a count the server omits reads as
     * 0, not null.
     */
    private int gridNum;
    private int arbitrageNum;
    private int orderNum;
    /**
     * gridStatus and the three flags below are stored independently. No setter updates any of the
     * others, so a status and the flags can disagree if the server sends them that way.
     */
    private int gridStatus;
    private boolean running;
    private boolean closed;
    private boolean pending;
    /**
     * The range bounds are primitive doubles, so an absent bound reads as 0.0. With both missing,
     * highestPrice minus lowestPrice gives a width of 0.
     */
    private double highestPrice;
    private double lowestPrice;
    /**
     * Boxed, so null marks a missing last price. Assigning it to a double without a null check
     * throws NullPointerException.
     */
    private Double lastPrice;
    /**
     * quantityPer and positionQuantity are whole-number ints, and an absent value reads as 0.
     */
    private int quantityPer;
    private int positionQuantity;
    /**
     * The stop prices are boxed, so null stays distinct from a stop price of 0.
     */
    private Double stopLoss;
    private Double stopProfit;
    private Double totalInvest;
    private Double initMargin;
    /**
     * margin is a primitive double while initMargin above is boxed, so only initMargin can show
     * that a value is missing.
     */
    private double margin;
    private Double profit;
    private Double accountBenefits;
    private Double floating;
    /**
     * Nested object that stays null when the server omits it, so check it before reading its
     * members.
     */
    private SettleAndFeeVO settleAndFeeVO;
    /**
     * Both timestamps are longs that read 0 when absent; no unit conversion happens here.
     */
    private long createdTime;
    private long updatedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getContractSymbol() {
        return contractSymbol;
    }

    public void setContractSymbol(String contractSymbol) {
        this.contractSymbol = contractSymbol;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public int getLeverage() {
        return leverage;
    }

    public void setLeverage(int leverage) {
        this.leverage = leverage;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public int getGridNum() {
        return gridNum;
    }

    public void setGridNum(int gridNum) {
        this.gridNum = gridNum;
    }

    public int getArbitrageNum() {
        return arbitrageNum;
    }

    public void setArbitrageNum(int arbitrageNum) {
        this.arbitrageNum = arbitrageNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(int gridStatus) {
        this.gridStatus = gridStatus;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(double highestPrice) {
        this.highestPrice = highestPrice;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public Double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(Double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public int getQuantityPer() {
        return quantityPer;
    }

    public void setQuantityPer(int quantityPer) {
        this.quantityPer = quantityPer;
    }

    public int getPositionQuantity() {
        return positionQuantity;
    }

    public void setPositionQuantity(int positionQuantity) {
        this.positionQuantity = positionQuantity;
    }

    public Double getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(Double stopLoss) {
        this.stopLoss = stopLoss;
    }

    public Double getStopProfit() {
        return stopProfit;
    }

    public void setStopProfit(Double stopProfit) {
        this.stopProfit = stopProfit;
    }

    public Double getTotalInvest() {
        return totalInvest;
    }

    public void setTotalInvest(Double totalInvest) {
        this.totalInvest = totalInvest;
    }

    public Double getInitMargin() {
        return initMargin;
    }

    public void setInitMargin(Double initMargin) {
        this.initMargin = initMargin;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Double getAccountBenefits() {
        return accountBenefits;
    }

    public void setAccountBenefits(Double accountBenefits) {
        this.accountBenefits = accountBenefits;
    }

    public Double getFloating() {
        return floating;
    }

    public void setFloating(Double floating) {
        this.floating = floating;
    }

    public SettleAndFeeVO getSettleAndFeeVO() {
        return settleAndFeeVO;
    }

    public void setSettleAndFeeVO(SettleAndFeeVO settleAndFeeVO) {
        this.settleAndFeeVO = settleAndFeeVO;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /** Floating (unrealised) profit of the grid's position; null when not known. */
    public Double floating() {
        // Returns the same field as getFloating, so the two names always agree.
        return floating;
    }

    /** The grid's id, used to stop it or change its stop prices. */
    public String gridID() {
        // Returns the same field as getId.
        return id;
    }
}
