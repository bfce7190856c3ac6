/*
 * Derives the price at which the position reaches the state's pnl: entry price plus pnl divided by
 * lot size times volume, signed by direction. The result is written to the state's margin field,
 * which notifies observers.
 */
package io.lorravan.contract.util.risk;

import io.lorravan.contract.common.log.AppLogger2;

public class ClosePriceCalculator extends AbstractCalculator{

    @Override
    public boolean isReady() {
        return !(state.getPrice() <= 0 ||
            state.getVolume() <= 0 ||
            state.getPnl() <= 0);
    }

    @Override
    protected void compute() {
        int direction = state.getDirection() == 1 ? 1 : -1;
        double closePrice = (state.getPnl() / (config.getOneLotSize() * state.getVolume() * direction)) + state.getPrice();
        AppLogger2.getInstance().logError("devuser", "closePrice:" + closePrice);
        state.setMargin(closePrice);
    }
}
