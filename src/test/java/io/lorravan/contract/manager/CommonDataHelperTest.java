/*
 * Starts the TLS exchange server once per class, points the app's public socket URL at it, and
 * checks that after the socket reopens a btcusdt ticker subscription delivers a close near the
 * server's price. Each test ends with StandinTls.stopMarketSocket so the socket's LiveData posts
 * run before the main looper is cleared.
 */
package io.lorravan.contract.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.StandinTls;
import io.lorravan.contract.common.bean.socket.market.SingleTickerResponse;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.standin.server.StandinExchangeServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Market data over the public socket: a ticker subscription brings the stand-in's price. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonDataHelperTest {

    private static StandinExchangeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinTls.start();
    }

    @After
    public void stopMarketSocket() throws InterruptedException {
        StandinTls.stopMarketSocket();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper so LiveData observers run, and
        // returns quietly on timeout; the asserts after it report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aTickerSubscriptionPublishesTheStandinPrice() throws Exception {
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper helper = CommonDataHelper.INSTANCE;
        AtomicReference<Integer> open = new AtomicReference<>();
        helper.getMarketReadyLiveData().observeForever(open::set);
        // observeForever may hand over the current value at once, so it is cleared to wait for a
        // fresh open.
        open.set(null);
        // The test expects the helper to reopen on its own after closing, this time at the
        // server's URL set above.
        helper.closeSocket();
        waitFor(open);
        assertNotNull("socket opened", open.get());

        AtomicReference<SingleTickerResponse> ticker = new AtomicReference<>();
        helper.observeSingleTicker(r -> {
            // Only a message with a tick on a channel ending btcusdt_ticker counts, so other
            // market messages are ignored.
            if (r.getTick() != null && r.getChannel() != null && r.getChannel().endsWith("btcusdt_ticker")) {
                ticker.set(r);
            }
        });
        ticker.set(null);
        helper.subSingleTicker("btcusdt");
        waitFor(ticker);

        assertNotNull("ticker received", ticker.get());
        double close = ticker.get().getTick().getClose();
        assertEquals(server.getPrice("btcusdt"), close, server.getPrice("btcusdt") * 0.05);
    }
}
