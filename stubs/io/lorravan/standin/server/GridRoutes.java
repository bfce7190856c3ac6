// Stand-in exchange server for tests and runs (no real exchange can be reached here): grid strategies.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid strategies (grid/viewmodel/GridTradeViewModel, ContractApi2 v1/cfd/order/grid/trade/...).
 * A grid holds its margin from the contract account's USDT and puts one order on each of its
 * gridNum + 1 prices (equal steps for propertyId 1, an equal ratio for 2) but the one nearest the
 * price: buys below, sells above, quantityPer sheets each (what the margin's invested share,
 * TradeRoutes.GRID_MARGIN_RATIO, buys at the leverage over the sum of the prices, less the fees).
 * A long grid (directionId 2) first buys at market what its sells will sell, a short one (3)
 * sells what its buys will buy. When the feed's price crosses an order it fills (with a taker
 * fee), and its counter-order goes one price up after a buy or one down after a sell; the fill of
 * a counter-order completes a pair, whose profit is the grid's. The grid stops when the user stops
 * it, or at its take-profit or stop-loss price: the open sheets are closed at market and the
 * margin with the profit goes back to the contract account. With a trigger price it waits
 * (pending) until the price reaches it. Margin can be moved in and out while it runs.
 */
final class GridRoutes {

    static final double LOT = TradeEngine.LOT;
    static final double FEE = 0.0006;

    static final class Fill {
        final boolean buy;
        final double price;
        final int quantity;
        final double fee;
        final long time = System.currentTimeMillis();
        Fill(boolean buy, double price, int quantity) {
            this.buy = buy; this.price = price; this.quantity = quantity;
            this.fee = price * quantity * LOT * FEE;
        }
    }

    static final class Pair {
        final Fill buy;
        final Fill sell;
        final double profit;
        Pair(Fill buy, Fill sell) {
            this.buy = buy; this.sell = sell;
            profit = (sell.price - buy.price) * buy.quantity * LOT - buy.fee - sell.fee;
        }
    }

    static final class Grid {
        final String id;
        final long userId;
        final String symbol;
        final int directionId, propertyId, leverage, gridNum, quantityPer;
        final double lowest, highest;
        final double[] prices;
        /** Per price: the order waiting there ("buy", "sell" or null). */
        final String[] orders;
        /** Per price: the fill that the order waiting there will close (its pair's other half). */
        final Fill[] opens;
        final List<Fill> fills = new ArrayList<>();
        final List<Pair> pairs = new ArrayList<>();
        final BigDecimal initMargin;
        BigDecimal margin;
        Double stopProfit, stopLoss, triggerPrice;
        boolean pending, triggerAbove, running = true;
        double closePrice, closeProfit, closeFee;
        final long createdTime = System.currentTimeMillis();
        long updatedTime = createdTime;

        Grid(String id, long userId, String symbol, int directionId, int propertyId, int leverage, int gridNum,
             double lowest, double highest, double[] prices, int quantityPer, BigDecimal margin) {
            this.id = id; this.userId = userId; this.symbol = symbol; this.directionId = directionId;
            this.propertyId = propertyId; this.leverage = leverage; this.gridNum = gridNum; this.lowest = lowest;
            this.highest = highest; this.prices = prices; this.quantityPer = quantityPer; this.initMargin = margin;
            this.margin = margin;
            orders = new String[prices.length];
            opens = new Fill[prices.length];
        }

        String coin() { return symbol.substring(0, symbol.length() - 4).toUpperCase(); }

        /** Open sheets: positive long, negative short. */
        int position() {
            int q = 0;
            for (Fill f : opens) if (f != null) q += f.buy ? f.quantity : -f.quantity;
            return q;
        }

        double floating(double price) {
            double v = 0;
            for (Fill f : opens) if (f != null) v += (f.buy ? price - f.price : f.price - price) * f.quantity * LOT;
            return v;
        }

        double pairProfit() {
            double v = 0;
            for (Pair p : pairs) v += p.profit;
            return v;
        }

        double fees() {
            double v = closeFee;
            for (Fill f : fills) v += f.fee;
            return v;
        }
    }

