// Stand-in exchange server for tests and runs (no real exchange can be reached here): contract orders.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The contract trade paths, served by one TradeEngine for both contract accounts: every path under
 * v1/cfd/trade/ works on the live account ("cfd"), its mirror under v1/cfd/simulated/trade/ on
 * the simulated one (ExchangeState.SIMULATED, which the demo and infinite modes share; their
 * screens list contractType 0 in both). Orders and positions answer as UserPositionsBean; lists as
 * {total, rows}; a closed position may be shared (isShare 1). accountsCountInfo/{type}
 * (LorravanUserUsableBalances) answers the live account for type 2 and the simulated one for any
 * other type: available (the balance, the margin held by cross positions counted in, the isolated
 * positions' margin not), the margin held by positions and by waiting orders, each instrument's
 * close spread rate (0: the engine closes at the feed's price), and the open positions with their
 * unrealised profit at the feed's price; its positionModel is the account's margin mode.
 */
final class TradeRoutes {

    private TradeRoutes() {
    }

    static final int[] GRID_LEVERAGES = {1, 2, 3, 5, 10, 20};
    static final double GRID_MARGIN_RATIO = 0.01;

    private static JsonObject position(ExchangeState.Position p, PriceFeed feed, TradeEngine engine) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(p.id));
        o.addProperty("instrument", p.symbol.substring(0, p.symbol.length() - 4).toUpperCase());
        o.addProperty("direction", "buy".equals(p.side) ? "long" : "short");
        o.addProperty("side", p.side);
        o.addProperty("leverage", p.leverage);
        o.addProperty("margin", p.margin);
        o.addProperty("openPrice", p.openPrice);
        o.addProperty("quantity", p.volume);
        o.addProperty("baseSize", p.volume);
        o.addProperty("currentPiece", p.volume.divide(BigDecimal.valueOf(TradeEngine.LOT), 0, RoundingMode.DOWN));
        o.addProperty("freezeQuantity", engine.frozen(p).divide(BigDecimal.valueOf(TradeEngine.LOT), 0, RoundingMode.UP));
        o.addProperty("quantityUnit", p.quantityUnit);
        boolean open = "open".equals(p.status);
        o.addProperty("profitUnreal", open ? PriceFeed.round(TradeEngine.profit(p, feed.price(p.symbol)), 8) : 0);
        o.addProperty("netProfit", p.profit);
        o.addProperty("closePrice", p.closePrice);
        o.addProperty("forceClosePrice", String.valueOf(PriceFeed.round(TradeEngine.liquidationPrice(p), 4)));
        o.addProperty("stopProfitPrice", p.stopProfitPrice);
        o.addProperty("stopLossPrice", p.stopLossPrice);
        o.addProperty("positionModel", p.positionModel);
        o.addProperty("contractType", p.contractType);
        o.addProperty("posType", "execute");
        o.addProperty("positionType", "execute");
        o.addProperty("status", p.status);
        o.addProperty("isShare", open ? 0 : 1);
        o.addProperty("liquidateBy", p.liquidateBy == null ? "" : p.liquidateBy);
        o.addProperty("createdDate", p.createdDate);
        o.addProperty("updatedDate", open ? p.createdDate : p.closedDate);
        if (p.parentId != null) o.addProperty("parentId", Long.parseLong(p.parentId));
        return o;
    }

    private static JsonObject order(TradeEngine.Order w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(w.id));
        o.addProperty("orderId", Long.parseLong(w.id));
        o.addProperty("instrument", w.instrument());
        boolean buy = "buy".equals(w.side);
        o.addProperty("direction", (w.open == 1) == buy ? "long" : "short");
        o.addProperty("side", w.open == 1 ? "BUY" : "SELL");
        o.addProperty("leverage", w.leverage);
        o.addProperty("margin", w.margin);
        o.addProperty("openPrice", w.openPrice);
        o.addProperty("orderPrice", w.openPrice);
        o.addProperty("triggerPrice", w.triggerPrice);
        o.addProperty("triggerType", w.triggerType);
        o.addProperty("quantity", w.volume);
        o.addProperty("baseSize", w.volume);
        o.addProperty("currentPiece", w.volume.divide(BigDecimal.valueOf(TradeEngine.LOT), 0, RoundingMode.DOWN));
        o.addProperty("quantityUnit", w.quantityUnit);
        o.addProperty("positionModel", w.positionModel);
        o.addProperty("contractType", w.contractType);
        o.addProperty("posType", w.positionType);
        o.addProperty("positionType", w.positionType);
        o.addProperty("priceType", "execute".equals(w.positionType) ? "MARKET" : "LIMIT");
        o.addProperty("stopProfitPrice", w.stopProfitPrice);
        o.addProperty("stopLossPrice", w.stopLossPrice);
        o.addProperty("status", w.open == 1 ? "open" : "close");
        o.addProperty("open", w.open);
        o.addProperty("state", w.state);
        o.addProperty("liquidateBy", w.liquidateBy == null ? "" : w.liquidateBy);
        boolean done = "TRANSACTED".equals(w.state);
        if (done) o.addProperty("donePrice", w.donePrice);
        o.addProperty("executionPrice", w.openPrice);
        o.addProperty("doneQuantity", done ? w.volume.doubleValue() : 0);
        o.addProperty("doneValue", done ? w.volume.doubleValue() * w.donePrice : 0);
        o.addProperty("turnoverVolume", done ? w.volume.doubleValue() * w.donePrice : 0);
        o.addProperty("fee", 0);
        if (w.positionId != null) o.addProperty("positionId", Long.parseLong(w.positionId));
        o.addProperty("createdDate", w.createdDate);
        o.addProperty("createdTime", w.createdDate);
        o.addProperty("updatedDate", w.updatedDate);
        o.addProperty("updatedTime", w.updatedDate);
        return o;
    }

    /** An order with its fills (items: donePrice, doneQuantity, updateTime); a filled order fills at once. */
    private static JsonObject orderDetail(TradeEngine.Order w) {
        JsonObject o = order(w);
        JsonArray items = new JsonArray();
        if ("TRANSACTED".equals(w.state)) {
            JsonObject fill = new JsonObject();
            fill.addProperty("donePrice", w.donePrice);
            fill.addProperty("doneQuantity", w.volume);
            fill.addProperty("updateTime", w.updatedDate);
            items.add(fill);
        }
        o.add("items", items);
        return o;
    }

    /** One page ({total, rows}) of a list, by page and rows (or pageSize). */
    private static JsonObject page(Router.Req r, List<JsonObject> all) {
        int rows = r.intParam("rows", r.intParam("pageSize", 15));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min((page - 1) * rows, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(from + rows, all.size()))) list.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("rows", list);
        return out;
    }

    private static boolean matches(Router.Req r, String name, String value) {
        String want = r.param(name);
        return want == null || want.isEmpty() || want.equalsIgnoreCase(value);
    }

    private static boolean inTime(Router.Req r, long t) {
        return (r.param("startTime") == null || t >= Long.parseLong(r.param("startTime")))
                && (r.param("endTime") == null || t <= Long.parseLong(r.param("endTime")));
    }

    static TradeEngine register(Router router, final ExchangeState state, final PriceFeed feed) {
        TradeEngine engine = new TradeEngine(state, feed);
        register(router, state, feed, engine, "v1/cfd/trade", "cfd");
        register(router, state, feed, engine, "v1/cfd/simulated/trade", ExchangeState.SIMULATED);
        // The grid board (grid/viewmodel/GridTradeViewModel): the leverages a grid may use and
        // the margin ratio its required margin is worked out with.
        router.add("GET", "v1/cfd/order/grid/trade/select/leverage", false, r -> GRID_LEVERAGES);
        router.add("GET", "v1/cfd/order/grid/trade/ratio", false, r -> GRID_MARGIN_RATIO);
        router.add("*", "v1/cfd/app/accountsCountInfo/{type}", true, r -> {
            String biz = "2".equals(r.pathVars.get("type")) ? "cfd" : ExchangeState.SIMULATED;
            long userId = r.account.userId;
            if (ExchangeState.SIMULATED.equals(biz)) SimulatedRoutes.bonus(state, userId);
            BigDecimal[] usdt = state.contractUsdt(userId, biz).clone();
            BigDecimal orderMargin = BigDecimal.ZERO;
            for (TradeEngine.Order w : engine.orders(userId, biz, true)) orderMargin = orderMargin.add(w.margin);
            BigDecimal isolatedMargin = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (ExchangeState.Position p : engine.openPositions(userId, biz)) {
                list.add(position(p, feed, engine));
                if (p.positionModel == 0) isolatedMargin = isolatedMargin.add(p.margin);
            }
            JsonObject o = new JsonObject();
            // available is the balance: the held margin counted in (the app takes totalMargin off
            // for the cross usable margin), but not an isolated position's, which stands apart:
            // in isolated mode it is the free USDT, the usable margin.
            o.addProperty("available", usdt[0].add(usdt[1]).subtract(orderMargin).subtract(isolatedMargin));
            o.addProperty("totalMargin", usdt[1].subtract(orderMargin));
            o.addProperty("totalOrderMargin", orderMargin);
            o.addProperty("totalFee", 0);
            o.addProperty("totalFundingFee", 0);
            o.addProperty("positionModel", engine.model(userId, biz));
            JsonObject spreads = new JsonObject();
            for (ExchangeState.Instrument in : state.instruments) spreads.addProperty(in.name, 0);
            o.add("closeSpreadRateMap", spreads);
            if (ExchangeState.SIMULATED.equals(biz)) SimulatedRoutes.accountFields(state, userId, o);
            o.add("userPositions", list);
            return o;
        });
        return engine;
    }

    /** The trade paths under prefix, on the contract account biz. */
    private static void register(Router router, ExchangeState state, PriceFeed feed, TradeEngine engine, String prefix, String biz) {
        router.add("POST", prefix + "/{coin}/open", true, r -> engine.open(r.account.userId, biz, r.pathVars.get("coin"), r.params).id);
        // Open positions (positionType execute, or none) or the waiting limit or plan orders.
        router.add("*", prefix + "/positions", true, r -> {
            String type = r.param("positionType") == null ? "execute" : r.param("positionType");
            List<JsonObject> all = new ArrayList<>();
            if (type.equals("execute")) {
                for (ExchangeState.Position p : engine.openPositions(r.account.userId, biz)) {
                    if (matches(r, "contractType", String.valueOf(p.contractType))) all.add(position(p, feed, engine));
                }
            } else {
                for (TradeEngine.Order w : engine.orders(r.account.userId, biz, true)) {
                    if (w.open == 1 && w.positionType.equals(type) && matches(r, "contractType", String.valueOf(w.contractType))) all.add(order(w));
                }
            }
            return page(r, all);
        });
        router.add("*", prefix + "/{coin}/cancel/{id}", true, r -> {
            engine.cancel(r.account.userId, biz, r.pathVars.get("id"));
            return r.pathVars.get("id");
        });
        // Cancels every waiting order (ContractHistoryApi.cancelAllOrders), of positionType if given.
        router.add("*", prefix + "/cancel/all/orders", true, r -> {
            int n = 0;
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, true)) {
                if (matches(r, "positionType", w.positionType)) { engine.cancel(r.account.userId, biz, w.id); n++; }
            }
            return String.valueOf(n);
        });
        // cancel/all/{coin or margin mode}?contractType&posType: the waiting opening orders of that
        // type (of that coin when a coin is named).
        router.add("*", prefix + "/cancel/all/{which}", true, r -> {
            String which = r.pathVars.get("which");
            String symbol = feed.has(TradeEngine.symbol(which)) ? TradeEngine.symbol(which) : null;
            int n = 0;
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, true)) {
                if (w.open == 1 && (symbol == null || symbol.equals(w.symbol)) && matches(r, "posType", w.positionType)
                        && matches(r, "contractType", String.valueOf(w.contractType))) {
                    engine.cancel(r.account.userId, biz, w.id);
                    n++;
                }
            }
            return String.valueOf(n);
        });
        // close/all/{margin mode}?contractType: every open position of that contract type at market.
        router.add("*", prefix + "/close/all/{model}", true, r -> {
            int n = 0;
            for (ExchangeState.Position p : engine.openPositions(r.account.userId, biz)) {
                if (matches(r, "contractType", String.valueOf(p.contractType))) {
                    engine.close(p, null, feed.price(p.symbol), "manual");
                    n++;
                }
            }
            return String.valueOf(n);
        });
        router.add("*", prefix + "/{coin}/close/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            return engine.close(p, null, feed.price(p.symbol), "manual").id;
        });
        router.add("*", prefix + "/{coin}/marketClose/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            return engine.close(p, null, feed.price(p.symbol), "manual").id;
        });
        // closePart: closeRate (a fraction), or closeNum: sheets for a perpetual position
        // (contractType 1), else margin in USDT; priceType LIMIT with price waits for that price.
        router.add("*", prefix + "/{coin}/closePart/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            BigDecimal volume;
            try {
                if (r.param("closeRate") != null) {
                    volume = p.volume.multiply(new BigDecimal(r.param("closeRate")));
                } else if (p.contractType == 1) {
                    volume = new BigDecimal(r.require("closeNum")).multiply(BigDecimal.valueOf(TradeEngine.LOT));
                } else {
                    volume = p.volume.multiply(new BigDecimal(r.require("closeNum"))).divide(p.margin, java.math.MathContext.DECIMAL64);
                }
            } catch (NumberFormatException e) {
                throw new ExchangeState.Refused("invalid amount");
            }
            if ("LIMIT".equalsIgnoreCase(r.param("priceType"))) {
                double price;
                try { price = Double.parseDouble(r.require("price")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid price"); }
                return engine.closeAt(p, volume, price).id;
            }
            if (volume.compareTo(p.volume) > 0) throw new ExchangeState.Refused("invalid amount");
            return engine.close(p, volume, feed.price(p.symbol), "manual").id;
        });
        // TP/SL of a position: prices, or rates of the margin (turned into prices); 0 or absent clears.
        router.add("*", prefix + "/{coin}/changeStopPrice/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            double dir = "buy".equals(p.side) ? 1 : -1;
            double tp = r.param("stopProfitPrice") == null ? 0 : Double.parseDouble(r.param("stopProfitPrice"));
            double sl = r.param("stopLossPrice") == null ? 0 : Double.parseDouble(r.param("stopLossPrice"));
            if (tp <= 0 && r.param("stopProfitRate") != null) tp = p.openPrice * (1 + dir * Double.parseDouble(r.param("stopProfitRate")) / p.leverage);
            if (sl <= 0 && r.param("stopLossRate") != null) sl = p.openPrice * (1 - dir * Double.parseDouble(r.param("stopLossRate")) / p.leverage);
            double price = feed.price(p.symbol);
            if (tp > 0 && dir * (tp - price) <= 0) throw new ExchangeState.Refused("the take-profit price is already reached");
            if (sl > 0 && dir * (sl - price) >= 0) throw new ExchangeState.Refused("the stop-loss price is already reached");
            p.stopProfitPrice = Math.max(tp, 0);
            p.stopLossPrice = Math.max(sl, 0);
            state.positionFired(p, "position_change");
            return p.id;
        });
        router.add("*", prefix + "/appendMargin/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            moveMargin(state, p, r.require("appendMargin"), feed.price(p.symbol));
            return p.id;
        });
        // marginTransfer: amount in (positive) or out (negative) of an isolated position's margin.
        router.add("*", prefix + "/marginTransfer/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            moveMargin(state, p, r.require("amount"), feed.price(p.symbol));
            return p.id;
        });
        router.add("*", prefix + "/{coin}/closeAndOpenReverse/{id}", true, r -> {
            ExchangeState.Position p = engine.position(r.account.userId, biz, r.pathVars.get("id"));
            BigDecimal margin = p.margin;
            engine.close(p, null, feed.price(p.symbol), "manual");
            java.util.Map<String, String> order = new java.util.HashMap<>();
            order.put("direction", "buy".equals(p.side) ? "short" : "long");
            order.put("leverage", String.valueOf(p.leverage));
            order.put("margin", margin.toPlainString());
            order.put("positionModel", String.valueOf(p.positionModel));
            order.put("contractType", String.valueOf(p.contractType));
            return engine.open(r.account.userId, biz, p.symbol, order).positionId;
        });
        router.add("*", prefix + "/notExistPositionModel/{mode}", true, r -> {
            engine.switchModel(r.account.userId, biz, Integer.parseInt(r.pathVars.get("mode")));
            return engine.model(r.account.userId, biz);
        });
        router.add("*", prefix + "/notExistPositionModel/{mode}/{positionType}", true, r -> {
            engine.switchModel(r.account.userId, biz, Integer.parseInt(r.pathVars.get("mode")));
            return engine.model(r.account.userId, biz);
        });
        // Orders: the waiting ones, the others (showCanceled false leaves out the cancelled), the
        // fills, one order, and the closed position a history row opens (the detail reads its prices).
        router.add("*", prefix + "/current/orders", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, true)) {
                if (matches(r, "instrument", w.instrument()) && matches(r, "positionType", w.positionType)) all.add(order(w));
            }
            return page(r, all);
        });
        router.add("*", prefix + "/history/orders", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, false)) {
                if ("false".equals(r.param("showCanceled")) && "CANCELED".equals(w.state)) continue;
                if (matches(r, "instrument", w.instrument()) && matches(r, "positionType", w.positionType) && inTime(r, w.createdDate)) all.add(order(w));
            }
            return page(r, all);
        });
        router.add("*", prefix + "/history/orders/detail", true, r -> {
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, false)) if (w.id.equals(r.param("orderId"))) return orderDetail(w);
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, true)) if (w.id.equals(r.param("orderId"))) return orderDetail(w);
            throw new ExchangeState.Refused("order not found");
        });
        router.add("*", prefix + "/history/done", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (TradeEngine.Order w : engine.orders(r.account.userId, biz, false)) {
                if ("TRANSACTED".equals(w.state) && matches(r, "instrument", w.instrument()) && inTime(r, w.updatedDate)) all.add(order(w));
            }
            return page(r, all);
        });
        router.add("*", prefix + "/history/position/detail", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (ExchangeState.Position p : state.allPositions(r.account.userId)) {
                if (!"open".equals(p.status) && p.biz.equals(biz) && p.id.equals(r.param("positionId"))) all.add(position(p, feed, engine));
            }
            return page(r, all);
        });
        // Closed positions (and closed parts), newest first, of contractType when given.
        router.add("*", prefix + "/finish", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (ExchangeState.Position p : state.allPositions(r.account.userId)) {
                if (!"open".equals(p.status) && p.biz.equals(biz) && matches(r, "contractType", String.valueOf(p.contractType))
                        && matches(r, "instrument", p.symbol.substring(0, p.symbol.length() - 4)) && inTime(r, p.closedDate)) {
                    all.add(position(p, feed, engine));
                }
            }
            return page(r, all);
        });
        // ContractBillsPresenter: the account's bills (ContractBillDataBean), page and rows.
        router.add("*", prefix + "/bills", true, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (ExchangeState.Bill b : state.contractBills(r.account.userId, biz)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", b.id);
                o.addProperty("userId", b.userId);
                o.addProperty("instrument", b.instrument);
                o.addProperty("type", b.type);
                o.addProperty("size", b.size);
                o.addProperty("preBalance", b.preBalance());
                o.addProperty("postBalance", b.postBalance);
                o.addProperty("createdDate", b.createdDate);
                all.add(o);
            }
            return page(r, all);
        });
    }

    /**
     * Moves amount (negative: out) from the account's free USDT into a position's margin. Out takes
     * no more than the margin above what the position opened with (volume x openPrice / leverage),
     * less its unrealised loss at price.
     */
    private static void moveMargin(ExchangeState state, ExchangeState.Position p, String amountText, double price) throws ExchangeState.Refused {
        BigDecimal amount;
        try { amount = new BigDecimal(amountText); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
        if (amount.signum() == 0 || p.margin.add(amount).signum() <= 0) throw new ExchangeState.Refused("invalid amount");
        BigDecimal spare = p.margin.subtract(p.volume.multiply(BigDecimal.valueOf(p.openPrice)).divide(BigDecimal.valueOf(p.leverage), 8, RoundingMode.UP))
                .add(BigDecimal.valueOf(Math.min(0, TradeEngine.profit(p, price))));
        if (amount.negate().compareTo(spare) > 0) throw new ExchangeState.Refused("more than the position can spare");
        state.contractFunds(p.userId, p.biz, p.symbol.substring(0, p.symbol.length() - 4).toUpperCase(), "margin", amount.negate(), amount);
        p.margin = p.margin.add(amount);
        state.positionFired(p, "position_change");
    }
}
