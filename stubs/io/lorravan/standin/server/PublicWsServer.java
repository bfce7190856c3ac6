// Stand-in exchange server for tests and runs (no real exchange can be reached here): the public market websocket.
package io.lorravan.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * The socket manager/CommonDataHelper.kt talks to (path /v1/np/ws, OssManager.ws2Format).
 * Client frames are JSON text {event: sub|unsub|req, params: {channel, cb_id, ...}}. Every
 * server frame is gzip-compressed JSON sent as a binary frame, because manager/WSHelper.kt reads
 * only binary frames and gunzips them (util/GzipUtils.gunzipToUtf8String). Heartbeat: the server
 * sends {"ping": ts}; WSHelper answers any frame containing "ping" with the same text turned to
 * "pong" and passes nothing on, so no other frame may contain "ping".
 *
 * Channel names (CommonDataHelper.kt): market_asset_rate; market_review_{appId};
 * market_{appId}.{sym}_ticker; market_{appId}.markprice.{sym}_ticker;
 * market_{appId}.{sym}_depth_step0; market_{appId}[.markprice].{sym}_kline_{scale};
 * market_{appId}.{sym}_trade_ticker; market_{sym}_mark_price | _funding_rate | _index_price.
 * Frame shapes follow CommonDataHelper.handleMsg: "data" for rate/review/mark/funding/index and
 * history replies, "tick" for live ticker/depth/kline/trade pushes. A live kline frame must not
 * contain the text "data" (handleMsg tests json.contains("data") first), and trade_ticker frames
 * need event_rep ("rep" for the history reply, anything else for a push).
 */
final class PublicWsServer extends WebSocketServer {

    static final String PATH = "/v1/np/ws";
    private static final Pattern SYMBOL_CHANNEL = Pattern.compile(
            "market_(?:([^._]+)\\.)?(markprice\\.)?([a-z0-9]+usdt)_(ticker|depth_step0|kline_(\\w+)|trade_ticker|mark_price|funding_rate|index_price)");

    private final Gson gson = new Gson();
    private final ExchangeState state;
    private final PriceFeed feed;
    private final CountDownLatch started = new CountDownLatch(1);
    /** connection -> channel -> cb_id */
    private final Map<WebSocket, Map<String, String>> subs = new ConcurrentHashMap<>();

