package io.lorravan.contract.ui.activity.contract_trade.infinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo and infinite modes of tab 2 trade from the simulated account, funded with its bonus on
 * first sight: an order opened there is listed on the mode's positions screen, closed there (the
 * infinite one reversed from its row first), and the demo's bills show the bonus, the margin paid
 * and the margin returned. An infinite order keeps the take-profit and stop-loss set on its order
 * screen, by price or by rate.
 */
public class SimulatedTradeTest extends LoginFlows {

    private LorravanMainActivity main;

    /** Logs a new account in and opens tab 2 in the mode picked by the radio button. */
    private long modePage(String login, int mode) throws Exception {
        long userId = state.register(login, PWD, "").userId;
        logIn(login);
        main = open(LorravanMainActivity.class);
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
        return userId;
    }

    /** The order screen the mode page's buy button opens, once it shows the usable balance and the price. */
    private ContractTradeActivity orderScreen(String balance) throws Exception {
        tapAfterAPause(main.findViewById(R.id.btn_buy));
        ContractTradeActivity order = next(ContractTradeActivity.class);
        TextView usable = order.findViewById(R.id.tv_balances), price = order.findViewById(R.id.tv_predict_price);
        waitFor(() -> usable.getText().toString().replace(",", "").contains(balance) && price.length() > 0, "the usable " + balance + " and the price");
        return order;
    }

    /** Taps each control in turn: the screen's click binding lets the next tap through once the main looper has run. */
    private static void tap(ContractTradeActivity order, int... ids) throws Exception {
        for (int id : ids) {
            waitFor(() -> true, "the order screen");
            tapAfterAPause(order.findViewById(id));
        }
    }

    /** Places a 100 USDT order on the order screen and confirms it. */
    private static void place(ContractTradeActivity order) throws Exception {
        type(order.findViewById(R.id.et_margin), "100");
        tap(order, R.id.btn_buy);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(order::isFinishing, "the order screen closed");
    }

    /** Opens a 100 USDT long from the mode picked by the radio button, then its positions screen. */
    private InfinitePositionActivity openLong(String login, int mode) throws Exception {
        long userId = modePage(login, mode);
        place(orderScreen("10000.00 USDT"));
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
    public void theDemoKeepsItsMarginModeAfterTheInfiniteMode() throws Exception {
        modePage("mona@example.com", R.id.rbMock);
        ContractTradeActivity order = orderScreen("10000.00 USDT");
        tap(order, R.id.ll_mode);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_model_qc).performClick();
        String cross = order.getString(R.string.all_model);
        waitFor(() -> cross.equals(((TextView) order.findViewById(R.id.tv_mode)).getText().toString()), "the demo switched to cross");
        order.finish();

        // Back to the real account, its infinite mode, then the demo again.
        main.findViewById(R.id.rbFirm).performClick();
        main.findViewById(R.id.rbInfinite).performClick();
        main.findViewById(R.id.rbMock).performClick();
        ContractTradeActivity again = orderScreen("10000.00 USDT");
        assertEquals(cross, ((TextView) again.findViewById(R.id.tv_mode)).getText().toString());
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

    @Test
    public void theInfiniteUsableMarginIsTheFreeBalance() throws Exception {
        InfinitePositionActivity positions = openLong("ivy@example.com", R.id.rbInfinite);
        TextView usable = fragment(positions.getSupportFragmentManager(), InfiniteCurrentPositionFragment.class).requireView().findViewById(R.id.tv_usable_margin_plan);
        // Isolated: the long holds its 100 USDT apart; the 9900 left free is the usable margin.
        waitFor(() -> "9900.00".equals(usable.getText().toString().replace(",", "")), "the free balance as the usable margin");
    }

    @Test
    public void anInfiniteOrderKeepsTheTpSlSetByPriceOrByRate() throws Exception {
        long userId = modePage("tess@example.com", R.id.rbInfinite);
        double price = server.getPrice("btcusdt");
        long tp = Math.round(price * 1.05), sl = Math.round(price * 0.97);
        ContractTradeActivity order = orderScreen("10000.00 USDT");
        tap(order, R.id.tv_setting, R.id.switch_button, R.id.switch_button_zs);
        type(order.findViewById(R.id.et_stopProfitPrice), String.valueOf(tp));
        type(order.findViewById(R.id.et_stopLossPrice), String.valueOf(sl));
        place(order);
        ExchangeState.Position byPrice = state.positions(userId).get(0);
        assertEquals(tp, byPrice.stopProfitPrice, 1e-6);
        assertEquals(sl, byPrice.stopLossPrice, 1e-6);

        // By rate: 50% of the margin as profit, 40% as loss, over the leverage.
        order = orderScreen("9900.00 USDT");
        tap(order, R.id.tv_setting, R.id.switch_button, R.id.tv_zy_type, R.id.switch_button_zs, R.id.tv_zs_type);
        type(order.findViewById(R.id.et_stopProfitRate), "50");
        type(order.findViewById(R.id.et_stopLossRate), "40");
        place(order);
        ExchangeState.Position byRate = state.positions(userId).get(1);
        assertEquals(byRate.openPrice * (1 + 0.5 / byRate.leverage), byRate.stopProfitPrice, 1e-6);
        assertEquals(byRate.openPrice * (1 - 0.4 / byRate.leverage), byRate.stopLossPrice, 1e-6);
    }
}