    private final ExchangeState state;
    private final PriceFeed feed;
    private final List<Grid> grids = new ArrayList<>();

    private GridRoutes(ExchangeState state, PriceFeed feed) {
        this.state = state;
        this.feed = feed;
    }

    private static double num(Router.Req r, String name) throws ExchangeState.Refused {
        try {
            return r.param(name) == null || r.param(name).isEmpty() ? 0 : Double.parseDouble(r.param(name));
        } catch (NumberFormatException e) {
            throw new ExchangeState.Refused("invalid " + name);
        }
    }

    private static Double optional(Router.Req r, String name) throws ExchangeState.Refused {
        double v = num(r, name);
        return v > 0 ? v : null;
    }

    private synchronized Grid grid(long userId, String id) throws ExchangeState.Refused {
        for (Grid g : grids) if (g.userId == userId && g.id.equals(id)) return g;
        throw new ExchangeState.Refused("grid not found");
    }

    private Grid create(Router.Req r) throws ExchangeState.Refused, Router.ApiError {
        String symbol = TradeEngine.symbol(r.require("instrument"));
        if (!feed.has(symbol)) throw new ExchangeState.Refused("unknown contract");
        double low = num(r, "lowestPrice"), high = num(r, "highestPrice"), margin = num(r, "margin");
        int count = (int) num(r, "gridNum"), leverage = (int) num(r, "leverage"), direction = (int) num(r, "directionId");
        int property = (int) num(r, "propertyId") == 2 ? 2 : 1;
        if (!(low > 0 && high > low)) throw new ExchangeState.Refused("invalid price range");
        if (count < 2 || count > 150) throw new ExchangeState.Refused("invalid grid number");
        if (leverage < 1 || margin <= 0) throw new ExchangeState.Refused("invalid margin or leverage");
        double[] prices = new double[count + 1];
        double sum = 0;
        for (int i = 0; i <= count; i++) {
            prices[i] = i == count ? high : property == 1 ? low + i * (high - low) / count : low * Math.pow(high / low, (double) i / count);
            sum += prices[i];
        }
        int perGrid = (int) (margin * TradeRoutes.GRID_MARGIN_RATIO * leverage / sum / LOT / (1 + 2 * FEE));
        if (perGrid < 1) throw new ExchangeState.Refused("margin too small for this grid");
        BigDecimal held = BigDecimal.valueOf(margin);
        state.contractFunds(r.account.userId, "cfd", symbol.substring(0, symbol.length() - 4).toUpperCase(), "grid", held.negate(), held);
        Grid g;
        synchronized (this) {
            g = new Grid(state.nextId(), r.account.userId, symbol, direction < 1 || direction > 3 ? 1 : direction, property,
                    leverage, count, low, high, prices, perGrid, held);
            g.stopProfit = optional(r, "stopProfit");
            g.stopLoss = optional(r, "stopLoss");
            g.triggerPrice = optional(r, "triggerPrice");
            double price = feed.price(symbol);
            if (g.triggerPrice != null && Math.abs(price - g.triggerPrice) > 1e-9) {
                g.pending = true;
                g.triggerAbove = price < g.triggerPrice;
            } else {
                place(g, price);
            }
            grids.add(g);
        }
        return g;
    }

    /** Puts the grid's orders around the price (and, for a long or short grid, its first position). */
    private static void place(Grid g, double price) {
        int nearest = 0;
        for (int i = 1; i < g.prices.length; i++) if (Math.abs(g.prices[i] - price) < Math.abs(g.prices[nearest] - price)) nearest = i;
        for (int i = 0; i < g.prices.length; i++) {
            if (i == nearest) continue;
            boolean buy = g.prices[i] < price;
            g.orders[i] = buy ? "buy" : "sell";
            // A long grid holds the sheets its sells will sell, a short one those its buys will buy.
            if (g.directionId == 2 && !buy || g.directionId == 3 && buy) {
                Fill f = new Fill(!buy, price, g.quantityPer);
                g.fills.add(f);
                g.opens[i] = f;
            }
        }
        g.pending = false;
    }

