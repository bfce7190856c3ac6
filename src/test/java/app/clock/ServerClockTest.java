/*
 * Sets the shared clock one minute ahead and checks that currentTime leads the local clock by that
 * minute.
 */
package app.clock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerClockTest {

    @Test
    public void currentTimeFollowsTheServerOffset() {
        ServerClock clock = ServerClock.getInstance();
        clock.setServerTime(System.currentTimeMillis() + 60_000);
        long diff = clock.currentTime() - System.currentTimeMillis();
        // The one-second window allows for milliseconds that pass between the calls.
        assertTrue(diff > 59_000 && diff <= 60_000);
    }
}
