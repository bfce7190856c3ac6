// Stand-in exchange server for tests and runs (no real exchange can be reached here): the simulated (demo and infinite) account.
package io.lorravan.standin.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The simulated contract account (ExchangeState.SIMULATED), which the demo mode (modeType 0) and
 * the infinite mode (modeType 1) trade from (TradeEngine, v1/cfd/simulated/trade/...). The first
 * time a user's balances or simulated account are asked for, it is funded with GRANT USDT, booked
 * as a "bonus" bill: the bonus the user trades with. Of its free USDT, up to the bonus counts as
 * bonus and what is above it as profit; the profit alone can be moved to the contract account
 * (POST v1/cfd/simulated/trade/transferProfit, AssetPresenter.transferProfit, "profit"). The
 * balances (v1/asset/accounts/balances) carry these figures in the contract account's USDT
 * (simulatedAvailable, simulatedMargin; infiniteBonus, infiniteProfit, infiniteMargin), as
 * ContractBuyFragment and LightingOpenFragment read them, and the simulated accountsCountInfo
 * carries them as noCashBonus, noCashProfit and noCashProfitTransferFreeze (AssetInfiniteFragment),
 * with its (empty) commission rates per instrument.
 */
final class SimulatedRoutes {

    private SimulatedRoutes() {
    }

    /** What a simulated account is funded with at first. */
    static final BigDecimal GRANT = new BigDecimal("10000");

    /** The bonus booked to the user's simulated account; funds it with GRANT the first time. */
    static BigDecimal bonus(ExchangeState state, long userId) {
        synchronized (SimulatedRoutes.class) {
            BigDecimal bonus = BigDecimal.ZERO;
            boolean funded = false;
            for (ExchangeState.Bill b : state.contractBills(userId, ExchangeState.SIMULATED)) {
                if ("bonus".equals(b.type)) {
                    bonus = bonus.add(b.size);
                    funded = true;
                }
            }
            if (funded) return bonus;
            try {
                state.contractFunds(userId, ExchangeState.SIMULATED, null, "bonus", GRANT, BigDecimal.ZERO);
            } catch (ExchangeState.Refused e) {
                throw new IllegalStateException(e);
            }
            return GRANT;
        }
    }

    /** [bonus, profit, margin held] of the user's simulated account. */
    static BigDecimal[] figures(ExchangeState state, long userId) {
        BigDecimal bonus = bonus(state, userId);
        BigDecimal[] usdt = state.balance(userId, ExchangeState.SIMULATED, "USDT");
        BigDecimal inBonus = usdt[0].min(bonus).max(BigDecimal.ZERO);
        return new BigDecimal[]{inBonus, usdt[0].subtract(inBonus), usdt[1]};
    }

    /** The simulated figures in the contract account's USDT balance of the balances answer. */
    static void balanceFields(ExchangeState state, long userId, JsonObject balance) {
        BigDecimal[] f = figures(state, userId);
        balance.addProperty("simulatedAvailable", f[0].add(f[1]));
        balance.addProperty("simulatedMargin", f[2]);
        balance.addProperty("infiniteBonus", f[0]);
        balance.addProperty("infiniteProfit", f[1]);
        balance.addProperty("infiniteMargin", f[2]);
    }

    /** The bonus and profit of the simulated account in its accountsCountInfo answer. */
    static void accountFields(ExchangeState state, long userId, JsonObject account) {
        BigDecimal[] f = figures(state, userId);
        account.addProperty("noCashBonus", f[0]);
        account.addProperty("noCashProfit", f[1]);
        account.addProperty("noCashProfitTransferFreeze", 0);
        // The engine charges simulated positions no fee: no commission.
        account.add("commissionRateMap", new JsonObject());
    }

    static void register(Router router, ExchangeState state) {
        router.add("POST", "v1/cfd/simulated/trade/transferProfit", true, r -> {
            BigDecimal profit;
            try { profit = new BigDecimal(r.require("profit")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
            if (profit.signum() <= 0) throw new ExchangeState.Refused("invalid amount");
            synchronized (SimulatedRoutes.class) {
                if (profit.compareTo(figures(state, r.account.userId)[1]) > 0) throw new ExchangeState.Refused("more than the profit");
                state.contractFunds(r.account.userId, ExchangeState.SIMULATED, null, "transfer_out", profit.negate(), BigDecimal.ZERO);
            }
            state.contractFunds(r.account.userId, "cfd", null, "transfer_in", profit, BigDecimal.ZERO);
            return profit;
        });
    }
}
