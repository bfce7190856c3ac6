/*
 * Holds an amount and a coin as two strings, with plain getters and setters and no checks on
 * either value.
 */
package io.lorravan.contract.common.bean;

public class TreasureCoinBean {

    private String amount;
    private String coin;

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
