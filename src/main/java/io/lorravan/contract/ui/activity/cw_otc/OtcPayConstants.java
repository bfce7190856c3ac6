/*
 * Shared OTC pay settings; payTypeNames is a mutable static map, empty here, from payment type
 * code to display name.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import java.util.HashMap;

public class OtcPayConstants {
    /**
     * 小数点位数
     */
    public final static int DECIMAL_PLACES = 2;

    /**
     * 币种名称
     */
    public final static String COIN_NAME = "USDT";

    /**
     * 支付方式名称
     */
    public static HashMap<Integer, String> payTypeNames = new HashMap<>();

}
