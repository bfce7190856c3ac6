/*
 * Starts the exchange server used by socket tests over TLS with the shared test certificate, and
 * ends each test by closing the app's market socket and running what it posted on the main looper.
 */
package io.lorravan.contract;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.common.TestRegistry;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.standin.server.StandinExchangeServer;

import okhttp3.tls.HandshakeCertificates;

/**
 * Starts the stand-in exchange server on https/wss with the test certificate, which the app's
 * TLS-only clients trust through TestRegistry.certificate().
 */
public final class StandinTls {

    private StandinTls() {
    }

    public static StandinExchangeServer start() throws Exception {
        HandshakeCertificates server = new HandshakeCertificates.Builder()
                .heldCertificate(TestRegistry.certificate())
                .build();
        // Port 0 lets the server take any free port; callers read its addresses back from the
        // returned server.
        return StandinExchangeServer.start(0, StandinExchangeServer.DEFAULT_SEED, server.sslContext());
    }

    /**
     * Closes the app's market socket at the end of a test and delivers what it has posted: a
     * LiveData post still queued when Robolectric clears the main looper is never run, and that
     * LiveData then drops every later post, in later tests too.
     */
    public static void stopMarketSocket() throws InterruptedException {
        CommonDataHelper.INSTANCE.resetSocket();
        // The pause gives the socket's own threads time to post before the looper is run; a post
        // arriving after idle() would stay queued.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
