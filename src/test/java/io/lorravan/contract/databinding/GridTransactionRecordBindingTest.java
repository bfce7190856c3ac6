/*
 * Inflates the grid transaction record binding, binds a record and checks the profit text it
 * renders.
 */
package io.lorravan.contract.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import io.lorravan.contract.common.bean.GridDetailsTransactionRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTransactionRecordBindingTest {

    @Test
    public void inflatedBindingShowsThePairProfitRoundedDown() {
        FragmentGridTranscationRecordBinding binding = FragmentGridTranscationRecordBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()));
        GridDetailsTransactionRecordBean record = new GridDetailsTransactionRecordBean();
        // Rounding half up would give 12.3457; the expected 12.3456 USDT shows the profit is cut
        // to four decimals.
        record.setPairProfit(12.345678);
        binding.setTransactionRecord(record);
        // executePendingBindings applies the bound record at once instead of on the next frame.
        binding.executePendingBindings();
        assertEquals("12.3456 USDT", binding.profitText.getText().toString());
    }
}
