/*
 * Tests the assets tab of the main screen. It covers spot-to-contract transfers and their records,
 * and the spot page's bills row. It checks that the contract page counts a position's profit once,
 * in the USDT row. It also checks that the infinite page moves its whole profit into the contract
 * account. Pages are found by class through the inherited fragment helper once their views exist.
 * The contract test first points the common price socket at the test server, because the profit
 * depends on a live mark price.
 */
package io.lorravan.contract.ui.fragment.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_assets.record.AssetsRecordActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Assets (tab 4): the spot page loads its balances when the tab is first shown and transfers to
 * the contract account; the transfer records list it. Its bills row opens the bills. The contract
 * page counts a position's floating profit once, in the USDT row. The infinite page moves all its
 * profit to the contract account.
 */
public class AssetTransferTest extends LoginFlows {

    @Test
    public void transfersFromSpotToContract() throws Exception {
        long userId = state.register("tess@example.com", PWD, "").userId;
        logIn("tess@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_assets).performClick();
        // The layout is null until the assets tab is created, so null is checked before isShown.
        waitFor(() -> main.findViewById(R.id.transferLayout) != null && main.findViewById(R.id.transferLayout).isShown(), "the assets page");
        TextView total = main.findViewById(R.id.balanceView);
        // Thousands separators are removed before checking, since the balance can be shown as
        // "10,000".
        waitFor(() -> total.getText().toString().replace(",", "").startsWith("10000"), "the spot balances");

        tapAfterAPause(main.findViewById(R.id.transferLayout));
        Dialog transfer = ShadowDialog.getLatestDialog();
        TextView coin = transfer.findViewById(io.bilian.contract.bitafx.R.id.tv_coin_name);
        // The dialog loads its currency asynchronously; confirming before it shows could send a
        // transfer with no currency.
        waitFor(() -> coin.getText().length() > 0, "a currency to transfer");
        type(transfer.findViewById(R.id.transferAmountView), "200");
        transfer.findViewById(R.id.confirmView).performClick();

        // The contract (cfd) USDT account goes from 0 to 200 while the asset account goes from
        // 10000 to 9800.
        waitFor(() -> state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("200")) == 0, "the transfer on the server");
        assertEquals(0, new BigDecimal("9800").compareTo(state.balance(userId, "asset", "USDT")[0]));

        AssetsRecordActivity records = open(AssetsRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, "the transfer in the records");
    }

    @Test
    public void theSpotPagesBillsRowOpensTheBills() throws Exception {
        state.register("bill@example.com", PWD, "");
        logIn("bill@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_assets).performClick();
        waitFor(() -> fragment(main.getSupportFragmentManager(), AssetBibiFragment.class) != null
                && fragment(main.getSupportFragmentManager(), AssetBibiFragment.class).getView() != null, "the spot page");
        fragment(main.getSupportFragmentManager(), AssetBibiFragment.class).requireView().findViewById(R.id.recordsLayout).performClick();
        next(ContractBillsActivity.class);
    }

    @Test
    public void theContractTotalCountsTheFloatingProfitOnce() throws Exception {
        ExchangeState.Account account = state.register("cora@example.com", PWD, "");
        // The contract account is funded with 640 USDT, and 100 of it goes as margin for the
        // position opened next.
        state.transfer(account.userId, "c1", "asset", "cfd", "USDT", "640");
        // 0.01 BTC bought at 50000 with 100 margin; the test expects the current mark price to put
        // it well in profit.
        state.openPosition(account.userId, "btcusdt", "buy", new BigDecimal("0.01"), 50000, new BigDecimal("100"));
        logIn("cora@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        // The socket URL is replaced and the current socket closed, so prices come from the test
        // server's public socket.
        CommonDataHelper.INSTANCE.closeSocket();
        // Without a btc mark price the floating profit cannot be computed, and the row checks
        // below would see none.
        waitFor(() -> CommonDataHelper.INSTANCE.getPermanentPriceMap().get("btc") != null, "the mark price");
        main.findViewById(R.id.tv_tab_assets).performClick();
        waitFor(() -> main.findViewById(R.id.tab_assets) != null, "the assets tab");
        ((TabLayout) main.findViewById(R.id.tab_assets)).getTabAt(1).select();
        AssetContractFragment page = fragment(main.getSupportFragmentManager(), AssetContractFragment.class);
        waitFor(() -> page.getView() != null, "the contract page");
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // The unchecked cast is needed to read the adapter's data as CurrencyAmounts.
        @SuppressWarnings("unchecked")
        List<CurrencyAmounts> rows = ((BaseQuickAdapter<CurrencyAmounts, ?>) list.getAdapter()).getData();
        waitFor(() -> rows.size() == 3, "the USDT, BTC and ETH rows");
        // The position is far in profit; the profit shows in the USDT row and nowhere else.
        assertEquals("USDT", rows.get(0).getCurrency());
        assertTrue(rows.get(0).getAvailable() > 640);
        // The BTC and ETH rows together hold zero, so the USDT profit is not also counted under
        // BTC.
        assertEquals(0, rows.get(1).getAvailable() + rows.get(2).getAvailable(), 0);
        TextView total = page.requireView().findViewById(R.id.balanceView);
        // The page total equals the USDT row's available amount, so the profit is counted exactly
        // once overall.
        assertEquals(rows.get(0).getAvailable(), Double.parseDouble(total.getText().toString().replace(",", "")), 0.0001);
        // The USDT row's columns: the 540 free as available, the position's 100 margin as hold.
        assertEquals("540.0000", ((TextView) list.findViewById(R.id.availableView)).getText().toString());
        assertEquals("100.0000", ((TextView) list.findViewById(R.id.holdView)).getText().toString());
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
        // The profit is shown rounded to four decimals: 144.04936787 displays as 144.0494.
        waitFor(() -> "144.0494".equals(((TextView) page.findViewById(R.id.profitView)).getText().toString()), "the profit");

        tapAfterAPause(page.findViewById(R.id.transferLayout));
        Dialog transfer = ShadowDialog.getLatestDialog();
        // totalView fills in the whole transferable amount instead of a typed one.
        transfer.findViewById(R.id.totalView).performClick();
        transfer.findViewById(R.id.confirmView).performClick();
        // The amount moved is cut to four decimals, not rounded: 144.04936787 becomes 144.0493,
        // one unit below the 144.0494 shown.
        waitFor(() -> state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("144.0493")) == 0, "the profit moved");
    }
}
