// Stand-in exchange server for tests and runs (no real exchange can be reached here): the contract trade engine.
package io.lorravan.standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders and positions of the two contract accounts: the live one ("cfd", paths v1/cfd/trade/...)
 * and the simulated one (ExchangeState.SIMULATED, paths v1/cfd/simulated/trade/...), against the
 * PriceFeed's last price. A market order ("execute") fills at once; a limit order waits until the
 * price reaches its openPrice, a plan order until the price crosses its triggerPrice (then at
 * market when triggerType is 1 or no openPrice was given, else as a limit order). The margin of a
 * waiting order is held and given back when it is cancelled. A position closes in full or in part
 * (at market, or by a waiting limit close), by its take-profit or stop-loss price, or by
 * liquidation when its loss eats its margin. Every order, filled or cancelled, stays for the
 * history. Amounts: a sheet ("piece") is LOT coins; quantityUnit 0 gives the order's margin in
 * USDT, any other unit a number of sheets.
 */
final class TradeEngine {

    /** Coins per sheet, the oneLotSize MarketRoutes gives every instrument. */
    static final double LOT = 0.001;

    /** An order: one that opens a position (open 1) or closes (part of) one (open 0). */
    static final class Order {
        final String id;
        final long userId;
        final String biz;
        final String symbol;
        final String side;
        String positionType;
        final int open;
        double openPrice;
        double triggerPrice;
        int triggerType;
        boolean triggerAbove;
        int leverage = 1;
        BigDecimal margin = BigDecimal.ZERO;
        BigDecimal volume;
        int positionModel;
        int contractType;
        int quantityUnit;
        double stopProfitPrice;
        double stopLossPrice;
        String state = "NEW";
        double donePrice;
        String positionId;
        String liquidateBy;
        final long createdDate = System.currentTimeMillis();
        long updatedDate = createdDate;
        Order(String id, long userId, String biz, String symbol, String side, String positionType, int open) {
            this.id = id; this.userId = userId; this.biz = biz; this.symbol = symbol; this.side = side;
            this.positionType = positionType; this.open = open;
        }
        String instrument() { return symbol.substring(0, symbol.length() - 4).toUpperCase(); }
    }

    private final ExchangeState state;
    private final PriceFeed feed;
    private final List<Order> orders = new ArrayList<>();
    /** "userId:biz" -> the account's margin mode (positionModel); 1 (cross) until switched. */
    private final Map<String, Integer> models = new HashMap<>();

    TradeEngine(ExchangeState state, PriceFeed feed) {
        this.state = state;
        this.feed = feed;
    }

    static String symbol(String coin) {
        String c = coin.toLowerCase();
        return c.endsWith("usdt") ? c : c + "usdt";
    }

    private static double num(Map<String, String> p, String name) {
        try { return p.get(name) == null ? 0 : Double.parseDouble(p.get(name)); } catch (NumberFormatException e) { return 0; }
    }

    private static int integer(Map<String, String> p, String name, int def) {
        try { return p.get(name) == null ? def : Integer.parseInt(p.get(name)); } catch (NumberFormatException e) { return def; }
    }

    synchronized int model(long userId, String biz) {
        return models.getOrDefault(userId + ":" + biz, 1);
    }

