// Stand-in exchange server for tests and runs (no real exchange can be reached here): contract orders.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Opening a live contract position (contract_trade/balance/TradePresenter.placeOrder and
 * placeOrderAndFinish, OrderPresenter.placeOrder): POST v1/cfd/trade/{coin}/open with direction
 * long/short, leverage, margin and positionType. A market order (positionType "execute", as
 * ContractBuyFragment sends it) fills at once at the feed's price, paid from the cfd USDT balance;
 * volume is margin x leverage / price. Pending ("limit" and "plan") orders are not kept by the
 * stand-in and are refused. accountsCountInfo (LorravanUserUsableBalances) gives the cfd USDT
 * balance with the held margin counted in, the margin held, and the open positions
 * (UserPositionsBean) with their unrealised profit at the feed's price; close/{id} closes one at
 * that price.
 */
final class TradeRoutes {

    private TradeRoutes() {
    }

    static final int[] GRID_LEVERAGES = {1, 2, 3, 5, 10, 20};
    static final double GRID_MARGIN_RATIO = 0.01;

    private static JsonObject position(ExchangeState.Position p, PriceFeed feed) {
        double dir = "buy".equals(p.side) ? 1 : -1;
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(p.id));
        o.addProperty("instrument", p.symbol.substring(0, p.symbol.length() - 4).toUpperCase());
        o.addProperty("direction", "buy".equals(p.side) ? "long" : "short");
        o.addProperty("leverage", p.leverage);
        o.addProperty("margin", p.margin);
        o.addProperty("openPrice", p.openPrice);
        o.addProperty("quantity", p.volume);
        o.addProperty("profitUnreal", PriceFeed.round(dir * (feed.price(p.symbol) - p.openPrice) * p.volume.doubleValue(), 8));
        o.addProperty("positionModel", 0);
        o.addProperty("contractType", 2);
        o.addProperty("posType", "execute");
        o.addProperty("status", p.status);
        o.addProperty("createdDate", p.createdDate);
        return o;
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
            ExchangeState.Position p = state.openPosition(r.account.userId, symbol, side, volume, price, margin);
            p.leverage = leverage;
            return p.id;
        });
        // The grid board (grid/viewmodel/GridTradeViewModel): the leverages a grid may use and
        // the margin ratio its required margin is worked out with.
        router.add("GET", "v1/cfd/order/grid/trade/select/leverage", false, r -> GRID_LEVERAGES);
        router.add("GET", "v1/cfd/order/grid/trade/ratio", false, r -> GRID_MARGIN_RATIO);
        // ContractBillsPresenter: the contract account's bills (ContractBillDataBean), page and rows.
        router.add("*", "v1/cfd/trade/bills", true, r -> {
            java.util.List<ExchangeState.Bill> all = state.cfdBills(r.account.userId);
            int rows = r.param("rows") == null ? 15 : Integer.parseInt(r.param("rows"));
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            int from = Math.max(0, (page - 1) * rows);
            JsonArray list = new JsonArray();
            for (ExchangeState.Bill b : all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", b.id);
                o.addProperty("userId", b.userId);
                o.addProperty("instrument", b.instrument);
                o.addProperty("type", b.type);
                o.addProperty("size", b.size);
                o.addProperty("preBalance", b.preBalance());
                o.addProperty("postBalance", b.postBalance);
                o.addProperty("createdDate", b.createdDate);
                list.add(o);
            }
            JsonObject bills = new JsonObject();
            bills.addProperty("total", all.size());
            bills.add("rows", list);
            return bills;
        });
        router.add("*", "v1/cfd/app/accountsCountInfo/{type}", true, r -> {
            BigDecimal[] usdt = state.balance(r.account.userId, "cfd", "USDT");
            JsonArray list = new JsonArray();
            for (ExchangeState.Position p : state.positions(r.account.userId)) list.add(position(p, feed));
            JsonObject o = new JsonObject();
            o.addProperty("available", usdt[0].add(usdt[1]));
            o.addProperty("totalMargin", usdt[1]);
            o.addProperty("totalFee", 0);
            o.addProperty("totalFundingFee", 0);
            o.add("userPositions", list);
            return o;
        });
        router.add("*", "v1/cfd/trade/{coin}/close/{id}", true, r -> {
            ExchangeState.Position open = null;
            for (ExchangeState.Position p : state.positions(r.account.userId)) if (p.id.equals(r.pathVars.get("id"))) open = p;
            if (open == null) throw new ExchangeState.Refused("position not found");
            return state.closePosition(r.account.userId, open.id, feed.price(open.symbol)).id;
        });
    }
}
