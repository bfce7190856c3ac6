package io.lorravan.contract.base;

import io.lorravan.contract.common.TestRegistry;

/**
 * The app's Application for tests (robolectric.properties): the loopback test certificate is
 * trusted before BaseApp starts, since the app's TLS clients read the trust store once.
 */
public class TestBaseApp extends BaseApp {

    static {
        try {
            TestRegistry.certificate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
