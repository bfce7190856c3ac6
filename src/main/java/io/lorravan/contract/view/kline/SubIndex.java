/*
 * Lists the sub-chart indicator choices; as in MainIndex, each constant's name string matches its
 * constant name, so getName and name() agree.
 */
package io.lorravan.contract.view.kline;

/**
 * Indicator drawn on the K-line sub chart; NONE hides it. getName() is the value saved in MMKV.
 */
public enum SubIndex {
    MACD("MACD"),
    KDJ("KDJ"),
    RSI("RSI"),
    OBV("OBV"),
    WR("WR"),
    NONE("NONE");

    private final String name;

    SubIndex(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
