/*
 * Derives profit and profit rate from volume, price and the state's margin value.
 * calculateSheetValue gives the position's margin, stored as openMargin. calculateStopProfitAmount
 * gives pnl. The rate is pnl divided by openMargin times 100, stored as a string in result.
 */
package io.lorravan.contract.util.risk;

import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.util.calc.CalculateUtil;

import java.math.BigDecimal;
import java.math.MathContext;

public class ProfitRateCalculator extends AbstractCalculator {

    @Override
    public boolean isReady() {
        return !(state.getPrice() <= 0 ||
            state.getVolume() <= 0 ||
            state.getMargin() <= 0);
    }

    @Override
    protected void compute() {
        double sheetWorth = CalculateUtil.instance.calculateSheetValue(state.getVolume(), state.getPrice(),state.getLeverage(), config);
        AppLogger2.getInstance().logError("devuser", "openMargin:" + sheetWorth);
        state.setOpenMargin(sheetWorth);
        String pnl = CalculateUtil.instance.calculateStopProfitAmount(state.getDirection() == 1,
            "" + state.getVolume(),
            "" + state.getPrice(),
            "" + state.getMargin(),
            config);
        AppLogger2.getInstance().logError("devuser", "profit:" + pnl);
        // parseDouble throws on a non-numeric string, which ends up in onError; setPnl also
        // notifies from the computation thread.
        state.setPnl(Double.parseDouble(pnl));
        // DECIMAL128 caps the quotient at 34 digits, so non-terminating division does not throw. A
        // zero openMargin still throws. Example: pnl 5 over open margin 20 gives 25.
        BigDecimal profitRate = new BigDecimal(pnl)
            .divide(new BigDecimal(state.getOpenMargin()), MathContext.DECIMAL128)
            .multiply(new BigDecimal("100"));
        AppLogger2.getInstance().logError("devuser", "divide:" + profitRate);
        state.setResult(profitRate.toString());
    }
}
