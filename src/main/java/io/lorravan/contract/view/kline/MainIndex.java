/*
 * Lists the main-chart indicator choices; each constant's name string equals the constant's own
 * name, so getName and name() give the same text.
 */
package io.lorravan.contract.view.kline;

/**
 * Indicator drawn on the main K-line chart; NONE hides it. getName() is the value saved in MMKV.
 */
public enum MainIndex {
    MA("MA"),
    EMA("EMA"),
    BOLL("BOLL"),
    SAR("SAR"),
    NONE("NONE");

    private final String name;

    MainIndex(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
