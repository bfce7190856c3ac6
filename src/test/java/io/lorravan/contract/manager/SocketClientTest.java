package io.lorravan.contract.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.StandinTls;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.UserLorravan;
import io.lorravan.standin.server.ExchangeState;
import io.lorravan.standin.server.StandinExchangeServer;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Account events over the private socket: signed in with the token, a new position is pushed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocketClientTest {

    private static StandinExchangeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinTls.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static class PositionEvents {
        /**
         * Written on whichever thread EventBus delivers the event and read on the test thread, so
         * it is an AtomicBoolean rather than a plain boolean.
         */
        final AtomicBoolean changed = new AtomicBoolean();

        @Subscribe
        public void onPositionChange(PositionChangeScoketEvent event) {
            changed.set(true);
        }
    }

    /**
     * Polls until the flag is set or millis run out, idling the main looper and sleeping 10 ms on
     * each round so that work posted to the looper can run. It returns quietly on timeout, which
     * leaves the caller's assertion to report the failure.
     */
    private static void waitUntil(AtomicBoolean flag, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!flag.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aSignedInSocketReceivesThePositionChange() throws Exception {
        ExchangeState state = server.getState();
        ExchangeState.Account account = state.register("socket@example.com", "secret-1", "");
        UserLorravan user = new UserLorravan();
        user.setAccessToken(state.login("socket@example.com", "secret-1"));
        // The socket signs in with the token saved here, so the user has to be saved before
        // connect is called.
        AppPreferences.saveHpxUser(RuntimeEnvironment.getApplication(), user);
        state.credit(account.userId, "cfd", "USDT", new BigDecimal("1000"));
        Constants.socketUrl = server.getPrivateWsUrl();
        PositionEvents events = new PositionEvents();
        EventBus.getDefault().register(events);
        try {
            SocketClient.getInstance().connect();
            // The fixed pause gives the connection time to open and sign in; a position opened
            // earlier could change before anyone is listening, and the change would be missed.
            Thread.sleep(1500);
            state.openPosition(account.userId, "btcusdt", "buy", new BigDecimal("0.01"),
                    server.getPrice("btcusdt"), new BigDecimal("100"));
            waitUntil(events.changed, 10000);
            assertTrue("position change pushed", events.changed.get());
        } finally {
            // The cleanup sits in finally so that the subscriber and the singleton's connection
            // never outlive this test, even when the assertion fails.
            EventBus.getDefault().unregister(events);
            SocketClient.getInstance().disconnect();
        }
    }
}