    /** Places an order from the open request's fields; a market one fills at once. */
    synchronized Order open(long userId, String biz, String coin, Map<String, String> p) throws ExchangeState.Refused {
        String symbol = symbol(coin);
        if (!feed.has(symbol)) throw new ExchangeState.Refused("unknown contract");
        String type = p.get("positionType") == null || "market".equals(p.get("positionType")) ? "execute" : p.get("positionType");
        if (!type.equals("execute") && !type.equals("limit") && !type.equals("plan")) throw new ExchangeState.Refused("unknown order type");
        int leverage = integer(p, "leverage", 0);
        if (leverage < 1) throw new ExchangeState.Refused("invalid leverage");
        double market = feed.price(symbol);
        Order o = new Order(state.nextId(), userId, biz, symbol, "short".equals(p.get("direction")) ? "sell" : "buy", type, 1);
        o.leverage = leverage;
        o.openPrice = num(p, "openPrice");
        o.triggerPrice = num(p, "triggerPrice");
        o.triggerType = integer(p, "triggerType", 0);
        // The lighting form sends a plan order's trigger price as its openPrice alone.
        if (type.equals("plan") && o.triggerPrice <= 0) o.triggerPrice = o.openPrice;
        if (type.equals("limit") && o.openPrice <= 0) throw new ExchangeState.Refused("a limit order needs its price");
        if (type.equals("plan") && o.triggerPrice <= 0) throw new ExchangeState.Refused("a plan order needs its trigger price");
        o.triggerAbove = o.triggerPrice > market;
        double price = type.equals("execute") ? market : o.openPrice > 0 ? o.openPrice : o.triggerPrice;
        o.quantityUnit = integer(p, "quantityUnit", 0);
        double margin = num(p, "margin");
        double quantity = num(p, "quantity");
        if (margin <= 0 && o.quantityUnit == 0) margin = quantity;
        if (margin > 0) {
            o.margin = BigDecimal.valueOf(margin);
            o.volume = o.margin.multiply(BigDecimal.valueOf(leverage)).divide(BigDecimal.valueOf(price), 8, RoundingMode.DOWN);
        } else {
            o.volume = BigDecimal.valueOf(Math.floor(quantity) * LOT);
            o.margin = o.volume.multiply(BigDecimal.valueOf(price)).divide(BigDecimal.valueOf(leverage), 8, RoundingMode.UP);
        }
        if (o.volume.signum() <= 0 || o.margin.signum() <= 0) throw new ExchangeState.Refused("invalid amount");
        o.positionModel = integer(p, "positionModel", model(userId, biz));
        o.contractType = integer(p, "contractType", 0);
        double dir = o.side.equals("buy") ? 1 : -1;
        o.stopProfitPrice = num(p, "stopProfitPrice");
        if (o.stopProfitPrice <= 0 && num(p, "stopProfitRate") > 0) o.stopProfitPrice = price * (1 + dir * num(p, "stopProfitRate") / leverage);
        o.stopLossPrice = num(p, "stopLossPrice");
        if (o.stopLossPrice <= 0 && num(p, "stopLossRate") > 0) o.stopLossPrice = price * (1 - dir * num(p, "stopLossRate") / leverage);
        state.contractFunds(userId, biz, o.instrument(), "open", o.margin.negate(), o.margin);
        orders.add(o);
        if (type.equals("execute")) fill(o, market);
        return o;
    }

    private ExchangeState.Position fill(Order o, double price) {
        ExchangeState.Position p = new ExchangeState.Position(state.nextId(), o.userId, o.symbol, o.side, o.volume, price, o.margin);
        p.biz = o.biz;
        p.leverage = o.leverage;
        p.positionModel = o.positionModel;
        p.contractType = o.contractType;
        p.quantityUnit = o.quantityUnit;
        p.stopProfitPrice = o.stopProfitPrice;
        p.stopLossPrice = o.stopLossPrice;
        o.state = "TRANSACTED";
        if (o.openPrice <= 0) o.openPrice = price;
        o.donePrice = price;
        o.positionId = p.id;
        o.updatedDate = System.currentTimeMillis();
        state.addPosition(p, "position_change");
        return p;
    }

    /** An open position of the user in that account, or Refused. */
    synchronized ExchangeState.Position position(long userId, String biz, String id) throws ExchangeState.Refused {
        for (ExchangeState.Position p : state.positions(userId)) if (p.id.equals(id) && p.biz.equals(biz)) return p;
        throw new ExchangeState.Refused("position not found");
    }

    synchronized List<ExchangeState.Position> openPositions(long userId, String biz) {
        List<ExchangeState.Position> out = new ArrayList<>();
        for (ExchangeState.Position p : state.positions(userId)) if (p.biz.equals(biz)) out.add(p);
        return out;
    }

