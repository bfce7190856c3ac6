/*
 * Checks that PermanentTradeTickerLiveData subscribes to the expected pair and turns a posted
 * trade into display text for time, volume and price.
 */
package io.lorravan.contract.common.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;

import io.lorravan.contract.common.TestRegistry;
import io.lorravan.contract.common.bean.all.permanent.TickData;

import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

// The app hands TLS to the platform provider (its Conscrypt is a stand-in here).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class PermanentTradeTickerLiveDataTest {

    @Test
    public void tradesAreFormattedForDisplayAndPosted() throws Exception {
        // Times are formatted in the default zone, so UTC fixes the expected clock text.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestRegistry.init("https://localhost/");
        // The app's Application starts MMKV before any market data is touched.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PermanentTradeTickerLiveData liveData = new PermanentTradeTickerLiveData();
        liveData.changeCoinPair();
        assertEquals("BTCusdt", liveData.getCurrentSub());

        TickData trade = new TickData();
        // 3723000 ms is 1 h, 2 min and 3 s after the epoch, shown as 01:02:03.
        trade.setTs(3723000L);
        // 12.9 is expected as 12, so volume is cut to whole units rather than rounded, while 101.5
        // is expected with two decimals.
        trade.setVol(12.9);
        trade.setPrice(101.5);
        liveData.postTickerData(Collections.singletonList(trade));
        shadowOf(Looper.getMainLooper()).idle();

        TickData shown = liveData.getValue().get(0);
        assertEquals("01:02:03", shown.getUiTs());
        assertEquals("12", shown.getUiVol());
        assertEquals("101.50", shown.getUiPrice());
    }
}
