/*
 * Checks which failures ErrorManager.tryHandle claims: timeouts, an IOException with message
 * Canceled and an HTTP 502 are handled, while other IOException messages and non-network
 * exceptions are not.
 */
package io.lorravan.contract.common.error;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorManagerTest {

    @Test
    public void networkCancelAndServerErrorsAreHandledOthersAreNot() {
        ErrorManager manager = ErrorManager.getInstance();
        assertTrue(manager.tryHandle(new SocketTimeoutException("timeout")));
        assertTrue(manager.tryHandle(new IOException("Canceled")));
        assertFalse(manager.tryHandle(new IOException("closed")));

        // The server error list is shared by the process, so the entry from this call is read at
        // the index the list had before it.
        int before = ServerErrorHandler.getServerErrors().size();
        assertTrue(manager.tryHandle(new HttpException("Bad Gateway", 502)));
        String last = ServerErrorHandler.getServerErrors().get(before);
        assertTrue(last, last.contains("Server Error 502"));

        assertFalse(manager.tryHandle(new IllegalStateException("bug")));
    }
}
