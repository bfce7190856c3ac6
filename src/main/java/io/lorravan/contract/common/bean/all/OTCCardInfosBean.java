/*
 * Getter-only account row, so its fields can only be set by reflection, for example a JSON
 * deserializer. id and type read 0 when never set.
 */
package io.lorravan.contract.common.bean.all;

/**
 * One of the user's OTC receiving accounts; type is the pay type (1 is a bank card, whose bank
 * name is shown before the account).
 */
public class OTCCardInfosBean {

    private int id;
    private int type;
    private String account;
    private String bankName;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    public String getBankName() {
        return bankName;
    }
}
