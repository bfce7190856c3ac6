/*
 * Starts a watchdog with a one-second timeout while the main looper is never idled, then waits for
 * the watchdog thread and expects the configured message to reach the one-argument callback.
 */
package app.crash.sender.anr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnrWatchDogTest {

    @Test
    public void aBlockedMainThreadIsReportedWithTheMessage() throws Exception {
        // The anonymous listener can only write to an effectively final holder, so the array
        // carries the reported text back to the test.
        final String[] reported = new String[1];
        // The test thread holds the main looper, so the watchdog's tick never runs.
        AnrWatchDog dog = new AnrWatchDog(1000).setMessage("main thread stalled");
        // Only the one-argument callback is checked; the two-argument overload is left empty.
        dog.setListener(new AnrWatchDog.WatchDogListener() {
            @Override
            public void onMessage(String info) {
                reported[0] = info;
            }

            @Override
            public void onMessage(String info, int rate) {
            }
        });
        dog.start();
        // The wait is at most five seconds; if nothing was reported by then, reported[0] stays
        // null and the assertion fails.
        dog.join(5000);
        assertEquals("main thread stalled", reported[0]);
    }
}