    static double profit(ExchangeState.Position p, double price) {
        return ("buy".equals(p.side) ? 1 : -1) * (price - p.openPrice) * p.volume.doubleValue();
    }

    /** Closes volume of a position (all of it when volume is null or more) at price; returns the closed record. */
    synchronized ExchangeState.Position close(ExchangeState.Position p, BigDecimal volume, double price, String by) throws ExchangeState.Refused {
        if (!"open".equals(p.status)) throw new ExchangeState.Refused("position not found");
        boolean all = volume == null || volume.compareTo(p.volume) >= 0;
        BigDecimal part = all ? p.volume : volume;
        if (part.signum() <= 0) throw new ExchangeState.Refused("invalid amount");
        BigDecimal margin = all ? p.margin : p.margin.multiply(part).divide(p.volume, 8, RoundingMode.HALF_UP);
        double dir = "buy".equals(p.side) ? 1 : -1;
        BigDecimal profit = BigDecimal.valueOf(dir * (price - p.openPrice)).multiply(part).setScale(8, RoundingMode.HALF_EVEN);
        state.contractFunds(p.userId, p.biz, p.symbol.substring(0, p.symbol.length() - 4).toUpperCase(), "close", margin.add(profit).max(BigDecimal.ZERO), margin.negate());
        ExchangeState.Position closed = p;
        if (!all) {
            p.volume = p.volume.subtract(part);
            p.margin = p.margin.subtract(margin);
            closed = new ExchangeState.Position(state.nextId(), p.userId, p.symbol, p.side, part, p.openPrice, margin);
            closed.biz = p.biz;
            closed.leverage = p.leverage;
            closed.positionModel = p.positionModel;
            closed.contractType = p.contractType;
            closed.quantityUnit = p.quantityUnit;
            closed.parentId = p.id;
        }
        closed.status = "finished";
        closed.closePrice = price;
        closed.profit = profit;
        closed.liquidateBy = by;
        closed.closedDate = System.currentTimeMillis();
        Order o = new Order(state.nextId(), p.userId, p.biz, p.symbol, "buy".equals(p.side) ? "sell" : "buy", "execute", 0);
        o.volume = part;
        o.margin = margin;
        o.leverage = p.leverage;
        o.positionModel = p.positionModel;
        o.contractType = p.contractType;
        o.openPrice = price;
        o.state = "TRANSACTED";
        if (o.openPrice <= 0) o.openPrice = price;
        o.donePrice = price;
        o.positionId = p.id;
        o.liquidateBy = by;
        orders.add(o);
        if (all) {
            for (Order w : orders) if (w.open == 0 && "NEW".equals(w.state) && p.id.equals(w.positionId)) w.state = "CANCELED";
            state.positionFired(p, "position_finish");
        } else {
            state.addPosition(closed, "position_finish");
            state.positionFired(p, "position_change");
        }
        return closed;
    }

    /** A limit close of volume at price, waiting until the price reaches it. */
    synchronized Order closeAt(ExchangeState.Position p, BigDecimal volume, double price) throws ExchangeState.Refused {
        if (price <= 0) throw new ExchangeState.Refused("a limit close needs its price");
        if (volume.signum() <= 0 || volume.compareTo(p.volume.subtract(frozen(p))) > 0) throw new ExchangeState.Refused("invalid amount");
        Order o = new Order(state.nextId(), p.userId, p.biz, p.symbol, "buy".equals(p.side) ? "sell" : "buy", "limit", 0);
        o.volume = volume;
        o.openPrice = price;
        o.leverage = p.leverage;
        o.positionModel = p.positionModel;
        o.contractType = p.contractType;
        o.positionId = p.id;
        orders.add(o);
        return o;
    }

    /** Volume of a position held by its waiting limit closes. */
    synchronized BigDecimal frozen(ExchangeState.Position p) {
        BigDecimal v = BigDecimal.ZERO;
        for (Order o : orders) if (o.open == 0 && "NEW".equals(o.state) && p.id.equals(o.positionId)) v = v.add(o.volume);
        return v;
    }

