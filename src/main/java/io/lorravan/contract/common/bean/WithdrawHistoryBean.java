/*
 * Getter-only history row, so its fields can only be set by reflection, for example a JSON
 * deserializer. amount stays a String as received, and hpyStatus and createdDate are primitives
 * that read 0 when never set.
 */
package io.lorravan.contract.common.bean;

/**
 * One row of the deposit/withdrawal history; tradeNo opens its details (WithdrawDetailsBean).
 */
public class WithdrawHistoryBean {

    private String tradeNo;
    private String currencyName;
    private String amount;
    private int hpyStatus;
    private String hpyStatusDesc;
    private long createdDate;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getAmount() {
        return amount;
    }

    public int getHpyStatus() {
        return hpyStatus;
    }

    public String getHpyStatusDesc() {
        return hpyStatusDesc;
    }

    public long getCreatedDate() {
        return createdDate;
    }
}
