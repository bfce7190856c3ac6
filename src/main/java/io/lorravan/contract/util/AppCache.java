package io.lorravan.contract.util;

import io.lorravan.contract.common.bean.all.permanent.BalanceRateBean;
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent;

/**
 * In-memory market values last pushed by the sockets, read by screens that open before the next push.
 */
public class AppCache {

    /** Last perpetual ticker posted as a LorravanPermanentScoketEvent. */
    public static LorravanPermanentScoketEvent.DataBean permanentTicker;

    /** Last mark-price ticker shown on the perpetual K-line screen. */
    public static LorravanPermanentScoketEvent.DataBean markTickerData;

    /** Last funding (balance) rate pushed by the market socket. */
    public static BalanceRateBean balanceRate;

    /** Latest price text of the symbol open on the grid board. */
    public static String lastPrice;
}
