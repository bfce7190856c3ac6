/*
 * Checks that ClosePriceCalculator works out a long position's result and reports both the result
 * and its readiness to the listener on the main thread.
 */
package io.lorravan.contract.util.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClosePriceCalculatorTest {

    @Test
    public void closePriceOfALongPositionIsReportedOnTheMainThread() throws Exception {
        ClosePriceCalculator calculator = new ClosePriceCalculator();
        final PositionState[] result = new PositionState[1];
        final boolean[] ready = new boolean[1];
        final boolean[] offTheMainThread = new boolean[1];
        calculator.setListener(new CalculatorListener() {
            @Override
            public void onStateChanged(PositionState state) {
                result[0] = state;
            }

            @Override
            public void onValidChanged(boolean valid) {
                ready[0] = valid;
                // OR-ing keeps the flag set once any call arrives off the main thread, including
                // calls made after the result is stored.
                offTheMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }

            @Override
            public void onError() {
            }
        });
        LorravanCoinsConfig config = new LorravanCoinsConfig();
        config.setOneLotSize(1);
        calculator.setConfig(config);
        PositionState state = calculator.getState();
        state.setDirection(1);
        state.setPrice(100);
        state.setVolume(2);
        state.setPnl(10);
        // Setting the config and the four position fields already reports the calculator as valid,
        // synchronously, before recalculate.
        assertTrue(ready[0]);

        calculator.recalculate();
        // The main looper is idled again and again, for up to five seconds, until onStateChanged
        // has delivered a result.
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Expected for a long position at price 100 with volume 2, lot size 1 and pnl 10.
        assertEquals(105, result[0].getMargin(), 1e-9);
        // Storing the result notifies the calculator again; its readiness reaches the listener on
        // the main thread too.
        assertFalse(offTheMainThread[0]);
    }
}
