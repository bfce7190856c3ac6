package io.lorravan.contract.ui.fragment.asset;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_assets.record.AssetsRecordActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Assets (tab 4): the spot page loads its balances when the tab is first shown and transfers to
 * the contract account; the transfer records list it. The infinite page moves all its profit to
 * the contract account.
 */
public class AssetTransferTest extends LoginFlows {

    @Test
    public void transfersFromSpotToContract() throws Exception {
        long userId = state.register("tess@example.com", PWD, "").userId;
        logIn("tess@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_assets).performClick();
        waitFor(() -> main.findViewById(R.id.transferLayout) != null && main.findViewById(R.id.transferLayout).isShown(), "the assets page");
        TextView total = main.findViewById(R.id.balanceView);
        waitFor(() -> total.getText().toString().replace(",", "").startsWith("10000"), "the spot balances");

        tapAfterAPause(main.findViewById(R.id.transferLayout));
        Dialog transfer = ShadowDialog.getLatestDialog();
        TextView coin = transfer.findViewById(io.bilian.contract.bitafx.R.id.tv_coin_name);
        waitFor(() -> coin.getText().length() > 0, "a currency to transfer");
        type(transfer.findViewById(R.id.transferAmountView), "200");
        transfer.findViewById(R.id.confirmView).performClick();

        waitFor(() -> state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("200")) == 0, "the transfer on the server");
        assertEquals(0, new BigDecimal("9800").compareTo(state.balance(userId, "asset", "USDT")[0]));

        AssetsRecordActivity records = open(AssetsRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, "the transfer in the records");
    }

    @Test
    public void theInfinitePagesProfitIsTransferredInFull() throws Exception {
        long userId = state.register("ivy@example.com", PWD, "").userId;
        // A closed position's profit, above the simulated account's bonus (funded when first asked for).
        state.contractFunds(userId, ExchangeState.SIMULATED, "BTC", "close", new BigDecimal("144.04936787"), BigDecimal.ZERO);
        logIn("ivy@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_assets).performClick();
        waitFor(() -> main.findViewById(R.id.vp_assets) != null, "the assets page");
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_assets)).setCurrentItem(2);
        waitFor(() -> fragment(main.getSupportFragmentManager(), AssetInfiniteFragment.class) != null
                && fragment(main.getSupportFragmentManager(), AssetInfiniteFragment.class).getView() != null, "the infinite page");
        android.view.View page = fragment(main.getSupportFragmentManager(), AssetInfiniteFragment.class).getView();
        waitFor(() -> "144.0494".equals(((TextView) page.findViewById(R.id.profitView)).getText().toString()), "the profit");

        tapAfterAPause(page.findViewById(R.id.transferLayout));
        Dialog transfer = ShadowDialog.getLatestDialog();
        transfer.findViewById(R.id.totalView).performClick();
        transfer.findViewById(R.id.confirmView).performClick();
        waitFor(() -> state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("144.0493")) == 0, "the profit moved");
    }
}