    /** One feed step: fills what the price crossed, starts waiting grids, stops at TP/SL. */
    void tick() {
        List<Grid> stop = new ArrayList<>();
        synchronized (this) {
            for (Grid g : grids) {
                if (!g.running) continue;
                double price = feed.price(g.symbol);
                if (g.pending) {
                    if (g.triggerAbove ? price >= g.triggerPrice : price <= g.triggerPrice) place(g, price);
                    continue;
                }
                // The nearest buy (the highest) and the nearest sell (the lowest) fill first.
                while (true) {
                    int buy = -1, sell = -1;
                    for (int i = g.prices.length - 1; i >= 0 && buy < 0; i--) if ("buy".equals(g.orders[i])) buy = i;
                    for (int i = 0; i < g.prices.length && sell < 0; i++) if ("sell".equals(g.orders[i])) sell = i;
                    if (buy >= 0 && buy + 1 < g.prices.length && price <= g.prices[buy]) fill(g, buy, buy + 1, true);
                    else if (sell > 0 && price >= g.prices[sell]) fill(g, sell, sell - 1, false);
                    else break;
                }
                boolean shortGrid = g.directionId == 3;
                if (g.stopProfit != null && (shortGrid ? price <= g.stopProfit : price >= g.stopProfit)
                        || g.stopLoss != null && (shortGrid ? price >= g.stopLoss : price <= g.stopLoss)) stop.add(g);
            }
        }
        for (Grid g : stop) {
            try {
                stop(g);
            } catch (ExchangeState.Refused ignore) {
                // already stopped
            }
        }
    }

    /** The order at price index at fills; its counter-order goes to index to. */
    private static void fill(Grid g, int at, int to, boolean buy) {
        Fill f = new Fill(buy, g.prices[at], g.quantityPer);
        g.fills.add(f);
        g.orders[at] = null;
        Fill open = g.opens[at];
        g.opens[at] = null;
        if (open != null && open.buy != buy) {
            g.pairs.add(buy ? new Pair(f, open) : new Pair(open, f));
            // The sheets closed, the counter-order opens again from this price.
            g.orders[to] = buy ? "sell" : "buy";
        } else {
            g.orders[to] = buy ? "sell" : "buy";
            g.opens[to] = f;
        }
        g.updatedTime = System.currentTimeMillis();
    }

    /** Closes the open sheets at market and pays the margin with the profit back. */
    private void stop(Grid g) throws ExchangeState.Refused {
        BigDecimal back;
        synchronized (this) {
            if (!g.running) throw new ExchangeState.Refused("grid already stopped");
            double price = feed.price(g.symbol);
            g.closePrice = price;
            g.closeProfit = g.floating(price);
            g.closeFee = Math.abs(g.position()) * price * LOT * FEE;
            g.running = false;
            g.pending = false;
            java.util.Arrays.fill(g.orders, null);
            java.util.Arrays.fill(g.opens, null);
            g.updatedTime = System.currentTimeMillis();
            back = g.margin.add(BigDecimal.valueOf(g.pairProfit() + g.closeProfit - g.closeFee)).max(BigDecimal.ZERO);
        }
        state.contractFunds(g.userId, "cfd", g.coin(), "grid", back, g.margin.negate());
    }

