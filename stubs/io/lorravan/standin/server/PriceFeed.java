// Stand-in exchange server for tests and runs (no real exchange can be reached here): the generated price feed.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A deterministic random walk per symbol: each symbol has its own Random seeded from the feed
 * seed and its name, so the same seed and the same number of steps give the same prices. The
 * feed keeps one-minute bars (history is generated at start) and the last trades; tickers,
 * depth and bars of any scale are computed from those.
 */
final class PriceFeed {

    static final long MINUTE = 60_000L;
    private static final int HISTORY_MINUTES = 3000;
    private static final int MAX_TRADES = 100;

    static final class Bar {
        final long time;
        double open, high, low, close, vol;
        Bar(long time, double price) { this.time = time; open = high = low = close = price; }
    }

    private static final class Market {
        final String symbol;
        final int precision;
        final Random rnd;
        double price;
        final LinkedList<Bar> bars = new LinkedList<>();
        final LinkedList<JsonObject> trades = new LinkedList<>();
        long tradeSeq;
        Market(String symbol, int precision, long seed, double price) {
            this.symbol = symbol; this.precision = precision; this.rnd = new Random(seed); this.price = price;
        }
    }

    private final Map<String, Market> markets = new LinkedHashMap<>();

    PriceFeed(long seed, List<ExchangeState.Instrument> instruments, long now) {
        long start = (now / MINUTE) * MINUTE - HISTORY_MINUTES * MINUTE;
        for (ExchangeState.Instrument in : instruments) {
            Market m = new Market(in.symbol(), in.pricePrecision, seed * 31 + in.symbol().hashCode(), in.startPrice);
            markets.put(m.symbol, m);
            for (int i = 0; i < HISTORY_MINUTES * 12; i++) step(m, start + i * 5_000L);
        }
    }

    synchronized List<String> symbols() { return new ArrayList<>(markets.keySet()); }

    synchronized boolean has(String symbol) { return markets.containsKey(symbol); }

    /** One step of every walk, at time now. */
    synchronized void step(long now) {
        for (Market m : markets.values()) step(m, now);
    }

    private void step(Market m, long now) {
        m.price = round(m.price * Math.exp(m.rnd.nextGaussian() * 0.0004), m.precision);
        double vol = round(0.01 + m.rnd.nextDouble() * 2, 4);
        long minute = (now / MINUTE) * MINUTE;
        Bar bar = m.bars.isEmpty() ? null : m.bars.getLast();
        if (bar == null || bar.time != minute) {
            bar = new Bar(minute, m.price);
            m.bars.add(bar);
            if (m.bars.size() > HISTORY_MINUTES + 60) m.bars.removeFirst();
        }
        bar.high = Math.max(bar.high, m.price);
        bar.low = Math.min(bar.low, m.price);
        bar.close = m.price;
        bar.vol = round(bar.vol + vol, 4);
        JsonObject t = new JsonObject();
        t.addProperty("id", ++m.tradeSeq);
        t.addProperty("ts", now);
        t.addProperty("price", m.price);
        t.addProperty("vol", Math.round(vol / TradeEngine.LOT));
        t.addProperty("amount", round(vol * m.price, 4));
        t.addProperty("side", m.rnd.nextBoolean() ? "buy" : "sell");
        m.trades.addFirst(t);
        if (m.trades.size() > MAX_TRADES) m.trades.removeLast();
    }

    synchronized double price(String symbol) {
        Market m = markets.get(symbol);
        return m == null ? 0 : m.price;
    }

    /** Mark price: the last price nudged by a small deterministic premium. */
    synchronized double markPrice(String symbol) { return round(price(symbol) * 1.0002, precision(symbol)); }

    synchronized double indexPrice(String symbol) { return round(price(symbol) * 0.9999, precision(symbol)); }

    synchronized double fundingRate(String symbol) {
        double p = price(symbol);
        return p == 0 ? 0 : round((markPrice(symbol) - indexPrice(symbol)) / p, 6);
    }

    private int precision(String symbol) {
        Market m = markets.get(symbol);
        return m == null ? 2 : m.precision;
    }

