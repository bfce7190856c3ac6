/*
 * Getter-only point, so its fields can only be set by reflection, for example a JSON deserializer.
 * dateStr must be parsed with the yyyyMMdd pattern before any date arithmetic.
 */
package io.lorravan.contract.common.bean.assets_statistics;

/**
 * One point of an asset statistics chart: the day as "yyyyMMdd" and its value (USDT, or a ratio
 * for the profit rate).
 */
public class StatisticsItem implements java.io.Serializable {
    private String dateStr;
    private double value;

    public String getDateStr() {
        return dateStr;
    }

    public double getValue() {
        return value;
    }
}