    private synchronized JsonObject detail(Grid g) {
        double price = feed.price(g.symbol);
        double floating = g.running ? g.floating(price) : 0;
        double profit = g.pairProfit() + (g.running ? 0 : g.closeProfit - g.closeFee);
        int position = g.position();
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("coinName", g.coin());
        o.addProperty("contractSymbol", g.symbol);
        o.addProperty("gridName", g.coin() + "USDT");
        o.addProperty("directionId", g.directionId);
        o.addProperty("directionName", g.directionId == 2 ? "long" : g.directionId == 3 ? "short" : "neutral");
        o.addProperty("leverage", g.leverage);
        o.addProperty("propertyId", g.propertyId);
        o.addProperty("propertyName", g.propertyId == 2 ? "geometric" : "arithmetic");
        o.addProperty("gridNum", g.gridNum);
        o.addProperty("arbitrageNum", g.pairs.size());
        o.addProperty("orderNum", g.fills.size());
        o.addProperty("gridStatus", g.running ? 1 : 2);
        o.addProperty("running", g.running);
        o.addProperty("closed", !g.running);
        o.addProperty("pending", g.pending);
        o.addProperty("highestPrice", g.highest);
        o.addProperty("lowestPrice", g.lowest);
        o.addProperty("lastPrice", price);
        o.addProperty("quantityPer", g.quantityPer);
        o.addProperty("positionQuantity", Math.abs(position));
        if (g.stopLoss != null) o.addProperty("stopLoss", g.stopLoss);
        if (g.stopProfit != null) o.addProperty("stopProfit", g.stopProfit);
        o.addProperty("totalInvest", g.margin);
        o.addProperty("initMargin", g.initMargin);
        o.addProperty("margin", g.margin);
        o.addProperty("profit", PriceFeed.round(profit, 8));
        o.addProperty("accountBenefits", PriceFeed.round(profit + floating, 8));
        o.addProperty("floating", PriceFeed.round(floating, 8));
        JsonObject settle = new JsonObject();
        double cost = 0;
        for (Fill f : g.opens) if (f != null) cost += f.price * f.quantity;
        settle.addProperty("direction", position >= 0 ? "long" : "short");
        settle.addProperty("direction_2", position >= 0 ? 1 : 2);
        settle.addProperty("quantity", Math.abs(position));
        if (position != 0) settle.addProperty("avgCost", PriceFeed.round(cost / Math.abs(position), 8));
        if (!g.running) settle.addProperty("closeCost", g.closePrice);
        settle.addProperty("fee", PriceFeed.round(g.fees(), 8));
        settle.addProperty("gridId", g.id);
        o.add("settleAndFeeVO", settle);
        o.addProperty("createdTime", g.createdTime);
        o.addProperty("updatedTime", g.updatedTime);
        return o;
    }

    private synchronized JsonObject pendingOrders(Grid g) {
        double price = feed.price(g.symbol);
        JsonArray buys = new JsonArray();
        JsonArray sells = new JsonArray();
        for (int i = g.prices.length - 1; i >= 0; i--) if ("buy".equals(g.orders[i])) buys.add(order(g, i, price));
        for (int i = 0; i < g.prices.length; i++) if ("sell".equals(g.orders[i])) sells.add(order(g, i, price));
        JsonObject o = new JsonObject();
        o.add("buyOrders", buys);
        o.add("sellOrders", sells);
        o.addProperty("quantityPer", g.quantityPer);
        o.addProperty("running", g.running);
        o.addProperty("coinName", g.coin());
        o.addProperty("contractSymbol", g.symbol);
        return o;
    }

    private static JsonObject order(Grid g, int i, double price) {
        JsonObject o = new JsonObject();
        o.addProperty("price", PriceFeed.round(g.prices[i], 8));
        o.addProperty("change", String.format(java.util.Locale.ROOT, "%.2f%%", Math.abs(g.prices[i] - price) / price * 100));
        o.addProperty("number", g.quantityPer);
        return o;
    }

    private static JsonObject side(Fill f) {
        JsonObject o = new JsonObject();
        o.addProperty("quantity", f.quantity);
        o.addProperty("createTime", f.time);
        o.addProperty("fee", PriceFeed.round(f.fee, 8));
        o.addProperty("avgCost", f.price);
        return o;
    }

    private synchronized JsonObject records(Grid g, int page, int rows) {
        JsonArray list = new JsonArray();
        for (int i = g.pairs.size() - 1 - (page - 1) * rows, n = 0; i >= 0 && n < rows; i--, n++) {
            Pair p = g.pairs.get(i);
            JsonObject o = new JsonObject();
            o.add("buyOrder", side(p.buy));
            o.add("sellOrder", side(p.sell));
            o.addProperty("profit", PriceFeed.round(p.profit, 8));
            o.addProperty("createdTime", Math.max(p.buy.time, p.sell.time));
            list.add(o);
        }
        JsonObject page1 = new JsonObject();
        page1.addProperty("total", g.pairs.size());
        page1.add("rows", list);
        JsonObject o = new JsonObject();
        o.addProperty("pairProfit", PriceFeed.round(g.pairProfit(), 8));
        o.addProperty("contractSymbol", g.symbol);
        o.add("list", page1);
        return o;
    }

