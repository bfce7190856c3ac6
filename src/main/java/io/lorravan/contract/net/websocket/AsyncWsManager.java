/*
 * Manages one OkHttp websocket at a time and forwards its events to a single WebSocketListener.
 * connect creates each socket with its own Callback. Every Callback event first checks that it
 * comes from the socket currently held, so a replaced or dropped socket changes no state and
 * starts no reconnect. State is guarded by this object's monitor, which the public methods,
 * OkHttp's threads and a daemon reconnect thread all take.
 */
package io.lorravan.contract.net.websocket;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * OkHttp websocket with one connection at a time, built through AsyncWsManagerBuilder. With
 * reconnect enabled a failure or a close the manager did not ask for opens the socket again after
 * a growing delay (1 s, 2 s ... up to 30 s); close, disconnect and reset stop that.
 */
public class AsyncWsManager implements WebSocketConnection {

    /**
     * Delay before the first reconnect; it doubles with each further failed attempt.
     */
    private static final long RECONNECT_BASE_MILLIS = 1000;
    /**
     * Ceiling on the delay: 1000 << 5 is 32000 ms, so the attempt at count 5 and every later one
     * wait 30 s.
     */
    private static final long RECONNECT_MAX_MILLIS = 30 * 1000;

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final String url;
    private final boolean reconnectEnabled;
    /**
     * A single daemon thread runs the delayed reconnects one after another, and pending ones never
     * keep the process alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "AsyncWsManager");
        t.setDaemon(true);
        return t;
    });

    private WebSocketListener webSocketListener;
    private WebSocket webSocket;
    /**
     * Volatile so that isConnected and the send methods can read it without taking the lock.
     */
    private volatile int currentState = WebSocketConstants.stateNone;
    /**
     * True from connect until the socket opens, fails or closes; it keeps a second connect from
     * opening a parallel socket during the handshake.
     */
    private boolean connecting;
    /** Set by close/disconnect/reset: no automatic reconnect until the next connect. */
    private boolean manualClose;
    /**
     * Counts attempts since the last successful open; it picks the backoff step and goes back to 0
     * in onOpen.
     */
    private int reconnectCount;

    private AsyncWsManager(AsyncWsManagerBuilder builder) {
        this.context = builder.context;
        // Without a client from the builder, each manager builds its own OkHttpClient.
        this.okHttpClient = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
        // Not checked here: a null or malformed url makes Request.Builder throw when connect runs.
        this.url = builder.url;
        this.reconnectEnabled = builder.reconnect;
    }

    public void setWebSocketListener(WebSocketListener listener) {
        this.webSocketListener = listener;
    }

