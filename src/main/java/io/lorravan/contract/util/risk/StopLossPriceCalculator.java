/*
 * Computes the price at which the position's result equals the configured stop rate applied to its
 * margin. The price is written as a string to instrument.
 */
package io.lorravan.contract.util.risk;

import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.util.calc.CalculateUtil;

public class StopLossPriceCalculator extends AbstractCalculator {

    @Override
    public boolean isReady() {
        // Only price and volume are checked, but compute also reads config directly, so it must be
        // set.
        return !(state.getPrice() <= 0 ||
            state.getVolume() <= 0);
    }

    @Override
    protected void compute() {
        double rate = config.getStopSurplusRate();
        AppLogger2.getInstance().logError("devuser", "riskRate = " + rate);
        int sheet = state.getVolume();
        AppLogger2.getInstance().logError("devuser", "sheet = " + sheet);
        double margin = CalculateUtil.instance.calculateSheetValue(state.getVolume(), state.getPrice(), state.getLeverage(), config);
        AppLogger2.getInstance().logError("devuser", "openMargin = " + margin);
        AppLogger2.getInstance().logError("devuser", "margin = " + margin);
        int direction = state.getDirection() == 1 ? 1 : -1;
        AppLogger2.getInstance().logError("devuser", "direction = " + direction);
        AppLogger2.getInstance().logError("devuser", "currentConfig.getOneLotSize() = " + config
            .getOneLotSize());
        // Margin times (rate - 1) over signed lots gives the price move. Example: rate 0.5, margin
        // 20, volume 2, lot 1, long gives (10 - 20) / 2 = -5, so entry 100 yields 95.
        double price = (rate * margin - margin) / (sheet * direction * config.getOneLotSize())
            + state.getPrice();
        AppLogger2.getInstance().logError("devuser", "forceClosePrice = " + price);
        state.setInstrument("" + price);
    }
}
