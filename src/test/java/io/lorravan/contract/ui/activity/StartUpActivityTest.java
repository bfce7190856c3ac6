package io.lorravan.contract.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.lorravan.contract.StandinTls;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.standin.server.StandinExchangeServer;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The launcher: the splash applies the saved route settings and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartUpActivityTest {

    private static StandinExchangeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinTls.start();
    }

    @After
    public void stopMarketSocket() throws InterruptedException {
        // Runs after every test, even a failed one, so that a market socket opened by the screens
        // started here is closed before the next test begins.
        StandinTls.stopMarketSocket();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void splashAppliesSavedRoutesAndOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // All three routes are saved before the activity is built, because the assertions below
        // expect them to be applied while it is set up.
        AppPreferences.setOssHttpUrl(app, server.getRestBaseUrl());
        AppPreferences.setOssWsUrl(app, server.getPrivateWsUrl());
        AppPreferences.setOssWsUrl2(app, server.getPublicWsUrl());

        // setup() drives the activity through create, start and resume, so the Constants checks
        // below see whatever those steps assigned.
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        assertEquals(server.getRestBaseUrl(), Constants.realUrl);
        assertEquals(server.getPrivateWsUrl(), Constants.socketUrl);
        assertEquals(server.getPublicWsUrl(), Constants.socketUrl2_0);

        // Idling the main looper for 800 ms lets the splash's delayed start run. A shorter wait
        // can leave no started activity queued, and getNextStartedActivity would then return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so a later call would not see the same intent again.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(LorravanMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isFromSplash", false));
        assertTrue(splash.isFinishing());
    }
}
