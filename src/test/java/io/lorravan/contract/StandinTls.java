package io.lorravan.contract;

import io.lorravan.contract.common.TestRegistry;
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
        return StandinExchangeServer.start(0, StandinExchangeServer.DEFAULT_SEED, server.sslContext());
    }
}