    /** 24-hour ticker (SocketTickerBean fields: open, high, low, close, vol, amount, rose, date). */
    synchronized JsonObject ticker(String symbol, boolean mark) {
        Market m = markets.get(symbol);
        if (m == null) return null;
        double factor = mark ? 1.0002 : 1;
        long from = m.bars.getLast().time - 1439 * MINUTE;
        double open = 0, high = 0, low = Double.MAX_VALUE, vol = 0, amount = 0;
        for (Bar b : m.bars) {
            if (b.time < from) continue;
            if (open == 0) open = b.open;
            high = Math.max(high, b.high);
            low = Math.min(low, b.low);
            vol += b.vol;
            amount += b.vol * b.close;
        }
        JsonObject o = new JsonObject();
        o.addProperty("open", round(open * factor, m.precision));
        o.addProperty("high", round(high * factor, m.precision));
        o.addProperty("low", round(low * factor, m.precision));
        o.addProperty("close", round(m.price * factor, m.precision));
        o.addProperty("vol", round(vol, 4));
        o.addProperty("amount", round(amount, 2));
        o.addProperty("rose", open == 0 ? 0 : round((m.price - open) / open, 4));
        o.addProperty("date", m.bars.getLast().time);
        return o;
    }

    /** Twenty levels each side around the last price, sizes from a Random seeded by price and time. */
    synchronized JsonObject depth(String symbol, int levels) {
        Market m = markets.get(symbol);
        if (m == null) return null;
        Random r = new Random(Double.doubleToLongBits(m.price) ^ m.tradeSeq);
        double step = Math.max(Math.pow(10, -m.precision), m.price * 0.0002);
        JsonArray asks = new JsonArray();
        JsonArray bids = new JsonArray();
        for (int i = 1; i <= levels; i++) {
            asks.add(level(round(m.price + step * i, m.precision), round(0.05 + r.nextDouble() * 5, 4)));
            bids.add(level(round(m.price - step * i, m.precision), round(0.05 + r.nextDouble() * 5, 4)));
        }
        JsonObject o = new JsonObject();
        o.add("asks", asks);
        o.add("bids", bids);
        return o;
    }

    private static JsonArray level(double price, double size) {
        JsonArray a = new JsonArray();
        a.add(price);
        a.add(size);
        return a;
    }

    /**
     * Bars of scaleMillis (one-minute bars merged), oldest first, at most count, all starting
     * before endMillis (0 = up to now). date is the bar start in milliseconds: BaseKlineFragment
     * puts getDate() into KlineBar time, which it divides by 1000 for endIdx (seconds).
     */
    synchronized List<Bar> bars(String symbol, long scaleMillis, long endMillis, int count, boolean mark) {
        Market m = markets.get(symbol);
        List<Bar> out = new ArrayList<>();
        if (m == null) return out;
        double f = mark ? 1.0002 : 1;
        Bar cur = null;
        for (Bar b : m.bars) {
            long t = (b.time / scaleMillis) * scaleMillis;
            if (endMillis > 0 && t >= endMillis) break;
            if (cur == null || cur.time != t) {
                cur = new Bar(t, round(b.open * f, m.precision));
                cur.high = 0;
                cur.low = Double.MAX_VALUE;
                out.add(cur);
            }
            cur.high = Math.max(cur.high, round(b.high * f, m.precision));
            cur.low = Math.min(cur.low, round(b.low * f, m.precision));
            cur.close = round(b.close * f, m.precision);
            cur.vol = round(cur.vol + b.vol, 4);
        }
        return out.size() > count ? new ArrayList<>(out.subList(out.size() - count, out.size())) : out;
    }

    static JsonObject barJson(Bar b) {
        JsonObject o = new JsonObject();
        o.addProperty("date", b.time);
        o.addProperty("open", b.open);
        o.addProperty("high", b.high);
        o.addProperty("low", b.low);
        o.addProperty("close", b.close);
        o.addProperty("vol", b.vol);
        o.addProperty("amount", round(b.vol * b.close, 2));
        o.addProperty("rose", b.open == 0 ? 0 : round((b.close - b.open) / b.open, 4));
        return o;
    }

    /** The newest trades first (TickData fields: ts, price, vol in lots of TradeEngine.LOT, side). */
    synchronized JsonArray trades(String symbol, int top) {
        JsonArray a = new JsonArray();
        Market m = markets.get(symbol);
        if (m == null) return a;
        for (JsonObject t : m.trades) {
            if (a.size() >= top) break;
            a.add(t.deepCopy());
        }
        return a;
    }

    /** "1min", "15min", "1hour", "4hour", "1day", "1week", "1mon" -> milliseconds; 0 if unknown. */
    static long scaleMillis(String scale) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(min|hour|day|week|mon)").matcher(scale);
        if (!m.matches()) return 0;
        long n = Long.parseLong(m.group(1));
        switch (m.group(2)) {
            case "min": return n * MINUTE;
            case "hour": return n * 60 * MINUTE;
            case "day": return n * 1440 * MINUTE;
            case "week": return n * 7 * 1440 * MINUTE;
            default: return n * 30 * 1440 * MINUTE;
        }
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