    public boolean isConnected() {
        return currentState == WebSocketConstants.stateOpen;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Opens the socket unless it is open or opening already. */
    @Override
    public synchronized void connect() {
        // Cleared even when already connected, so a connect after close turns automatic reconnects
        // back on.
        manualClose = false;
        if (isConnected() || connecting) {
            return;
        }
        connecting = true;
        Request request = new Request.Builder().url(url).build();
        // The new socket replaces any earlier one, so callbacks from the earlier socket fail
        // current() and are ignored.
        webSocket = okHttpClient.newWebSocket(request, new Callback());
    }

    /** Opens the socket; an open one is left as it is. */
    public void reconnect() {
        connect();
    }

    @Override
    public synchronized void cancel() {
        manualClose = true;
        connecting = false;
        if (webSocket != null) {
            webSocket.cancel();
            // OkHttp still reports the cancelled socket through onFailure, but with the field null
            // that callback fails current() and schedules nothing.
            webSocket = null;
        }
        // Set here directly because this socket's own callback will no longer count.
        currentState = WebSocketConstants.stateClosed;
    }

    @Override
    public boolean sendMessage(String message) {
        WebSocket ws = webSocket;
        // The field is read once into a local so that a concurrent cancel cannot null it between
        // the check and the send. Returns false when the socket is not open or when OkHttp refuses
        // the message.
        return ws != null && isConnected() && ws.send(message);
    }

    @Override
    public boolean sendBytes(ByteString bytes) {
        WebSocket ws = webSocket;
        return ws != null && isConnected() && ws.send(bytes);
    }

    @Override
    public synchronized void closeWithCode(int associatedCode) {
        manualClose = true;
        connecting = false;
        if (webSocket != null) {
            // Stays closing until onClosed; webSocket keeps pointing at this socket so that
            // callback still counts as current.
            currentState = WebSocketConstants.stateClosing;
            // close returns false once the socket has failed or a close is already queued, and
            // then the socket is dropped and marked closed at once. A code OkHttp rejects throws
            // IllegalArgumentException instead.
            if (!webSocket.close(associatedCode, WebSocketConstants.CloseReason.normalCloseReason)) {
                webSocket.cancel();
                currentState = WebSocketConstants.stateClosed;
            }
        }
    }

    /** Closes normally and stops reconnecting. */
    public void close() {
        closeWithCode(WebSocketConstants.CloseCode.normalClosure);
    }

    public void disconnect() {
        closeWithCode(WebSocketConstants.CloseCode.goingAway);
    }

    /** Drops the connection at once (no close handshake) and stops reconnecting. */
    public void reset() {
        cancel();
    }

    @Override
    public int getQueueSize() {
        WebSocket ws = webSocket;
        // Bytes OkHttp holds that have not been sent yet; 0 when there is no socket.
        return ws == null ? 0 : (int) ws.queueSize();
    }

    @Override
    public boolean isOpen() {
        return isConnected();
    }

    @Override
    public WebSocket getRequest() {
        // May be a closing or closed socket after close, and null after cancel.
        return webSocket;
    }

    public Context getContext() {
        return context;
    }

    private synchronized void scheduleReconnect() {
        if (!reconnectEnabled || manualClose) {
            return;
        }
        // For example, a count of 0 gives 1000 ms, 3 gives 8000 ms and 5 gives 32000 ms, capped to
        // 30000. Capping the shift at 5 keeps the long from overflowing however many attempts
        // fail.
        long delay = Math.min(RECONNECT_BASE_MILLIS << Math.min(reconnectCount, 5), RECONNECT_MAX_MILLIS);
        reconnectCount++;
        scheduler.schedule(() -> {
            synchronized (AsyncWsManager.this) {
                // Checked again when the task runs, because close or cancel may have come during
                // the delay; connect itself also returns if a socket is open or opening by then.
                if (!manualClose) {
                    connect();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * OkHttp calls this on its own threads, so every state change here takes the manager's lock.
     */
    private final class Callback extends okhttp3.WebSocketListener {

        private boolean current(WebSocket ws) {
            // An identity check: a socket from a replaced or cancelled connection fails it.
            return ws == webSocket;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (AsyncWsManager.this) {
                if (!current(ws)) {
                    return;
                }
                connecting = false;
                reconnectCount = 0;
                currentState = WebSocketConstants.stateOpen;
            }
            // The listener is called outside the lock, so its code cannot hold up connect or
            // close.
            WebSocketListener l = webSocketListener;
            if (l != null) {
                // onOpen first (listeners reset their per-connection state there), then the
                // response, on which they subscribe.
                l.onOpen();
                l.onOpenResponse(response);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            WebSocketListener l = webSocketListener;
            if (l != null && current(ws)) {
                l.onTextMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            WebSocketListener l = webSocketListener;
            if (l != null && current(ws)) {
                l.onBytesMessage(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            if (current(ws)) {
                currentState = WebSocketConstants.stateClosing;
            }
            // Answering the peer's close frame with the same code completes the handshake, after
            // which OkHttp calls onClosed.
            ws.close(code, reason);
            WebSocketListener l = webSocketListener;
            if (l != null) {
                // Unlike the message callbacks, this reaches the listener even from a socket that
                // is no longer current.
                l.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            boolean mine;
            synchronized (AsyncWsManager.this) {
                mine = current(ws);
                if (mine) {
                    connecting = false;
                    currentState = WebSocketConstants.stateClosed;
                }
            }
            WebSocketListener l = webSocketListener;
            if (l != null) {
                // The listener hears every close, but only the current socket's close can start a
                // reconnect.
                l.onClosed(code, reason);
            }
            if (mine) {
                // Called outside the synchronized block; scheduleReconnect takes the lock itself
                // and checks manualClose.
                scheduleReconnect();
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            boolean mine;
            synchronized (AsyncWsManager.this) {
                mine = current(ws);
                if (mine) {
                    connecting = false;
                    currentState = WebSocketConstants.stateClosed;
                }
            }
            WebSocketListener l = webSocketListener;
            if (l != null) {
                // Response is null when the failure came before any HTTP response arrived.
                l.onFailure(t, response);
            }
            if (mine) {
                scheduleReconnect();
            }
        }
    }

    public static class AsyncWsManagerBuilder {
        private final Context context;
        private OkHttpClient okHttpClient;
        private String url;
        /**
         * Reconnect is on unless setReconnect(false) is called before build.
         */
        private boolean reconnect = true;

        public AsyncWsManagerBuilder(Context context) {
            this.context = context;
        }

        public AsyncWsManagerBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public AsyncWsManagerBuilder setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public AsyncWsManagerBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AsyncWsManager build() {
            return new AsyncWsManager(this);
        }
    }
}
