package io.lorravan.contract.common.bean.hpx;

/**
 * An exchange added to or removed from the market page (MarketView.showExchangeChange); no reader
 * takes any of its fields yet.
 */
public class AddRemoveExchange {
}
