// Stand-in exchange server for tests and runs (no real exchange can be reached here): the entry point.
package io.lorravan.standin.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.server.SSLParametersWebSocketServerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * REST (com.sun.net.httpserver) plus the public market socket and the private user socket
 * (Java-WebSocket), all on 127.0.0.1 only, all answering from one ExchangeState and one
 * PriceFeed. Usage:
 * <pre>
 *   StandinExchangeServer server = StandinExchangeServer.start(0);
 *   Constants.realUrl = server.getRestBaseUrl();          // what OssManager.setUrlApp would set
 *   Constants.socketUrl2_0 = server.getPublicWsUrl();     // CommonDataHelper / WSHelper
 *   Constants.socketUrl = server.getPrivateWsUrl();       // SocketClient
 *   ...
 *   server.stop();
 * </pre>
 * The feed steps every TICK_MILLIS and pushes to public subscribers; the public socket pings
 * every PING_MILLIS.
 */
public final class StandinExchangeServer {

    public static final long TICK_MILLIS = 1000;
    public static final long PING_MILLIS = 5000;
    public static final long DEFAULT_SEED = 20240601L;

    private final HttpServer http;
    private final ExecutorService httpPool;
    private final PublicWsServer publicWs;
    private final PrivateWsServer privateWs;
    private final ScheduledExecutorService timer;
    private final ExchangeState state;
    private final PriceFeed feed;
    private final TradeEngine trade;
    private final GridRoutes grids;

    /** Null for plain http/ws; else https/wss with this context (the app's clients ask for TLS). */
    private final SSLContext tls;

    private StandinExchangeServer(int port, long seed, SSLContext tls) throws IOException, InterruptedException {
        this.tls = tls;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        if (tls == null) {
            http = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            http = https;
        }
        String restBase = getRestBaseUrl();
        state = new ExchangeState(restBase);
        feed = new PriceFeed(seed, state.instruments, System.currentTimeMillis());

        Router router = new Router(state);
        AccountRoutes.register(router, state);
        SecurityRoutes.register(router, state);
        AssetRoutes.register(router, state, feed);
        trade = TradeRoutes.register(router, state, feed);
        grids = GridRoutes.register(router, state, feed);
        SimulatedRoutes.register(router, state);
        http.createContext(OtcRoutes.FILES, OtcRoutes.register(router, state, feed, restBase));
        RedEnvelopeRoutes.register(router, state);
        MarketRoutes.register(router, state, feed);
        CmsRoutes.register(router, state);
        TaskRoutes.register(router, state);
        FollowRoutes.register(router, state);
        StatisticsRoutes.register(router, state, feed);
        ConversionImKycRoutes.register(router, state);
        http.createContext("/", router);
        httpPool = Executors.newFixedThreadPool(4, r -> daemon(r, "standin-http"));
        http.setExecutor(httpPool);

        publicWs = new PublicWsServer(port == 0 ? 0 : port + 1, state, feed);
        privateWs = new PrivateWsServer(port == 0 ? 0 : port + 2, state);
        if (tls != null) {
            // TLS 1.2 only: under TLS 1.3 the socket server can leave a client's upgrade request,
            // read together with the end of the handshake, unprocessed until the next event.
            SSLParameters tls12 = new SSLParameters();
            tls12.setProtocols(new String[] {"TLSv1.2"});
            publicWs.setWebSocketFactory(new SSLParametersWebSocketServerFactory(tls, tls12));
            privateWs.setWebSocketFactory(new SSLParametersWebSocketServerFactory(tls, tls12));
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-feed"));
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Starts everything; port 0 picks free ports (otherwise REST on port, sockets on port+1 and port+2). */
    public static StandinExchangeServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    /** As start(port), with the seed of the price walks (same seed, same prices per step). */
    public static StandinExchangeServer start(int port, long seed) {
        return start(port, seed, null);
    }

    /** As start(port, seed), serving https and wss with the given TLS context. */
    public static StandinExchangeServer start(int port, long seed, SSLContext tls) {
        try {
            StandinExchangeServer s = new StandinExchangeServer(port, seed, tls);
            s.http.start();
            s.publicWs.start();
            s.privateWs.start();
            s.publicWs.awaitStart();
            s.privateWs.awaitStart();
            if (s.publicWs.getPort() <= 0 || s.privateWs.getPort() <= 0) {
                s.stop();
                throw new IllegalStateException("websocket ports could not be bound");
            }
            s.timer.scheduleAtFixedRate(() -> {
                try {
                    s.feed.step(System.currentTimeMillis());
                    s.trade.tick();
                    s.grids.tick();
                    s.publicWs.pushAll();
                } catch (RuntimeException ignore) {
                    // keep ticking
                }
            }, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
            s.timer.scheduleAtFixedRate(s.publicWs::pingAll, PING_MILLIS, PING_MILLIS, TimeUnit.MILLISECONDS);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
    }

    /** e.g. "http://127.0.0.1:43123" (no trailing slash, like Constants.realUrl). */
    public String getRestBaseUrl() {
        return (tls == null ? "http" : "https") + "://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Market socket for CommonDataHelper (Constants.socketUrl2_0). */
    public String getPublicWsUrl() {
        return (tls == null ? "ws" : "wss") + "://127.0.0.1:" + publicWs.getPort() + PublicWsServer.PATH;
    }

    /** User socket for SocketClient (Constants.socketUrl). */
    public String getPrivateWsUrl() {
        return (tls == null ? "ws" : "wss") + "://127.0.0.1:" + privateWs.getPort() + PrivateWsServer.PATH;
    }

    /** The live state, for a test to arrange (credit, notice, openPosition...) and to check. */
    public ExchangeState getState() {
        return state;
    }

    /** Current last price of a symbol such as "btcusdt". */
    public double getPrice(String symbol) {
        return feed.price(symbol);
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        httpPool.shutdownNow();
        try {
            publicWs.stop(1000);
            privateWs.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
