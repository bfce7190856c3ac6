package io.lorravan.contract.common.event;

/**
 * Market prices or rates changed; coin lists redraw.
 */
public class CoinListSwapEvent {
}
