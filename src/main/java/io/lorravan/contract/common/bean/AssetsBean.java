/*
 * Mutable holder for one asset's deposit and withdrawal settings: the asset code, decimal count,
 * confirmation count, deposit and withdraw flags, and withdrawal amount and fee bounds. It extends
 * BasePage and only stores and returns these values through getters and setters, with no checks
 * between fields.
 */
package io.lorravan.contract.common.bean;

import io.lorravan.contract.common.http.beans.BasePage;

public class AssetsBean extends BasePage {
    private int addressType;
    private String asset;
    /**
     * assetDecimal is kept apart from the amount fields, and nothing here rounds maxWithdraw or
     * minWithdraw to that many places.
     */
    private int assetDecimal;
    private int confirmHeight;
    private boolean depositAble;
    private int id;
    /**
     * The bounds are plain doubles with no cross-check, so a minWithdraw above maxWithdraw, or a
     * fee bound above its amount bound, is stored as given.
     */
    private double maxWithdraw;
    private double maxWithdrawFee;
    private double minWithdraw;

    private double minWithdrawFee;
    private boolean withdrawAble;

    public int getAddressType() {
        return this.addressType;
    }

    public String getAsset() {
        return this.asset;
    }

    public int getAssetDecimal() {
        return this.assetDecimal;
    }

    public int getConfirmHeight() {
        return this.confirmHeight;
    }

    public int getId() {
        return this.id;
    }

    public double getMaxWithdraw() {
        return this.maxWithdraw;
    }

    public double getMaxWithdrawFee() {
        return this.maxWithdrawFee;
    }

    public double getMinWithdraw() {
        return this.minWithdraw;
    }

    public double getMinWithdrawFee() {
        return this.minWithdrawFee;
    }

    public boolean isDepositAble() {
        return this.depositAble;
    }

    public boolean isWithdrawAble() {
        return this.withdrawAble;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAssetDecimal(int assetDecimal) {
        this.assetDecimal = assetDecimal;
    }

    public void setConfirmHeight(int confirmHeight) {
        this.confirmHeight = confirmHeight;
    }

    public void setDepositAble(boolean depositAble) {
        this.depositAble = depositAble;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxWithdraw(double maxWithdraw) {
        this.maxWithdraw = maxWithdraw;
    }

    public void setMaxWithdrawFee(double maxWithdrawFee) {
        this.maxWithdrawFee = maxWithdrawFee;
    }

    /**
     * Java picks this overload for an int argument, and the value widens to double. For example,
     * setMinWithdraw(5) stores 5.0 in the same field that the double overload writes.
     */
    public void setMinWithdraw(int minWithdraw) {
        this.minWithdraw = minWithdraw;
    }

    public void setMinWithdrawFee(double minWithdrawFee) {
        this.minWithdrawFee = minWithdrawFee;
    }

    public void setWithdrawAble(boolean withdrawAble) {
        this.withdrawAble = withdrawAble;
    }

    public void setMinWithdraw(double minWithdraw) {
        this.minWithdraw = minWithdraw;
    }
}
