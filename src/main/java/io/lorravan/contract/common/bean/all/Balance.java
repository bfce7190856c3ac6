/*
 * Pairs two BalanceBean groups, spot and wallet, behind plain accessors. Either may be null until
 * it is set.
 */
package io.lorravan.contract.common.bean.all;

public class Balance {
    private BalanceBean spot;
    private BalanceBean wallet;

    public BalanceBean getSpot() {
        return spot;
    }

    public BalanceBean getWallet() {
        return wallet;
    }

    public void setSpot(BalanceBean spot) {
        this.spot = spot;
    }

    public void setWallet(BalanceBean wallet) {
        this.wallet = wallet;
    }
}
