/*
 * Holds one row of per-asset balance data: ids, an asset name, available, frozen and total
 * amounts, a confirmHeight and two prices. Every field is boxed, so each may be null, and the
 * class does no arithmetic between them.
 */
package io.lorravan.contract.common.bean.all;

public class BalanceInnerBean {
    private Integer accountId;
    private Integer assetId;
    private String assetName;
    /**
     * Unboxing a null Double throws NullPointerException, for example when assigning
     * getAvailable() to a double, so callers need a null check first.
     */
    private Double available;
    private Integer confirmHeight;
    private Double frozen;
    private Integer id;
    private Double priceBTCUSD;
    private Double priceToUSD;
    /**
     * total is kept exactly as set and is never derived here from available plus frozen.
     */
    private Double total;

    public Integer getAccountId() {
        return accountId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public Double getAvailable() {
        return available;
    }

    public Integer getConfirmHeight() {
        return confirmHeight;
    }

    public Double getFrozen() {
        return frozen;
    }

    public Integer getId() {
        return id;
    }

    public Double getPriceBTCUSD() {
        return priceBTCUSD;
    }

    public Double getPriceToUSD() {
        return priceToUSD;
    }

    public Double getTotal() {
        return total;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setAvailable(Double available) {
        this.available = available;
    }

    public void setConfirmHeight(Integer confirmHeight) {
        this.confirmHeight = confirmHeight;
    }

    public void setFrozen(Double frozen) {
        this.frozen = frozen;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPriceBTCUSD(Double priceBTCUSD) {
        this.priceBTCUSD = priceBTCUSD;
    }

    public void setPriceToUSD(Double priceToUSD) {
        this.priceToUSD = priceToUSD;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
