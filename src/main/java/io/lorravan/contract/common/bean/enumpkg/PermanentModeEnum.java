/*
 * WAREHOUSE sends 0 and WHOLE_WAREHOUSE sends 1. requestValue is stored apart from the ordinal, so
 * reordering the constants keeps the values that are sent.
 */
package io.lorravan.contract.common.bean.enumpkg;

/**
 * Perpetual-contract margin mode; requestValue is the positionModel the server uses
 * (0 isolated / 逐仓, 1 cross / 全仓).
 */
public enum PermanentModeEnum {
    WAREHOUSE(0),
    WHOLE_WAREHOUSE(1);

    private final int requestValue;

    PermanentModeEnum(int requestValue) {
        this.requestValue = requestValue;
    }

    public int getRequestValue() {
        return requestValue;
    }
}