    /** Cancels a waiting order: an opening one gives its held margin back. */
    synchronized void cancel(long userId, String biz, String id) throws ExchangeState.Refused {
        for (Order o : orders) {
            if (!o.id.equals(id) || o.userId != userId || !o.biz.equals(biz)) continue;
            if (!"NEW".equals(o.state)) throw new ExchangeState.Refused("the order is no longer open");
            if (o.open == 1) state.contractFunds(userId, biz, o.instrument(), "cancel", o.margin, o.margin.negate());
            o.state = "CANCELED";
            o.liquidateBy = "cancel";
            o.updatedDate = System.currentTimeMillis();
            return;
        }
        throw new ExchangeState.Refused("order not found");
    }

    /** The user's orders in that account, newest first; waiting (NEW) ones or the others. */
    synchronized List<Order> orders(long userId, String biz, boolean waiting) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.userId == userId && o.biz.equals(biz) && "NEW".equals(o.state) == waiting) out.add(0, o);
        return out;
    }

    /** Switches the account away from margin mode {@code from}, when nothing is open in it. */
    synchronized void switchModel(long userId, String biz, int from) throws ExchangeState.Refused {
        for (ExchangeState.Position p : openPositions(userId, biz)) {
            if (p.positionModel == from) throw new ExchangeState.Refused("close the positions of this margin mode first");
        }
        for (Order o : orders(userId, biz, true)) {
            if (o.positionModel == from) throw new ExchangeState.Refused("cancel the open orders of this margin mode first");
        }
        models.put(userId + ":" + biz, from == 0 ? 1 : 0);
    }

    /** One step of the market: waiting orders that the price reaches fill; TP/SL and liquidation close. */
    synchronized void tick() {
        for (Order o : new ArrayList<>(orders)) {
            if (!"NEW".equals(o.state)) continue;
            double price = feed.price(o.symbol);
            boolean buy = "buy".equals(o.side);
            try {
                if ("plan".equals(o.positionType)) {
                    if (o.triggerAbove ? price < o.triggerPrice : price > o.triggerPrice) continue;
                    if (o.triggerType == 1 || o.openPrice <= 0) { fill(o, price); continue; }
                    o.positionType = "limit";
                }
                if (buy ? price > o.openPrice : price < o.openPrice) continue;
                if (o.open == 1) {
                    fill(o, o.openPrice);
                } else {
                    o.state = "CANCELED";
                    ExchangeState.Position p = null;
                    for (ExchangeState.Position x : state.positions(o.userId)) if (x.id.equals(o.positionId)) p = x;
                    if (p != null) close(p, o.volume, o.openPrice, "manual");
                }
            } catch (ExchangeState.Refused ignore) {
                // leave it for the next step
            }
        }
        for (ExchangeState.Position p : positionsOfAll()) {
            double price = feed.price(p.symbol);
            double dir = "buy".equals(p.side) ? 1 : -1;
            String by = null;
            if (p.stopProfitPrice > 0 && dir * (price - p.stopProfitPrice) >= 0) by = "stopProfit";
            else if (p.stopLossPrice > 0 && dir * (price - p.stopLossPrice) <= 0) by = "stopLoss";
            else if (-profit(p, price) >= p.margin.doubleValue()) by = "coerceClose";
            if (by == null) continue;
            try { close(p, null, price, by); } catch (ExchangeState.Refused ignore) { /* next step */ }
        }
    }

    private List<ExchangeState.Position> positionsOfAll() {
        List<ExchangeState.Position> out = new ArrayList<>();
        for (Order o : orders) {
            if (o.positionId == null || o.open != 1) continue;
            for (ExchangeState.Position p : state.positions(o.userId)) if (p.id.equals(o.positionId) && !out.contains(p)) out.add(p);
        }
        return out;
    }

    /** Liquidation price of an isolated position: where its loss equals its margin. */
    static double liquidationPrice(ExchangeState.Position p) {
        double move = p.margin.doubleValue() / p.volume.doubleValue();
        return Math.max(0, "buy".equals(p.side) ? p.openPrice - move : p.openPrice + move);
    }
}
