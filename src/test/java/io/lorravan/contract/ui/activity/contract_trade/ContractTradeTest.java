/*
 * Contract trading on two screens. The first test opens the order screen with the extras the
 * k-line buy button would pass, enters a margin, confirms, and checks that the server holds one
 * long with that margin and a free balance lowered by it. The second test opens a position
 * directly in the server state and reaches the positions screen through the main screen's contract
 * tab and LightingFragment's holdings button. It closes the position there and then counts the
 * rows in the bills list. Both tests need the main screen to load the instrument configs first,
 * and the second also needs socket prices.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.fragment.asset.ContractBillsActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.kline.LightingFragment;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contract trading: the order screen (opened by the k-line page's buy button) opens a confirmed
 * market long; the positions screen (opened by the real k-line page's holdings entry) lists an open
 * position and closes it, and the contract bills show both.
 */
public class ContractTradeTest extends LoginFlows {

    @Test
    public void aConfirmedMarketLongOpensAPosition() throws Exception {
        long userId = state.register("cora@example.com", PWD, "").userId;
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn("cora@example.com");
        open(LorravanMainActivity.class);
        // The order screen reads BTC's config, so the main screen has to load the instruments
        // before that screen opens.
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");

        // The extras LightingFragment puts on its buy button.
        Bundle extras = new Bundle();
        // These keys and values must match what ContractTradeActivity reads, and the numbers are
        // used as they stand.
        extras.putInt("modeType", 2);
        extras.putInt("positionModel", 0);
        extras.putString("direction", "long");
        extras.putString("coins", "BTC");
        extras.putDouble("price", server.getPrice("btcusdt"));
        ContractTradeActivity screen = open(ContractTradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractTradeActivity.class).putExtras(extras));
        TextView usable = screen.findViewById(R.id.tv_balances);
        // Grouping commas are stripped before the check, so "1,000.00 USDT" matches as well as
        // "1000.00 USDT".
        waitFor(() -> usable.getText().toString().replace(",", "").contains("1000.00 USDT"), "the usable balance");

        type(screen.findViewById(R.id.et_margin), "100");
        tapAfterAPause(screen.findViewById(R.id.btn_buy));
        // The confirmation is taken to be the latest dialog, so no other dialog may appear between
        // the tap and this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_ok).performClick();

        // The screen finishing is the sign that the order was accepted; the server state is only
        // checked after that.
        waitFor(screen::isFinishing, "the order screen closed");
        List<ExchangeState.Position> positions = state.positions(userId);
        assertEquals(1, positions.size());
        assertEquals("buy", positions.get(0).side);
        // compareTo is used and not equals, because BigDecimal.equals also compares scale: 100 and
        // 100.00 differ under equals but compare as 0.
        assertEquals(0, new BigDecimal("100").compareTo(positions.get(0).margin));
        // Index 0 of the balance is the free amount: 1000 credited less the 100 margin gives 900.
        assertEquals(0, new BigDecimal("900").compareTo(state.balance(userId, "cfd", "USDT")[0]));
    }

    @Test
    public void anOpenPositionIsListedAndClosed() throws Exception {
        long userId = state.register("pia@example.com", PWD, "").userId;
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn("pia@example.com");
        ExchangeState.Position held = state.openPosition(userId, "btcusdt", "buy", new BigDecimal("0.01"),
                server.getPrice("btcusdt"), new BigDecimal("100"));
        // The app as the k-line page leaves it: instruments loaded, market prices from the socket.
        LorravanMainActivity main = open(LorravanMainActivity.class);
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null
                && CommonDataHelper.INSTANCE.getPriceMap().get("btc") != null, "instruments and prices");

        // The k-line page of tab 2 (LightingFragment) in the real mode the lighting tab switches it to:
        // its holdings entry opens the positions screen.
        main.findViewById(R.id.tv_tab_contract).performClick();
        // rbInfinite only exists once the contract tab has built its page, so the wait has to come
        // before the click.
        waitFor(() -> main.findViewById(R.id.rbInfinite) != null, "the contract modes");
        main.findViewById(R.id.rbInfinite).performClick();
        // A sticky post stays with EventBus, so a subscriber that registers later with sticky
        // delivery still gets the switch.
        EventBus.getDefault().postSticky(new BizEvent.Lighting.SwitchType(2));
        View holds = fragment(main.getSupportFragmentManager(), LightingFragment.class).getView().findViewById(R.id.btn_holds);
        // shown requires a laid-out, visible button, so the tap lands on a real holdings entry.
        waitFor(() -> PermanentTradeTest.shown(holds), "the holdings entry");
        tapAfterAPause(holds);
        LorravanPositionsActivity screen = next(LorravanPositionsActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Both the adapter data and a child view are awaited, because the data can arrive before
        // the row view is bound.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1 && rows.getChildCount() > 0, "the open position");
        rows.getChildAt(0).findViewById(R.id.btn_liquidate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();

        waitFor(() -> state.positions(userId).isEmpty(), "the position closed");
        // held is the object the server keeps, so the close updates its status in place without
        // fetching it again.
        assertEquals("finished", held.status);
        // Index 1 is the held amount, which falls back to zero once the position's margin is
        // released.
        assertEquals(0, BigDecimal.ZERO.compareTo(state.balance(userId, "cfd", "USDT")[1]));

        // The contract bills: the funding, the margin paid and the margin and profit returned.
        ContractBillsActivity bills = open(ContractBillsActivity.class);
        RecyclerView billRows = bills.findViewById(R.id.recyclerView);
        // The count has to be exactly three, so an extra bill recorded by the server keeps this
        // wait from passing.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) billRows.getAdapter()).getData().size() == 3, "three bills");
    }
}
