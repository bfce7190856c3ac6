// Stand-in exchange server for tests and runs (no real exchange can be reached here): the private (user) websocket.
package io.lorravan.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The socket manager/SocketClient.java talks to (path /v1/pusher/ws, OssManager.ws1Format).
 * Plain JSON text frames both ways (SocketClient reads onMessage(String); every subscribe it
 * sends says "zip": false). Client frames: {"event":"signin","params":{"token"}};
 * {"event":"subscribe","params":{"biz","type","zip"}} (and the ex_message/personal form with
 * biz/type at the top level); the heartbeat {event: "ping"} (not strict JSON; read leniently).
 * SocketClient.dispatchMessage acts on any frame with a top-level "type", so acknowledgements
 * carry none; pushes are {"biz","type","channel":"push","ts","data"} with type position_change,
 * position_finish, assets, common or personal, sent only to signed-in connections subscribed to
 * that type.
 */
final class PrivateWsServer extends WebSocketServer implements ExchangeState.Listener {

    static final String PATH = "/v1/pusher/ws";

    private static final class Session {
        volatile Long userId;
        final Set<String> types = ConcurrentHashMap.newKeySet();
    }

    private final Gson gson = new Gson();
    private final ExchangeState state;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();

    PrivateWsServer(int port, ExchangeState state) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.state = state;
        setReuseAddr(true);
        state.addListener(this);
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
        sessions.put(conn, new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { sessions.remove(conn); }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session s = sessions.get(conn);
        if (s == null) return;
        JsonObject req;
        try {
            req = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            send(conn, ack("error", "error", "bad json"));
            return;
        }
        String event = str(req, "event");
        JsonObject params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
        if ("ping".equals(event)) {
            send(conn, ack("pong", "ok", null));
        } else if ("signin".equals(event)) {
            ExchangeState.Account a = state.accountForToken(str(params, "token"));
            s.userId = a == null ? null : a.userId;
            send(conn, ack("signin", a == null ? "error" : "ok", a == null ? "invalid token" : null));
        } else if ("subscribe".equals(event) || "unsubscribe".equals(event)) {
            String type = str(params, "type") != null ? str(params, "type") : str(req, "type");
            String biz = str(params, "biz") != null ? str(params, "biz") : str(req, "biz");
            if (type == null) {
                send(conn, ack(event, "error", "type is required"));
                return;
            }
            if ("subscribe".equals(event)) s.types.add(type); else s.types.remove(type);
            JsonObject ack = ack(event, "ok", null);
            JsonObject p = new JsonObject();
            p.addProperty("biz", biz);
            p.addProperty("type", type);
            ack.add("params", p);
            if ("unsubscribe".equals(event)) ack.addProperty("channel", "unsubscribe");
            send(conn, ack);
        } else {
            send(conn, ack(event, "error", "unknown event"));
        }
    }

    /** ExchangeState change: push to the user's signed-in, subscribed connections (all users when userId is null). */
    @Override
    public void onUserEvent(Long userId, String biz, String type, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("biz", biz);
        push.addProperty("type", type);
        push.addProperty("channel", "push");
        push.addProperty("ts", System.currentTimeMillis());
        push.add("data", data);
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            Session s = e.getValue();
            boolean forUser = userId == null || userId.equals(s.userId);
            if (forUser && s.types.contains(type)) send(e.getKey(), push);
        }
    }

    private static JsonObject ack(String event, String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        o.addProperty("status", status);
        o.addProperty("ts", System.currentTimeMillis());
        if (msg != null) o.addProperty("msg", msg);
        return o;
    }

    private void send(WebSocket conn, JsonObject frame) {
        if (!conn.isOpen()) return;
        try {
            conn.send(gson.toJson(frame));
        } catch (RuntimeException ignore) {
            // closed meanwhile
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
