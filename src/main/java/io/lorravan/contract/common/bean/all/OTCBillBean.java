/*
 * Serializable holder for one ledger entry of a coin account. It carries the coin, type, state,
 * note and number of the entry, plus the balance, frozen and total amounts before and after it. It
 * only stores and returns values, and no field is checked or derived.
 */
package io.lorravan.contract.common.bean.all;

import java.io.Serializable;

public class OTCBillBean implements Serializable {
    /**
     * Amounts are kept as strings, so nothing is parsed or rounded here. Any code comparing pre
     * and after values must parse them first.
     */
    private String afterBalance;
    private String afterFreeze;
    private String afterTotal;
    private String coinName;
    /**
     * The only numeric field, which defaults to 0 when never set.
     */
    private long createdDate;
    private String note;
    private String number;
    private String orderState;
    /**
     * The pre fields mirror the after fields one for one: balance, freeze and total.
     */
    private String preBalance;
    private String preFreeze;
    private String preTotal;
    private String type;

    public String getAfterBalance() {
        return this.afterBalance;
    }

    public String getAfterFreeze() {
        return this.afterFreeze;
    }

    public String getAfterTotal() {
        return this.afterTotal;
    }

    public String getCoinName() {
        return this.coinName;
    }

    public long getCreatedDate() {
        return this.createdDate;
    }

    public String getNote() {
        return this.note;
    }

    public String getNumber() {
        return this.number;
    }

    public String getOrderState() {
        return this.orderState;
    }

    public String getPreBalance() {
        return this.preBalance;
    }

    public String getPreFreeze() {
        return this.preFreeze;
    }

    public String getPreTotal() {
        return this.preTotal;
    }

    public String getType() {
        return this.type;
    }

    public void setAfterBalance(String afterBalance) {
        this.afterBalance = afterBalance;
    }

    public void setAfterFreeze(String afterFreeze) {
        this.afterFreeze = afterFreeze;
    }

    public void setAfterTotal(String afterTotal) {
        this.afterTotal = afterTotal;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPreBalance(String preBalance) {
        this.preBalance = preBalance;
    }

    public void setPreFreeze(String preFreeze) {
        this.preFreeze = preFreeze;
    }

    public void setPreTotal(String preTotal) {
        this.preTotal = preTotal;
    }

    public void setType(String type) {
        this.type = type;
    }
}
