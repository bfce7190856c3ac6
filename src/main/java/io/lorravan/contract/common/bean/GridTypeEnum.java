/*
 * Maps the server's numeric grid type to a constant and back through getType. getEnumByType scans
 * values() in declaration order and returns the first constant whose type matches.
 */
package io.lorravan.contract.common.bean;

/**
 * Grid price spacing. The type is the propertyId the server uses: 1 arithmetic (equal price steps),
 * 2 geometric (equal ratio steps).
 */
public enum GridTypeEnum {
    DENG_CHA(1),
    DENG_BI(2);

    private final int type;

    GridTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Unknown types fall back to arithmetic. */
    public static GridTypeEnum getEnumByType(int type) {
        // Example: getEnumByType(2) returns DENG_BI, while getEnumByType(7) matches nothing and
        // ends at DENG_CHA.
        for (GridTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return DENG_CHA;
    }
}
