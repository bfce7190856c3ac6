/*
 * Mutable record of one contract account bill entry: balance, margin and profit before and after,
 * price, size, commission and rate, plus type and audit status as text and several numeric ids.
 * Values are only stored and returned. No method derives one from another or checks them against
 * each other.
 */
package io.lorravan.contract.common.bean;

public class ContractBillBean {
    /**
     * auditStatus and type are free-form Strings, so any text, including null, is accepted.
     */
    private String auditStatus;
    private double commission;
    /**
     * commission is not computed from commissionRate. For example, a rate of 0.001 with price 100
     * and size 2 leaves commission at whatever was set, or 0.0 if it was never set.
     */
    private double commissionRate;
    private long createdDate;
    private int currencyId;
    /**
     * distId, parentId, partnerId and salesId are plain ints that default to 0 when unset, so an
     * unset id cannot be told apart from an id of 0.
     */
    private int distId;
    private int id;
    /**
     * instrument is stored as text with no format check.
     */
    private String instrument;
    private String note;
    private int parentId;
    private int partnerId;
    /**
     * Each post value is stored apart from its pre value, and nothing checks that postBalance
     * equals preBalance plus any change. The entry's deltas must be worked out by subtracting each
     * pair.
     */
    private double postBalance;
    private double postMargin;
    private double postProfit;
    private double preBalance;
    private double preMargin;
    private double preProfit;
    private double price;
    private int salesId;
    /**
     * size is a double and may be fractional; no sign or range rule is applied.
     */
    private double size;
    private String type;
    private long updatedDate;
    private int userId;

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public double getCommission() {
        return this.commission;
    }

    public double getCommissionRate() {
        return this.commissionRate;
    }

    /**
     * Returns the raw long as stored, with no time unit applied here.
     */
    public long getCreatedDate() {
        return this.createdDate;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public int getDistId() {
        return this.distId;
    }

    public int getId() {
        return this.id;
    }

    public String getInstrument() {
        return this.instrument;
    }

    public String getNote() {
        return this.note;
    }

    public int getParentId() {
        return this.parentId;
    }

    public int getPartnerId() {
        return this.partnerId;
    }

    public double getPostBalance() {
        return this.postBalance;
    }

    public double getPostMargin() {
        return this.postMargin;
    }

    public double getPostProfit() {
        return this.postProfit;
    }

    public double getPreBalance() {
        return this.preBalance;
    }

    public double getPreMargin() {
        return this.preMargin;
    }

    public double getPreProfit() {
        return this.preProfit;
    }

    public double getPrice() {
        return this.price;
    }

    public int getSalesId() {
        return this.salesId;
    }

    public double getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    public long getUpdatedDate() {
        return this.updatedDate;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDistId(int distId) {
        this.distId = distId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPostBalance(double postBalance) {
        this.postBalance = postBalance;
    }

    public void setPostMargin(double postMargin) {
        this.postMargin = postMargin;
    }

    public void setPostProfit(double postProfit) {
        this.postProfit = postProfit;
    }

    public void setPreBalance(double preBalance) {
        this.preBalance = preBalance;
    }

    public void setPreMargin(double preMargin) {
        this.preMargin = preMargin;
    }

    public void setPreProfit(double preProfit) {
        this.preProfit = preProfit;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSalesId(int salesId) {
        this.salesId = salesId;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
