/*
 * Computes a liquidation-style price for two opposing legs against the latest quote for the
 * configured name. sellCount lots at stopPrice count as long and closeCount lots at limitPrice
 * count as short. Fees and margin for both legs and their combined PNL feed the same formula
 * SettlePriceCalculator uses, with the net lot difference as divisor. The result is written as a
 * string to instrument.
 */
package io.lorravan.contract.util.risk;

import io.lorravan.contract.common.CommonRegistry;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.calc.CalculateUtil;

public class LockPriceCalculator extends AbstractCalculator {

    @Override
    public boolean isReady() {
        return !(state.getBalance() <= 0 ||
            state.getStopPrice() <= 0 ||
            state.getSellCount() <= 0 ||
            state.getLimitPrice() <= 0 ||
            state.getCloseCount() <= 0);
    }

    @Override
    protected void compute() {
        // Equal counts leave no net lots and would make the divisor below zero, so "--" is shown
        // instead.
        if (state.getCloseCount() == state.getSellCount()) {
            state.setInstrument("--");
            return;
        }

        Double currentPrice = CommonDataHelper.INSTANCE.getPermanentPriceMap()
            .get(config.getName().toLowerCase());

        // With no quote yet for this name, the previous instrument value is left in place.
        if (currentPrice == null) {
            return;
        }

        // Direction is +1 when the long leg is larger, which puts the result below the quote while
        // equity after costs is positive.
        int direction = (state.getSellCount() - state.getCloseCount()) > 0
            ? 1
            : -1;

        final double fee = state.getCloseCount() * 0.0004 * config.getOneLotSize()
            * state.getLimitPrice() // 平仓手续费
            + state.getSellCount() * 0.0004 * config.getOneLotSize()
            * state.getStopPrice(); // 开仓手续费
        final double marginRate = CommonRegistry.instance.getCommonInterface().getMarginRate();

        double margin = CalculateUtil.instance.calculateSheetValue(state.getCloseCount(),
            state.getLimitPrice(),
            state.getLeverage(),
            config);
        margin += CalculateUtil.instance.calculateSheetValue(state.getSellCount(),
            state.getStopPrice(),
            state.getLeverage(),
            config); // 保证金

        double balance = state.getBalance();
        if (balance < margin + fee) {
            // Thrown on the computation thread, this reaches the listener through onError.
            throw new ArithmeticException();
        }

        double PNL = (currentPrice - state.getStopPrice()) * state.getSellCount()
            * config.getOneLotSize() * 1 + (currentPrice - state.getLimitPrice()) * state.getCloseCount()
            * config.getOneLotSize() * -1;
        // Example: sellCount 3, closeCount 1, lot size 1 gives dif 2 and direction 1.
        int dif = Math.abs(state.getCloseCount() - state.getSellCount());
        double lockPrice = currentPrice - direction *(balance + PNL - fee - margin * marginRate) / (dif * config.getOneLotSize());

        state.setInstrument("" + lockPrice);
    }

}
