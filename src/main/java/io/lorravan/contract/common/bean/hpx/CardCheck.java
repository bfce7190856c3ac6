/*
 * Holds two boxed Integer values, isUse and state, so either can be null when never set.
 */
package io.lorravan.contract.common.bean.hpx;

public class CardCheck {
    private Integer isUse;
    private Integer state;

    public Integer getIsUse() {
        return isUse;
    }

    public Integer getState() {
        return state;
    }

    public void setIsUse(Integer isUse) {
        this.isUse = isUse;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