    private static boolean inDays(long time, String start, String end) {
        LocalDate day = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        try {
            return (start == null || !day.isBefore(LocalDate.parse(start))) && (end == null || !day.isAfter(LocalDate.parse(end)));
        } catch (RuntimeException e) {
            return true;
        }
    }

    private JsonObject query(Router.Req r) {
        boolean running = r.intParam("gridStatus", 1) == 1;
        int page = Math.max(1, r.intParam("page", 1));
        int rows = Math.max(1, r.intParam("pageSize", 20));
        List<Grid> found = new ArrayList<>();
        synchronized (this) {
            for (int i = grids.size() - 1; i >= 0; i--) {
                Grid g = grids.get(i);
                if (g.userId != r.account.userId || g.running != running) continue;
                if (r.param("contractSymbol") != null && !g.symbol.equalsIgnoreCase(r.param("contractSymbol"))) continue;
                if (!inDays(g.createdTime, r.param("startDate"), r.param("endDate"))) continue;
                found.add(g);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) list.add(detail(found.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("rows", list);
        return o;
    }

    private String moveMargin(Router.Req r, boolean in) throws ExchangeState.Refused, Router.ApiError {
        Grid g = grid(r.account.userId, r.require("id"));
        BigDecimal amount;
        try { amount = new BigDecimal(r.require("amount")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
        if (amount.signum() <= 0) throw new ExchangeState.Refused("invalid amount");
        synchronized (this) {
            if (!g.running) throw new ExchangeState.Refused("grid already stopped");
            if (!in && amount.compareTo(g.margin.subtract(g.initMargin.min(g.margin))) > 0) throw new ExchangeState.Refused("more than the transferable margin");
        }
        state.contractFunds(g.userId, "cfd", g.coin(), in ? "grid_in" : "grid_out", in ? amount.negate() : amount, in ? amount : amount.negate());
        synchronized (this) {
            g.margin = in ? g.margin.add(amount) : g.margin.subtract(amount);
        }
        return g.id;
    }

    static GridRoutes register(Router router, ExchangeState state, PriceFeed feed) {
        GridRoutes grids = new GridRoutes(state, feed);
        router.add("POST", "v1/cfd/order/grid/trade/add", true, r -> grids.create(r).id);
        router.add("GET", "v1/cfd/order/grid/trade/query", true, grids::query);
        router.add("GET", "v1/cfd/order/grid/trade/getDetailById", true, r -> grids.detail(grids.grid(r.account.userId, r.require("id"))));
        router.add("GET", "v1/cfd/order/grid/trade/getPendingOrdersByGridId", true,
                r -> grids.pendingOrders(grids.grid(r.account.userId, r.require("id"))));
        router.add("GET", "v1/cfd/order/grid/trade/getTransactionRecordById", true,
                r -> grids.records(grids.grid(r.account.userId, r.require("id")), Math.max(1, r.intParam("page", 1)), Math.max(1, r.intParam("pageSize", 20))));
        router.add("POST", "v1/cfd/order/grid/trade/stopCurrentGrid", true, r -> {
            Grid g = grids.grid(r.account.userId, r.require("id"));
            grids.stop(g);
            return g.id;
        });
        router.add("POST", "v1/cfd/order/grid/trade/checkProfitAndLoss", true, r -> {
            Grid g = grids.grid(r.account.userId, r.require("id"));
            Double profit = optional(r, "stopProfit"), loss = optional(r, "stopLoss");
            synchronized (grids) {
                if (!g.running) throw new ExchangeState.Refused("grid already stopped");
                g.stopProfit = profit;
                g.stopLoss = loss;
                g.updatedTime = System.currentTimeMillis();
            }
            return g.id;
        });
        router.add("POST", "v1/cfd/order/grid/trade/transfer/in", true, r -> grids.moveMargin(r, true));
        router.add("POST", "v1/cfd/order/grid/trade/transfer/out", true, r -> grids.moveMargin(r, false));
        return grids;
    }
}
