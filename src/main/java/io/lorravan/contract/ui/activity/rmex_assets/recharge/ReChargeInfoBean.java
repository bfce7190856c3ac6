/*
 * Carries the deposit details for one currency code: address, memo, minimum amount and two
 * confirmation counts, each read and written through plain accessors. Nothing is validated, so
 * unset strings stay null and unset numbers stay zero.
 */
package io.lorravan.contract.ui.activity.rmex_assets.recharge;

public class ReChargeInfoBean {

    private String address;
    private String code;
    private int depositConfirmations;
    private String memo;
    /**
     * Held as a double, so amounts compared against it are subject to binary floating-point
     * rounding.
     */
    private double minDepositAmount;
    private int updateConfirmations;


    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public int getDepositConfirmations() {
        return depositConfirmations;
    }

    public String getMemo() {
        return memo;
    }

    public double getMinDepositAmount() {
        return minDepositAmount;
    }

    public int getUpdateConfirmations() {
        return updateConfirmations;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepositConfirmations(int depositConfirmations) {
        this.depositConfirmations = depositConfirmations;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinDepositAmount(double minDepositAmount) {
        this.minDepositAmount = minDepositAmount;
    }

    public void setUpdateConfirmations(int updateConfirmations) {
        this.updateConfirmations = updateConfirmations;
    }

}
