package io.lorravan.contract.common.bean.hpx;

/**
 * A k-line update for the market page (MarketView.showKline); no reader takes any of its fields yet.
 */
public class KlineHpx {
}
