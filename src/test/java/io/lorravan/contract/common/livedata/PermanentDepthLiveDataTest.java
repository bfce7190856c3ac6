/*
 * Posts a three-level ask side and a two-level bid side to PermanentDepthLiveData with two rows
 * shown, runs the main looper so the posted value lands, and checks each level's cumulative
 * amount, price text and progress.
 */
package io.lorravan.contract.common.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.common.TestRegistry;
import io.lorravan.contract.common.bean.DepthItemBeanHolder;
import io.lorravan.contract.common.bean.all.permanent.DepthBean;
import io.lorravan.contract.common.bean.all.permanent.DepthItemBean;
import io.lorravan.contract.common.event.BizEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import kotlin.Pair;

// The app hands TLS to the platform provider (its Conscrypt is a stand-in here).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class PermanentDepthLiveDataTest {

    @Test
    public void levelsAccumulateVolumeAndProgressAgainstTheShownRows() throws Exception {
        TestRegistry.init("https://localhost/");
        PermanentDepthLiveData liveData = new PermanentDepthLiveData();
        // Progress is scaled to the second row: asks of 1, 1 and 2 add up to 1, 2 and 4, and
        // against the 2 reached at row two give 50, 100 and 200.
        liveData.setMRows(2);
        DepthBean depth = new DepthBean();
        depth.setAsks(new ArrayList<>(Arrays.asList(DepthItemBean.obtain(100.25, 1),
                DepthItemBean.obtain(100.5, 1), DepthItemBean.obtain(101, 2))));
        depth.setBids(new ArrayList<>(Arrays.asList(DepthItemBean.obtain(99, 0.1), DepthItemBean.obtain(98.5, 0.2))));

        liveData.postDepthValue(new BizEvent.Permanent.DepthData(depth));
        // The value is read after idling the main looper, where the post is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        Pair<? extends List<? extends DepthItemBeanHolder>, ? extends List<? extends DepthItemBeanHolder>> value =
                liveData.getValue();
        List<? extends DepthItemBeanHolder> asks = value.getFirst();
        assertEquals(3, asks.size());
        assertEquals(50, asks.get(0).getProgress());
        assertEquals(100, asks.get(1).getProgress());
        assertEquals(200, asks.get(2).getProgress());
        assertEquals("100.25", asks.get(0).getPrice());
        // 0.1 + 0.2 is shown as the amount it is, not 0.30000000000000004.
        assertEquals("0.3", value.getSecond().get(1).getNum());
        assertEquals(100, value.getSecond().get(1).getProgress());
    }
}
