/*
 * Seeds the state with a BTC perpetual position opened at 60000 and closed at 61000, then opens
 * the user centre's contract records and checks the row's close price and profit. The main
 * activity is opened first, and the test waits for BTC's coin config before going to the records.
 */
package io.lorravan.contract.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;

/** The user centre's closed contract records list the perpetual positions the account closed. */
public class ContractWinRecordTest extends LoginFlows {

    @Test
    public void aClosedPositionIsListed() throws Exception {
        long userId = state.register("wim@example.com", PWD, "").userId;
        // The "cfd" account is credited first so the position can be opened.
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        ExchangeState.Position p = state.openPosition(userId, "btcusdt", "buy", new BigDecimal("0.01"), 60000, new BigDecimal("60"));
        // contractType and leverage are set on the state's position before it is closed, so the
        // closed record carries them.
        p.contractType = 1;
        p.leverage = 10;
        state.closePosition(userId, p.id, 61000);
        logIn("wim@example.com");
        open(LorravanMainActivity.class);
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");

        MyCenterActivity centre = open(MyCenterActivity.class);
        centre.findViewById(R.id.rl_hyzj).performClick();
        ContractWinRecordActivity records = next(ContractWinRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.recycler_view);
        // Waits for one data row and at least one child view, since the adapter can also lay out a
        // load-more footer.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1 && rows.getChildCount() > 0, "the closed position");
        // The position's row, not the list's load-more footer laid out under it.
        android.view.View row = rows.getChildAt(0);
        // Keeps the last child that has tvVolumeValue, which skips the footer because it has no
        // such view.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tvVolumeValue) != null) row = rows.getChildAt(i);
        }
        TextView closePrice = row.findViewById(R.id.tvVolumeValue);
        // Commas are removed so the check holds whatever digit grouping the formatter uses.
        assertEquals("61000.00", closePrice.getText().toString().replace(",", ""));
        // (61000 - 60000) x 0.01 BTC
        TextView profit = row.findViewById(R.id.tvProfit);
        // A leading plus and commas are stripped before parsing, and the comparison allows a tiny
        // tolerance for the double.
        assertEquals(10.0, Double.parseDouble(profit.getText().toString().replace(",", "").replace("+", "")), 1e-9);
    }
}
