package io.lorravan.contract.ui.activity.contract_trade.infinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.contract_trade.ContractTradeActivity;
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteBillFragment;
import io.lorravan.contract.ui.activity.contract_trade.infinite.fragments.InfiniteCurrentPositionFragment;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo and infinite modes of tab 2 trade from the simulated account, funded with its bonus on
 * first sight: an order opened there is listed on the mode's positions screen, closed there (the
 * infinite one reversed from its row first), and the demo's bills show the bonus, the margin paid
 * and the margin returned.
 */
public class SimulatedTradeTest extends LoginFlows {

    /** Opens a 100 USDT long from the mode picked by the radio button, then its positions screen. */
    private InfinitePositionActivity openLong(String login, int mode) throws Exception {
        long userId = state.register(login, PWD, "").userId;
        logIn(login);
        LorravanMainActivity main = open(LorravanMainActivity.class);
        // In the cross margin mode (the account's profile setting) the order screen shows its
        // usable balance as the feed's prices arrive.
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null
                && CommonDataHelper.INSTANCE.getPriceMap().get("btc") != null, "instruments and prices");
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> main.findViewById(mode) != null, "the contract modes");
        main.findViewById(mode).performClick();
        waitFor(() -> true, "the mode page");

        tapAfterAPause(main.findViewById(R.id.btn_buy));
        ContractTradeActivity order = next(ContractTradeActivity.class);
        TextView usable = order.findViewById(R.id.tv_balances);
        waitFor(() -> usable.getText().toString().replace(",", "").contains("10000.00 USDT"), "the simulated account's bonus");
        type(order.findViewById(R.id.et_margin), "100");
        tapAfterAPause(order.findViewById(R.id.btn_buy));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(order::isFinishing, "the order screen closed");
        assertEquals(1, openSimulated(userId));
        assertEquals(0, new BigDecimal("9900").compareTo(state.balance(userId, ExchangeState.SIMULATED, "USDT")[0]));
        assertEquals(0, new BigDecimal("0").compareTo(state.balance(userId, "cfd", "USDT")[0]));

        tapAfterAPause(main.findViewById(R.id.tv_position_info));
        return next(InfinitePositionActivity.class);
    }

    private int openSimulated(long userId) {
        int n = 0;
        for (ExchangeState.Position p : state.allPositions(userId)) if ("open".equals(p.status) && ExchangeState.SIMULATED.equals(p.biz)) n++;
        return n;
    }

    private void closeAll(InfinitePositionActivity positions, long userId) throws Exception {
        InfiniteCurrentPositionFragment current = fragment(positions.getSupportFragmentManager(), InfiniteCurrentPositionFragment.class);
        RecyclerView rows = current.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, "the open position");
        tapAfterAPause(current.requireView().findViewById(R.id.tvLiquidateAll));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> openSimulated(userId) == 0, "the position closed");
    }

    @Test
    public void aDemoOrderIsListedClosedAndBilled() throws Exception {
        InfinitePositionActivity positions = openLong("dora@example.com", R.id.rbMock);
        long userId = state.account("dora@example.com").userId;
        closeAll(positions, userId);
        assertTrue(state.balance(userId, ExchangeState.SIMULATED, "USDT")[0].compareTo(new BigDecimal("9900")) > 0);

        // The bills tab, chosen as a user would, reloads the demo account's bills.
        ((androidx.viewpager.widget.ViewPager) positions.findViewById(R.id.vpContent)).setCurrentItem(3);
        InfiniteBillFragment bills = fragment(positions.getSupportFragmentManager(), InfiniteBillFragment.class);
        RecyclerView rows = bills.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 3, "the bonus, open and close bills");
    }

    @Test
    public void anInfiniteOrderIsListedReversedAndClosed() throws Exception {
        InfinitePositionActivity positions = openLong("ines@example.com", R.id.rbInfinite);
        long userId = state.account("ines@example.com").userId;
        RecyclerView rows = fragment(positions.getSupportFragmentManager(), InfiniteCurrentPositionFragment.class).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvReverseIncrease) != null, "the position's row");
        tapAfterAPause(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvReverseIncrease));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> {
            for (ExchangeState.Position p : state.positions(userId)) if ("sell".equals(p.side) && ExchangeState.SIMULATED.equals(p.biz)) return openSimulated(userId) == 1;
            return false;
        }, "the long reversed into a short");
        closeAll(positions, userId);
    }
}
