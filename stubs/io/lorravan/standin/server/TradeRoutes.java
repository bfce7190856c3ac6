// Stand-in exchange server for tests and runs (no real exchange can be reached here): contract orders.
package io.lorravan.standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Opening a live contract position (contract_trade/balance/TradePresenter.placeOrder and
 * placeOrderAndFinish, OrderPresenter.placeOrder): POST v1/cfd/trade/{coin}/open with direction
 * long/short, leverage, margin and positionType. A market order (positionType "execute", as
 * ContractBuyFragment sends it) fills at once at the feed's price, paid from the cfd USDT balance;
 * volume is margin x leverage / price. Pending ("limit" and "plan") orders are not kept by the
 * stand-in and are refused.
 */
final class TradeRoutes {

    private TradeRoutes() {
    }

    static void register(Router router, final ExchangeState state, final PriceFeed feed) {
        router.add("POST", "v1/cfd/trade/{coin}/open", true, r -> {
            String symbol = r.pathVars.get("coin").toLowerCase() + "usdt";
            if (!feed.has(symbol)) throw new ExchangeState.Refused("unknown contract");
            if (!"execute".equals(r.param("positionType"))) throw new ExchangeState.Refused("only market orders are taken here");
            BigDecimal margin;
            int leverage;
            try {
                margin = new BigDecimal(r.require("margin"));
                leverage = Integer.parseInt(r.require("leverage"));
            } catch (NumberFormatException e) {
                throw new ExchangeState.Refused("invalid margin or leverage");
            }
            if (margin.signum() <= 0 || leverage < 1) throw new ExchangeState.Refused("invalid margin or leverage");
            double price = feed.price(symbol);
            BigDecimal volume = margin.multiply(BigDecimal.valueOf(leverage)).divide(BigDecimal.valueOf(price), 8, RoundingMode.DOWN);
            String side = "short".equals(r.require("direction")) ? "sell" : "buy";
            return state.openPosition(r.account.userId, symbol, side, volume, price, margin).id;
        });
    }
}
