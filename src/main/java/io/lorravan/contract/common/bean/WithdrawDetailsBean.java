/*
 * Has only getters and no constructor arguments, so its fields can only be filled by reflection,
 * for example a JSON deserializer. amount and fees stay Strings exactly as received, and the int
 * and long fields read 0 when never set.
 */
package io.lorravan.contract.common.bean;

/**
 * One deposit or withdrawal as shown on the details screen. hpyStatus 1 is success, 5/10/20 are
 * failures and any other value is pending; transferType 3 has no chain hash. updatedDate is epoch
 * milliseconds.
 */
public class WithdrawDetailsBean {

    private String tradeNo;
    private String amount;
    private String fees;
    /**
     * Checked against the codes in the class comment. Any unlisted value counts as pending, and
     * that includes 0 when the field was never set.
     */
    private int hpyStatus;
    private String hpyStatusDesc;
    private String currencyName;
    private String type;
    private int transferType;
    private long updatedDate;
    private String recipient;
    private String txId;
    private String addressName;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getFees() {
        return fees;
    }

    public int getHpyStatus() {
        return hpyStatus;
    }

    public String getHpyStatusDesc() {
        return hpyStatusDesc;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getType() {
        return type;
    }

    public int getTransferType() {
        return transferType;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getTxId() {
        return txId;
    }

    public String getAddressName() {
        return addressName;
    }
}