    PublicWsServer(int port, ExchangeState state, PriceFeed feed) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        this.feed = feed;
        setReuseAddr(true);
    }

    void awaitStart() throws InterruptedException { started.await(); }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith(PATH)) {
            conn.close(1008, "unknown path");
            return;
        }
        subs.put(conn, new ConcurrentHashMap<String, String>());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { subs.remove(conn); }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        onMessage(conn, StandardCharsets.UTF_8.decode(message).toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Map<String, String> mine = subs.get(conn);
        if (mine == null || message.contains("pong")) return;
        JsonObject req;
        try {
            req = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            send(conn, status(null, null, "error", "bad json"));
            return;
        }
        String event = str(req, "event");
        JsonObject params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
        String channel = str(params, "channel");
        String cbId = str(params, "cb_id");
        if (channel == null || !known(channel)) {
            send(conn, status(channel, cbId, "error", "unknown channel"));
            return;
        }
        if ("sub".equals(event)) {
            mine.put(channel, cbId == null ? "" : cbId);
            JsonObject ack = status(channel, cbId, "ok", null);
            ack.addProperty("event_rep", "subed");
            send(conn, ack);
        } else if ("unsub".equals(event)) {
            mine.remove(channel);
            JsonObject ack = status(channel, cbId, "ok", null);
            ack.addProperty("event_rep", "unsubed");
            send(conn, ack);
        } else if ("req".equals(event)) {
            send(conn, reply(channel, cbId, params));
        } else {
            send(conn, status(channel, cbId, "error", "unknown event"));
        }
    }

    private boolean known(String channel) {
        if (channel.equals("market_asset_rate") || channel.startsWith("market_review_")) return true;
        Matcher m = SYMBOL_CHANNEL.matcher(channel);
        return m.matches() && feed.has(m.group(3)) && (m.group(5) == null || PriceFeed.scaleMillis(m.group(5)) > 0);
    }

    /** Answer to req: history for kline and trade_ticker, otherwise the current value. */
    private JsonObject reply(String channel, String cbId, JsonObject params) {
        Matcher m = SYMBOL_CHANNEL.matcher(channel);
        JsonObject o;
        if (m.matches() && m.group(5) != null) {
            long endIdx = params.has("endIdx") ? params.get("endIdx").getAsLong() * 1000L : 0;
            int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 300;
            JsonArray list = new JsonArray();
            for (PriceFeed.Bar b : feed.bars(m.group(3), PriceFeed.scaleMillis(m.group(5)), endIdx, size, m.group(2) != null)) {
                list.add(PriceFeed.barJson(b));
            }
            o = status(channel, cbId, "ok", null);
            o.add("data", list);
        } else if (m.matches() && "trade_ticker".equals(m.group(4))) {
            o = status(channel, cbId, "ok", null);
            o.add("data", feed.trades(m.group(3), params.has("top") ? params.get("top").getAsInt() : 20));
        } else {
            o = push(channel);
            o.addProperty("cb_id", cbId);
            o.addProperty("status", "ok");
        }
        o.addProperty("event_rep", "rep");
        return o;
    }

    /** The live frame of a channel. */
    private JsonObject push(String channel) {
        JsonObject o = new JsonObject();
        o.addProperty("event_rep", "");
        o.addProperty("channel", channel);
        o.addProperty("ts", System.currentTimeMillis());
        if (channel.equals("market_asset_rate")) {
            JsonObject rates = new JsonObject();
            synchronized (state) {
                for (Map.Entry<String, Double> e : state.usdRates.entrySet()) rates.addProperty(e.getKey(), e.getValue());
            }
            o.add("data", rates);
            return o;
        }
        if (channel.startsWith("market_review_")) {
            JsonObject all = new JsonObject();
            for (String sym : feed.symbols()) {
                all.add(sym, feed.ticker(sym, false));
                all.add("markprice." + sym, feed.ticker(sym, true));
            }
            o.add("data", all);
            return o;
        }
        Matcher m = SYMBOL_CHANNEL.matcher(channel);
        if (!m.matches()) return o;
        String sym = m.group(3);
        boolean mark = m.group(2) != null;
        String kind = m.group(4);
        JsonObject value = new JsonObject();
        if (kind.equals("ticker")) {
            o.add("tick", feed.ticker(sym, mark));
        } else if (kind.equals("depth_step0")) {
            o.add("tick", feed.depth(sym, 20));
        } else if (kind.equals("trade_ticker")) {
            JsonObject tick = new JsonObject();
            tick.add("data", feed.trades(sym, 1));
            o.add("tick", tick);
        } else if (m.group(5) != null) {
            List<PriceFeed.Bar> bars = feed.bars(sym, PriceFeed.scaleMillis(m.group(5)), 0, 1, mark);
            if (!bars.isEmpty()) o.add("tick", PriceFeed.barJson(bars.get(0)));
        } else if (kind.equals("mark_price")) {
            value.addProperty("mp", String.valueOf(feed.markPrice(sym)));
            o.add("data", value);
        } else if (kind.equals("funding_rate")) {
            value.addProperty("fr", feed.fundingRate(sym));
            o.add("data", value);
        } else {
            value.addProperty("ip", feed.indexPrice(sym));
            o.add("data", value);
        }
        return o;
    }

    /** Called on every feed tick: one frame per subscribed channel. */
    void pushAll() {
        for (Map.Entry<WebSocket, Map<String, String>> e : subs.entrySet()) {
            for (Map.Entry<String, String> sub : e.getValue().entrySet()) {
                JsonObject o = push(sub.getKey());
                if (!sub.getValue().isEmpty()) o.addProperty("cb_id", sub.getValue());
                send(e.getKey(), o);
            }
        }
    }

    void pingAll() {
        JsonObject ping = new JsonObject();
        ping.addProperty("ping", System.currentTimeMillis());
        for (WebSocket c : new ArrayList<>(subs.keySet())) send(c, ping);
    }

    private static JsonObject status(String channel, String cbId, String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", channel);
        o.addProperty("cb_id", cbId);
        o.addProperty("ts", System.currentTimeMillis());
        o.addProperty("status", status);
        if (msg != null) o.addProperty("err-msg", msg);
        return o;
    }

    private void send(WebSocket conn, JsonObject frame) {
        if (!conn.isOpen()) return;
        try {
            conn.send(gzip(gson.toJson(frame)));
        } catch (RuntimeException ignore) {
            // closed meanwhile
        }
    }

    static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
