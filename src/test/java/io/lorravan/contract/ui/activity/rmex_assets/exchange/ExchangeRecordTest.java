/*
 * Tests that quick-exchange records reach the user: two conversions are seeded into `state`, and
 * the records screen is opened from the history icon in QuickExchangeFragment's title bar on the
 * main screen's exchange tab. The list shows the newest conversion first. Tapping a row opens
 * ExchangeDetailActivity, which shows that conversion's uuid and received amount.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.QuickExchangeFragment;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import org.junit.Test;

/** Quick exchange records: the exchanges made list from the exchange tab; a row opens its detail. */
public class ExchangeRecordTest extends LoginFlows {

    @Test
    public void listsTheExchangesAndOpensOne() throws Exception {
        long userId = state.register("rhea@example.com", PWD, "").userId;
        // 650 USDT at a BTC price of 65000 yields 0.01 BTC; the last argument sets the precision
        // of the result.
        state.convert(userId, "r1", "USDT", "BTC", "650", 65000, 8);
        // 700 USDT at an ETH price of 3500 yields 0.2 ETH, the amount the detail screen must show.
        ExchangeState.Conversion eth = state.convert(userId, "r2", "USDT", "ETH", "700", 3500, 6);
        logIn("rhea@example.com");

        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_exchange).performClick();
        QuickExchangeFragment[] tab = new QuickExchangeFragment[1];
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuickExchangeFragment
                && (tab[0] = (QuickExchangeFragment) f).getView() != null), "the exchange tab");
        // The history icon's id comes from another module's R class, not from this app's R.
        View history = tab[0].requireView().findViewById(com.example.kyx.R.id.iv_right);
        history.performClick();
        ExchangeRecordActivity records = next(ExchangeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Both data rows and laid-out children must reach 2; the second condition guarantees that
        // getChildAt(0) is a row.
        waitFor(() -> records.adapter.getData().size() == 2 && list.getChildCount() == 2, "two records, one under the other");
        // ETH comes first although it was converted second, so the list is newest first.
        assertEquals("ETH", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coin_to)).getText().toString());

        list.getChildAt(0).performClick();
        ExchangeDetailActivity detail = next(ExchangeDetailActivity.class);
        assertEquals(eth.uuid, ((TextView) detail.findViewById(R.id.trade_no)).getText().toString());
        String got = ((TextView) detail.findViewById(R.id.tv_get_amount)).getText().toString();
        // The text ends with " ETH", which is stripped before parsing; the tolerance allows for a
        // trailing-zero form such as "0.20".
        assertEquals(0.2, Double.parseDouble(got.replace(" ETH", "")), 1e-9);
    }
}
