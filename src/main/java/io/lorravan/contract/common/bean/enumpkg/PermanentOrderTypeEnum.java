/*
 * Each constant carries two fixed values; PLAN, for example, sends "plan" and is shown in row type
 * 2. There is no lookup from a value back to its constant.
 */
package io.lorravan.contract.common.bean.enumpkg;

/**
 * Perpetual-contract order kind: requestValue is the positionType the server uses ("limit", "plan"),
 * layoutType the list row type that shows it.
 */
public enum PermanentOrderTypeEnum {
    LIMIT("limit", 1),
    PLAN("plan", 2);

    private final String requestValue;
    private final int layoutType;

    PermanentOrderTypeEnum(String requestValue, int layoutType) {
        this.requestValue = requestValue;
        this.layoutType = layoutType;
    }

    public String getRequestValue() {
        return requestValue;
    }

    public int getLayoutType() {
        return layoutType;
    }
}
