/*
 * Holds two public string fields, a type and an action, both set by the only constructor and open
 * to direct reads and writes afterwards. The constants list the type and action values callers can
 * pass, but the constructor checks nothing and accepts any string. Each constant's value is
 * identical to its own name.
 */
package io.lorravan.contract.common.event;

public class KlineChangeEvent {

    public static final String KLINE_ACTION_1min = "KLINE_ACTION_1min";
    public static final String KLINE_ACTION_5min = "KLINE_ACTION_5min";
    public static final String KLINE_ACTION_15min = "KLINE_ACTION_15min";
    public static final String KLINE_ACTION_fen = "KLINE_ACTION_fen";
    public static final String KLINE_ACTION_1H = "KLINE_ACTION_1H";
    public static final String KLINE_ACTION_4H = "KLINE_ACTION_4H";
    public static final String KLINE_ACTION_1D = "KLINE_ACTION_1D";
    public static final String KLINE_ACTION_1W = "KLINE_ACTION_1W";

    /**
     * Indicator action values; the class has only the one kline_action field, so they are stored
     * there just like the interval values above.
     */
    public static final String KLINE_ACTION_MACD = "KLINE_ACTION_MACD";
    public static final String KLINE_ACTION_KDJ = "KLINE_ACTION_KDJ";
    public static final String KLINE_ACTION_BOLL = "KLINE_ACTION_BOLL";
    public static final String KLINE_ACTION_MA = "KLINE_ACTION_MA";
    public static final String KLINE_ACTION_EMA = "KLINE_ACTION_EMA";

    //K线类型事件
    public static final String KLINE_TYPE_PERMANENT = "KLINE_TYPE_PERMANENT";
    public static final String KLINE_TYPE_LIGHT = "KLINE_TYPE_LIGHT";
    public static final String KLINE_TYPE_LIGHT2 = "KLINE_TYPE_LIGHT2";

    /**
     * The empty-string default is always overwritten by the constructor, so passing null leaves
     * the field null.
     */
    public String kline_type = "";
    public String kline_action = "";

    public KlineChangeEvent(String kline_type, String kline_action) {
        this.kline_type = kline_type;
        this.kline_action = kline_action;
    }
}
