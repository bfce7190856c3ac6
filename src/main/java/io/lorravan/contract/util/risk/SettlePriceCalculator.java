/*
 * Computes a forced-liquidation price for one position from the latest quote for the configured
 * name, entry price, volume and balance. The result is written as a string to the state's
 * instrument.
 */
package io.lorravan.contract.util.risk;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.calc.CalculateUtil;

public class SettlePriceCalculator extends AbstractCalculator{

    @Override
    public boolean isReady() {
        return !(state.getPrice() <= 0 ||
            state.getVolume() <= 0 ||
            state.getBalance() <= 0);
    }

    /**
     * Example: quote 100, price 100, volume 1, lot 1, balance 30, fee 0.04, margin 20, marginRate 0.5.
     * PNL is 0, so the result is 100 - (30 - 0.04 - 10) = 80.04.
     */
    @Override
    protected void compute() {
        Double settlePrice = CommonDataHelper.INSTANCE.getPermanentPriceMap()
            .get(config.getName().toLowerCase());
        // Without a quote the previous instrument value stays.
        if (settlePrice == null) {
            return;
        }
        int direction = state.getDirection() == 1 ? 1 : -1; // 开仓方向
        // Fee is 0.04% of notional at entry price.
        double fee = state.getVolume() * 0.0004 * config.getOneLotSize() * state.getPrice(); // 手续费
        double balance = state.getBalance(); // 总权益
        double PNL = (settlePrice - state.getPrice()) * state.getVolume() * config.getOneLotSize()
            * direction;
        double margin = CalculateUtil.instance.calculateSheetValue(state.getVolume(),
            state.getPrice(),
            state.getLeverage(),
            config); // 保证金
        final double marginRate = CommonRegistry.instance.getCommonInterface().getMarginRate();
        // A balance below margin plus fee throws, and the exception reaches the listener's
        // onError.
        if (balance < margin + fee) {
            throw new ArithmeticException();
        }
        // Equity left after fee and the marginRate share of margin, divided by volume times lot
        // size, is the distance from the quote. A long lands below the quote, a short above.
        double forceLiquidationPrice = settlePrice - direction * (balance + PNL - fee - margin * marginRate) / (state.getVolume() * config
            .getOneLotSize());

        state.setInstrument("" + forceLiquidationPrice);
    }
}
