/*
 * Drives the perpetual trading screens through their views while reading and changing the server's
 * account state directly. Each test first calls perpetualTab, which registers and funds a user,
 * logs in, points the price socket at the server and waits until the order form shows the balance.
 * Lists refresh on their own timers and sockets, so every check polls with waitFor, and taps on
 * position rows go through tapInRow. Tests that change app-wide choices (pair, margin mode, kline
 * price type) set them back in a finally block so the next test starts from the defaults.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.SelectDepthStepDialog;
import io.lorravan.contract.common.bean.all.permanent.TickData;
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum;
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.FragmentContainerActivity;
import io.lorravan.contract.ui.activity.contract_history.HistoryDelegateFragment;
import io.lorravan.contract.ui.activity.contract_history.HistoryPositionDetailFragment;
import io.lorravan.contract.ui.activity.contract_history.HistoryPositionFragment;
import io.lorravan.contract.ui.activity.contract_history.PermanentContractHistoryActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.dialog.SwitchWarehouseLeverBottomDialogFragment;
import io.lorravan.contract.ui.fragment.kline.PermanentKlineDealFragment;
import io.lorravan.contract.ui.fragment.kline.PermanentKlineDepthFragment;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.view.kline.KLineView;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Perpetual trading from tab 2: the order form (PermanentContractTopFragment), the open orders,
 * the positions and their actions, against the stand-in server's trade engine.
 */
public class PermanentTradeTest extends LoginFlows {

    /**
     * Set by perpetualTab and read by cfd() and the state lookups, so a test must call
     * perpetualTab before using either.
     */
    private long userId;

    /** Logs a funded account in and opens tab 2 on the perpetual page. */
    private LorravanMainActivity perpetualTab(String login) throws Exception {
        userId = state.register(login, PWD, "").userId;
        // The account is funded before login so that the first balance the app reads already
        // includes the 1000 USDT.
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn(login);
        LorravanMainActivity main = open(LorravanMainActivity.class);
        // The socket address is changed first and the current socket is closed afterwards, so any
        // connection made before the change is not kept.
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        // The form's sheet and value calculations need both the BTC instrument config and a BTC
        // price before anything is typed.
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null
                && CommonDataHelper.INSTANCE.getPriceMap().get("btc") != null, "instruments and prices");
        main.findViewById(R.id.tv_tab_contract).performClick();
        // shown also requires a non-zero size, so this waits for the form to be laid out, not just
        // made visible.
        waitFor(() -> shown(main.findViewById(R.id.btnOrder)), "the order form");
        TextView available = main.findViewById(R.id.tvAvailable);
        // The balance is shown with grouping commas, which are stripped before "1000.00" is looked
        // for.
        waitFor(() -> available.getText().toString().replace(",", "").contains("1000.00"), "the usable balance");
        return main;
    }

    static boolean shown(View v) {
        // isShown is false when any ancestor is hidden, and a zero width or height means the view
        // has not been laid out yet.
        if (v == null || !v.isShown()) return false;
        return v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The account's contract USDT: [free, held]. */
    private BigDecimal[] cfd() {
        // Index 0 is the free balance and index 1 is the amount held.
        return state.balance(userId, "cfd", "USDT");
    }

    @Test
    public void aLimitOrderIsPlacedListedAndCancelled() throws Exception {
        LorravanMainActivity main = perpetualTab("lena@example.com");
        // Limit mode, so the order rests at the typed price instead of filling at once.
        main.findViewById(R.id.tvLimit).performClick();
        type(main.findViewById(R.id.etPrice), "1000");
        type(main.findViewById(R.id.etAmount), "100");
        // After the tap, success is read from the server's held balance, not from the UI.
        main.findViewById(R.id.btnOrder).performClick();
        // 100 lots of 0.001 BTC at 1000 USDT with the default 10x: 10 USDT held for the order.
        waitFor(() -> cfd()[1].compareTo(BigDecimal.TEN) == 0, "the margin held");

        ((ViewPager) main.findViewById(R.id.bottomViewPager)).setCurrentItem(1);
        // Page 1 of the bottom pager is the open-orders list, whose fragment view is itself the
        // RecyclerView.
        RecyclerView orders = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentLimitOrderFragment.class).getView();
        // Waiting for the last row to have an amount field ensures an order row is bound before it
        // is read.
        waitFor(() -> orders.getChildCount() > 0 && orders.getChildAt(orders.getChildCount() - 1).findViewById(R.id.tvNumberValue) != null,
                "the open order listed");
        View row = orders.getChildAt(orders.getChildCount() - 1);
        // The amount is shown in lots, so the row should read 100, with zero tolerance.
        assertEquals(100.0, Double.parseDouble(((TextView) row.findViewById(R.id.tvNumberValue)).getText().toString()), 0);

        row.findViewById(R.id.btnCancelOrder).performClick();
        // The cancel asks for confirmation first, and the latest dialog is that prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> cfd()[1].signum() == 0, "the margin given back");
        // Cancelling returns the whole 10 USDT, so the free balance goes back to exactly 1000.
        assertEquals(0, new BigDecimal("1000").compareTo(cfd()[0]));
        // The adapter's data must be empty; rows can linger on screen for a moment after the data
        // is cleared.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().isEmpty(), "the order gone from the list");
    }

    @Test
    public void aWaitingLimitOrderFilledByTheFeedMovesToThePositions() throws Exception {
        LorravanMainActivity main = perpetualTab("lily@example.com");
        ((ViewPager) main.findViewById(R.id.bottomViewPager)).setCurrentItem(1);
        main.findViewById(R.id.tvLimit).performClick();
        // A buy 1% above the price waits for the feed's next step, which fills it.
        type(main.findViewById(R.id.etPrice), String.valueOf(Math.round(server.getPrice("btcusdt") * 1.01)));
        // 100 lots, the same size as in the other tests.
        type(main.findViewById(R.id.etAmount), "100");
        main.findViewById(R.id.btnOrder).performClick();
        // The fill is detected from the server state: a position appears once the price moves to
        // the order.
        waitFor(() -> state.positions(userId).size() == 1, "the order filled");

        // Nothing is tapped: the positions page reloads the account each second, and the account
        // socket's push reloads the open orders, which listed the order when it was placed.
        RecyclerView rows = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentPositionFragment.class).getView();
        // This view is read only through its adapter data, which must be empty once the order has
        // filled.
        RecyclerView orders = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentLimitOrderFragment.class).getView();
        // Both conditions are checked in one wait because the positions page and the orders page
        // refresh independently.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvPartLiquidate) != null
                && ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().isEmpty(), "the position listed, the order gone");
    }

    /**
     * Taps a control of the position's row until done holds: the page rebuilds its rows every
     * second, and a tap on a row just replaced reaches no position.
     */
    private void tapInRow(LorravanMainActivity main, int id, java.util.function.BooleanSupplier done, String what) throws Exception {
        RecyclerView rows = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentPositionFragment.class).getView();
        // Tries at most 60 times, stopping early once done holds after a tap.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            waitFor(() -> true, what);
            // The last row is looked up again on every try because the list may have replaced it
            // since the previous tap.
            View target = rows.getChildAt(rows.getChildCount() - 1).findViewById(id);
            // A row in the middle of being rebuilt may lack the control, and that try is then
            // skipped.
            if (target != null) target.performClick();
            Thread.sleep(50);
        }
        // One more wait after the loop, so a tap whose effect shows up late still counts.
        waitFor(done, what);
    }

    /** Opens a market long of 100 lots from the form and waits for its row on the positions page. */
    private View marketLongRow(LorravanMainActivity main) throws Exception {
        // Market mode, so the order fills at once and opens the position.
        main.findViewById(R.id.tvMarket).performClick();
        type(main.findViewById(R.id.etAmount), "100");
        main.findViewById(R.id.btnOrder).performClick();
        waitFor(() -> state.positions(userId).size() == 1, "the position opened");
        RecyclerView rows = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentPositionFragment.class).getView();
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvPartLiquidate) != null,
                "the position listed");
        // The row may be replaced by the next refresh, which is why later taps go through
        // tapInRow.
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    @Test
    public void aMarketPositionIsClosedInPart() throws Exception {
        LorravanMainActivity main = perpetualTab("paul@example.com");
        View row = marketLongRow(main);
        ExchangeState.Position held = state.positions(userId).get(0);
        // 100 lots of 0.001 BTC give 0.1 BTC held.
        assertEquals(0, new BigDecimal("0.1").compareTo(held.volume));

        // The close screen opens as a new activity, so the tap is repeated until an activity start
        // is recorded.
        tapInRow(main, R.id.tvPartLiquidate, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "the close screen");
        PermanentCloseActivity close = next(PermanentCloseActivity.class);
        // 40 lots, typed as sheets.
        type(close.findViewById(R.id.et_close_count), "40");
        close.findViewById(R.id.btn_close).performClick();
        // 40 of the 100 lots (0.001 BTC each) closed at market; 60 stay open.
        waitFor(() -> held.volume.compareTo(new BigDecimal("0.06")) == 0, "40 lots closed");
        // The 60 remaining lots stay in the same open position record.
        assertEquals("open", held.status);
        // The closed 40 lots show up as one separate finished record.
        assertEquals(1, state.allPositions(userId).stream().filter(p -> "finished".equals(p.status)).count());
    }

    @Test
    public void theFormShowsTheFreeBalanceAfterAClose() throws Exception {
        LorravanMainActivity main = perpetualTab("cleo@example.com");
        marketLongRow(main);
        View page = fragment(main.getSupportFragmentManager(), PermanentPositionFragment.class).getView();
        // Closes every position from the page header and confirms in the dialog that follows.
        page.findViewById(R.id.tvLiquidateAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> state.positions(userId).isEmpty(), "the position closed");
        TextView available = main.findViewById(R.id.tvAvailable);
        // Every character other than digits and the point is stripped, then compared with the
        // server's free balance rounded half up to 2 decimals; for example 999.345 is expected as
        // "999.35".
        waitFor(() -> available.getText().toString().replaceAll("[^0-9.]", "")
                .equals(cfd()[0].setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()), "the free balance on the form");
    }

    @Test
    public void marginIsAddedToAPosition() throws Exception {
        LorravanMainActivity main = perpetualTab("mara@example.com");
        View row = marketLongRow(main);
        ExchangeState.Position held = state.positions(userId).get(0);
        // The margin before the top-up, the base for the expected results.
        BigDecimal margin = held.margin;

        // Done only when the dialog that holds the input field is showing, not just any dialog.
        tapInRow(main, R.id.tvAddPosition, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_part) != null, "the add-margin dialog");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // By sheet, 10 lots of 0.001 BTC are estimated at their value in USDT at the mark price.
        waitFor(() -> CommonDataHelper.INSTANCE.getPermanentPriceMap().get("btc") != null, "the mark price");
        // The first tap switches the input to sheets.
        dialog.findViewById(R.id.tv_by_type).performClick();
        type(dialog.findViewById(R.id.et_part), "10");
        // For example, at a mark price of 60000 this is 10 × 0.001 × 60000 = 600 USDT, and the
        // allowed error is 1% of that value (6 USDT).
        double value = 10 * 0.001 * CommonDataHelper.INSTANCE.getPermanentPriceMap().get("btc");
        assertEquals(value, Double.parseDouble(((TextView) dialog.findViewById(R.id.tv_pc_value)).getText().toString()
                .replace(",", "").replace("USDT", "")), value / 100);
        // The second tap switches back, so the 50 typed next is an amount in USDT.
        dialog.findViewById(R.id.tv_by_type).performClick();
        type(dialog.findViewById(R.id.et_part), "50");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> held.margin.compareTo(margin.add(new BigDecimal("50"))) == 0, "50 USDT added to the margin");
        // The free balance is 1000 less the margin taken at opening and the 50 added.
        assertEquals(0, new BigDecimal("1000").subtract(margin).subtract(new BigDecimal("50")).compareTo(cfd()[0]));
    }

    @Test
    public void stopsAreSetOnAPosition() throws Exception {
        LorravanMainActivity main = perpetualTab("tess@example.com");
        marketLongRow(main);
        ExchangeState.Position held = state.positions(userId).get(0);
        // A long at 10x: take profit 5% above its open, stop loss 3% below (liquidation is near 10% below).
        String profit = new BigDecimal(held.openPrice * 1.05).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        // Rounded to 2 decimals as text, because the row is later compared with these exact
        // strings.
        String loss = new BigDecimal(held.openPrice * 0.97).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();

        // The stop-profit value on the row opens the screen for take profit and stop loss.
        tapInRow(main, R.id.tvStopProfitValue, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "the TP-SL screen");
        PermanentModifyLossActivity stops = next(PermanentModifyLossActivity.class);
        type(stops.findViewById(R.id.et_stopProfit), profit);
        type(stops.findViewById(R.id.et_stopLoss), loss);
        // btn_buy confirms the stops on this screen.
        stops.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> held.stopProfitPrice > 0 && held.stopLossPrice > 0, "the stops recorded");
        // Zero tolerance holds because the expected value and the typed text come from the same
        // string.
        assertEquals(Double.parseDouble(profit), held.stopProfitPrice, 0);
        assertEquals(Double.parseDouble(loss), held.stopLossPrice, 0);

        RecyclerView rows = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentPositionFragment.class).getView();
        // The row must show the stops exactly as typed, with two decimals.
        waitFor(() -> profit.equals(((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvStopProfitValue)).getText().toString())
                && loss.equals(((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tvStopLossValue)).getText().toString()),
                "the stops shown on the row");
    }

    @Test
    public void thePairIsSwitchedFromTheDialog() throws Exception {
        LorravanMainActivity main = perpetualTab("ivan@example.com");
        TextView title = main.findViewById(R.id.tvSwitchPair);
        // Starts on BTC because thePairIsSwitchedFromTheDialog puts BTC back when it finishes.
        assertEquals("BTC/USDT", title.getText().toString());
        tapAfterAPause(title);
        waitFor(() -> fragment(main.getSupportFragmentManager(), SwitchPairRankListFragment.class) != null
                && fragment(main.getSupportFragmentManager(), SwitchPairRankListFragment.class).getView() != null, "the pair list");
        RecyclerView pairs = fragment(main.getSupportFragmentManager(), SwitchPairRankListFragment.class).getView().findViewById(R.id.rvContent);
        // A one-element array so the lambda can keep the row it finds.
        View[] eth = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pairs.getChildCount(); i++) {
                // Only the rows bound on screen are scanned; if several rows match, the last one
                // wins.
                if ("ETH".equals(((TextView) pairs.getChildAt(i).findViewById(R.id.tvPair)).getText().toString())) eth[0] = pairs.getChildAt(i);
            }
            return eth[0] != null;
        }, "the ETH row");
        try {
            eth[0].performClick();
            waitFor(() -> "ETH/USDT".equals(title.getText().toString()), "the new pair in the title");
            // The form's next order is for the new pair.
            main.findViewById(R.id.tvMarket).performClick();
            type(main.findViewById(R.id.etAmount), "10");
            main.findViewById(R.id.btnOrder).performClick();
            waitFor(() -> state.positions(userId).size() == 1, "the position opened");
            // The server records the pair as one lowercase symbol.
            assertEquals("ethusdt", state.positions(userId).get(0).symbol);
        } finally {
            // The chosen pair is app-wide state: the next test starts on BTC again.
            org.greenrobot.eventbus.EventBus.getDefault().post(new io.lorravan.contract.common.event.BizEvent.Permanent.ChangeCoin("BTC"));
        }
    }

    /** A 10x position of 0.01 BTC opened at 60000 and closed at the price, listed on the history's positions page. */
    private PermanentContractHistoryActivity closedPositionHistory(String login, String side, double closePrice) throws Exception {
        LorravanMainActivity main = perpetualTab(login);
        // 0.01 BTC at 60000 is 600 USDT, and at 10x that needs the 60 USDT margin passed here.
        ExchangeState.Position p = state.openPosition(userId, "btcusdt", side, new BigDecimal("0.01"), 60000, new BigDecimal("60"));
        // The contract type and leverage are set on the record after it is opened, before the
        // close.
        p.contractType = 1;
        p.leverage = 10;
        // Closed straight in the server state, with no UI involved, so only the history screens
        // show it.
        state.closePosition(userId, p.id, closePrice);

        main.findViewById(R.id.ivPermanentHistory).performClick();
        PermanentContractHistoryActivity history = next(PermanentContractHistoryActivity.class);
        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the history pager is the closed-positions list.
        RecyclerView rows = fragment(history.getSupportFragmentManager(), HistoryPositionFragment.class).getView().findViewById(R.id.recycler_view);
        // Both the adapter data and a bound row are required, because the row's views are read
        // next.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1 && rows.getChildCount() > 0, "the closed position");
        return history;
    }

    @Test
    public void historyListsAClosedPosition() throws Exception {
        PermanentContractHistoryActivity history = closedPositionHistory("hana@example.com", "buy", 61000);
        View page = fragment(history.getSupportFragmentManager(), HistoryPositionFragment.class).getView();
        View row = ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(0);
        // The first space-separated word of the symbol text is the pair.
        assertEquals("BTC/USDT", ((TextView) row.findViewById(R.id.tvSymbol)).getText().toString().split(" ")[0]);
        // (61000 - 60000) x 0.01 BTC
        assertEquals(10.0, Double.parseDouble(((TextView) row.findViewById(R.id.tvProfit)).getText().toString().replace("+", "")), 1e-9);

        // Its detail, opened from the row: the closing price and the profit of the closed position.
        row.findViewById(R.id.layout).performClick();
        // The detail opens in a fragment container activity that holds
        // HistoryPositionDetailFragment.
        FragmentContainerActivity detail = next(FragmentContainerActivity.class);
        View shown = fragment(detail.getSupportFragmentManager(), HistoryPositionDetailFragment.class).getView();
        waitFor(() -> shown.findViewById(R.id.tvMarkPriceValue) != null, "the closed position's detail");
        // For a closed position this field holds the close price, shown with 2 decimals; commas
        // are removed before comparing.
        assertEquals("61000.00", ((TextView) shown.findViewById(R.id.tvMarkPriceValue)).getText().toString().replace(",", ""));
        // A gain is shown with a plus sign and 2 decimals.
        assertEquals("+10.00", ((TextView) shown.findViewById(R.id.tvProfit)).getText().toString());

        // The filter bar shows on this page too, and its pair filter reaches the list.
        android.widget.Spinner pairs = history.findViewById(R.id.spContract);
        assertTrue(shown(pairs));
        // Picks the "ETH" entry of the pair filter by its text, not by its position.
        for (int i = 0; i < pairs.getCount(); i++) {
            if ("ETH".equals(pairs.getItemAtPosition(i))) pairs.setSelection(i);
        }
        // No ETH position: the page's empty view covers the list.
        waitFor(() -> shown(page.findViewById(R.id.emptyLayout)), "no ETH position listed");

        // All pairs chosen on another page: back on this one, the position is listed again.
        ViewPager pager = history.findViewById(R.id.viewPager);
        // The filter is changed while another page is showing, so the positions page must pick up
        // the change when it is shown again.
        pager.setCurrentItem(1);
        // Index 0 of the spinner is used as the all-pairs choice.
        pairs.setSelection(0);
        waitFor(() -> true, "all pairs chosen");
        pager.setCurrentItem(2);
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // The data goes back to one item, which shows the change reached this page.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, "the position listed for all pairs");
    }

    @Test
    public void theDetailOfAPositionClosedAtALossOpens() throws Exception {
        // A short at 60000 closed at 60200, a loss of (60000 − 60200) × 0.01 = −2 USDT.
        PermanentContractHistoryActivity history = closedPositionHistory("luka@example.com", "sell", 60200);
        RecyclerView rows = fragment(history.getSupportFragmentManager(), HistoryPositionFragment.class).getView().findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        View shown = fragment(next(FragmentContainerActivity.class).getSupportFragmentManager(), HistoryPositionDetailFragment.class).getView();
        waitFor(() -> shown.findViewById(R.id.tvProfit) != null, "the closed position's detail");
        // (60000 - 60200) x 0.01 BTC, in the fall colour
        TextView profit = shown.findViewById(R.id.tvProfit);
        assertEquals("-2.00", profit.getText().toString());
        // getFallColor gives a colour resource that is resolved through getColor before comparing.
        assertEquals(history.getColor(ColorStyleUtils.getFallColor()), profit.getCurrentTextColor());
    }

    @Test
    public void theOrderHistoryLabelsAnOpeningOrderAsOpening() throws Exception {
        LorravanMainActivity main = perpetualTab("olga@example.com");
        marketLongRow(main);

        main.findViewById(R.id.ivPermanentHistory).performClick();
        PermanentContractHistoryActivity history = next(PermanentContractHistoryActivity.class);
        ((ViewPager) history.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the history pager is the order list.
        RecyclerView rows = fragment(history.getSupportFragmentManager(), HistoryDelegateFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tvLabel) != null, "the filled order");
        // The market long of the form, in the cross margin mode it starts in.
        assertEquals(main.getString(R.string.order_status1), ((TextView) rows.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
    }

    @Test
    public void marginIsTakenOutOnThePositionsMarginScreen() throws Exception {
        LorravanMainActivity main = perpetualTab("omar@example.com");
        try {
            // The margin screen serves isolated positions: the form's mode sheet switches to isolated first.
            TextView mode = main.findViewById(R.id.tvModeLever);
            // Opens the margin-mode sheet from the form.
            mode.performClick();
            waitFor(() -> fragment(main.getSupportFragmentManager(), SwitchWarehouseLeverBottomDialogFragment.class) != null
                    && fragment(main.getSupportFragmentManager(), SwitchWarehouseLeverBottomDialogFragment.class).getView() != null, "the margin mode sheet");
            View sheet = fragment(main.getSupportFragmentManager(), SwitchWarehouseLeverBottomDialogFragment.class).getView();
            // Chooses isolated margin.
            sheet.findViewById(R.id.tvWarehouse).performClick();
            // The info line names the mode in the gold of its markup, not the colour's code.
            CharSequence info = ((TextView) sheet.findViewById(R.id.tvInfo)).getText();
            // The info text is passed as the failure message so the actual wording shows when the
            // check fails.
            assertTrue(info.toString(), info.toString().startsWith("Isolated margin:") && !info.toString().contains("#"));
            android.text.style.ForegroundColorSpan[] gold = ((android.text.Spanned) info).getSpans(0, info.length(), android.text.style.ForegroundColorSpan.class);
            // The first colour span must match the D0A858 colour resource.
            assertEquals(main.getResources().getColor(R.color.D0A858), gold[0].getForegroundColor());
            // Confirms the choice in the sheet; the form's mode label then starts with the
            // isolated-mode text.
            sheet.findViewById(R.id.tvSure).performClick();
            waitFor(() -> mode.getText().toString().startsWith(main.getString(R.string.warehouse)), "isolated margin chosen");
            marketLongRow(main);
            ExchangeState.Position held = state.positions(userId).get(0);
            // The server records this opened position with positionModel 0.
            assertEquals(0, held.positionModel);
            // The expected margin once 200 USDT has been added.
            BigDecimal margin = held.margin.add(new BigDecimal("200"));

            // ivEditMargin on the row opens the margin screen.
            tapInRow(main, R.id.ivEditMargin, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "the margin screen");
            PermanentModifyMarginActivity screen = next(PermanentModifyMarginActivity.class);
            type(screen.findViewById(R.id.marginValueView), "200");
            screen.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> held.margin.compareTo(margin) == 0, "200 USDT added to the margin");

            tapInRow(main, R.id.ivEditMargin, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, "the margin screen");
            screen = next(PermanentModifyMarginActivity.class);
            // Switches the screen from adding margin to taking it out.
            screen.findViewById(R.id.switchMarginView).performClick();
            // Two decimals at most, also for an amount below 1.
            type(screen.findViewById(R.id.marginValueView), "0.123");
            // The field cuts the third decimal rather than rounding: 0.123 becomes 0.12.
            assertEquals("0.12", ((TextView) screen.findViewById(R.id.marginValueView)).getText().toString());
            // The position spares only the 200 added (less any loss): 250 out is refused.
            type(screen.findViewById(R.id.marginValueView), "250");
            screen.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> "more than the position can spare".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the refusal");
            // After the refusal, the margin is unchanged.
            assertEquals(0, margin.compareTo(held.margin));
            type(screen.findViewById(R.id.marginValueView), "50");
            screen.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> held.margin.compareTo(margin.subtract(new BigDecimal("50"))) == 0, "50 USDT taken out of the margin");
            // The free balance is 1000 less the margin, which includes the 200 added, plus the 50
            // taken back out.
            assertEquals(0, new BigDecimal("1000").subtract(margin).add(new BigDecimal("50")).compareTo(cfd()[0]));
        } finally {
            // The margin mode is app-wide state: the next test starts in cross mode again.
            PermanentHelper.setPositionMode(PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue());
        }
    }

    /** The first view of that class under the view. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first in child order and returns the first match, or null when none is
        // found.
        if (type.isInstance(v)) return type.cast(v);
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T inner = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theKlineShowsTheMarkPriceWhenChosen() throws Exception {
        LorravanMainActivity main = perpetualTab("kira@example.com");
        tapAfterAPause(main.findViewById(R.id.ivKline));
        PermanentKlineActivity kline = next(PermanentKlineActivity.class);
        waitFor(() -> find(kline.getWindow().getDecorView(), KLineView.class) != null
                && find(kline.getWindow().getDecorView(), KLineView.class).getFirstData().getTime() > 0, "the last-price candles");
        KLineView chart = find(kline.getWindow().getDecorView(), KLineView.class);
        // The time is used below to check that the same candle is compared.
        long time = chart.getFirstData().getTime();
        double lastPriceOpen = chart.getFirstData().getOpen();
        try {
            TextView priceType = kline.findViewById(R.id.tvTogglePriceType);
            // The toggle opens a popup whose mark-price entry is then tapped.
            priceType.performClick();
            PopupWindow[] choice = new PopupWindow[1];
            waitFor(() -> (choice[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null, "the price types");
            choice[0].getContentView().findViewById(R.id.price_type_marked).performClick();
            // The first candle's open price changes once the candles have been reloaded at the
            // mark price.
            waitFor(() -> chart.getFirstData().getOpen() != lastPriceOpen, "the mark-price candles");
            assertEquals(kline.getString(R.string.mark_price), priceType.getText().toString());
            // The same candle, at the stand-in's mark price (the last price x 1.0002).
            assertEquals(time, chart.getFirstData().getTime());
            // For example, an open price of 60000 is expected at 60012, within 0.006.
            assertEquals(lastPriceOpen * 1.0002, chart.getFirstData().getOpen(), 0.006);
        } finally {
            // The price type is app-wide state: the next test starts on the last price again.
            PermanentHelper.AccountHolder.setKlinePriceType(PermanentKlinePriceEnum.NEWEST);
        }
    }

    @Test
    public void theKlineListsTheFeedsDepthAndTrades() throws Exception {
        LorravanMainActivity main = perpetualTab("dora@example.com");
        tapAfterAPause(main.findViewById(R.id.ivKline));
        PermanentKlineActivity kline = next(PermanentKlineActivity.class);
        // The price is read once; the best bid must be within 1% of it.
        double price = server.getPrice("btcusdt");
        // Tab 2's grid board reads the same depth frames beside this list.
        RecyclerView levels = fragment(kline.getSupportFragmentManager(), PermanentKlineDepthFragment.class).getView().findViewById(R.id.rv);
        waitFor(() -> levels.getChildCount() > 0
                && !((TextView) levels.getChildAt(0).findViewById(R.id.tvPriceBuy)).getText().toString().isEmpty(), "the depth levels");
        // The first depth row holds the best bid, shown with commas, which are removed before
        // parsing.
        double bestBid = Double.parseDouble(((TextView) levels.getChildAt(0).findViewById(R.id.tvPriceBuy)).getText().toString().replace(",", ""));
        assertEquals(price, bestBid, price * 0.01);

        // Each trade's amount in lots (0.001 BTC): the feed's trades are 0.01 BTC and more.
        BaseQuickAdapter<TickData, ?> trades = fragment(kline.getSupportFragmentManager(), PermanentKlineDealFragment.class).getAdapter();
        // Waits for the trade list to receive data before checking it.
        waitFor(() -> !trades.getData().isEmpty(), "the trades");
        for (TickData trade : trades.getData()) {
            // 0.01 BTC is 10 lots of 0.001 BTC, so each shown amount must be at least 10; the raw
            // text is the failure message.
            assertTrue(trade.getUiVol(), Integer.parseInt(trade.getUiVol()) >= 10);
        }
    }

    @Test
    public void theDepthStepsCloseWhenTheKlineIsRebuilt() throws Exception {
        LorravanMainActivity main = perpetualTab("stella@example.com");
        tapAfterAPause(main.findViewById(R.id.ivKline));
        PermanentKlineActivity kline = next(PermanentKlineActivity.class);
        View depth = fragment(kline.getSupportFragmentManager(), PermanentKlineDepthFragment.class).getView();
        // The step row opens the dialog that offers the depth steps.
        depth.findViewById(R.id.clStep).performClick();
        waitFor(() -> fragment(kline.getSupportFragmentManager(), SelectDepthStepDialog.class) != null, "the depth steps");

        // Turned: the list held its steps and what a choice does only in memory, so it closes.
        PermanentKlineActivity turned = recreate(kline);
        // recreate returns the new activity, and its fragment manager must no longer hold the step
        // dialog.
        waitFor(() -> fragment(turned.getSupportFragmentManager(), SelectDepthStepDialog.class) == null, "the depth steps closed");
    }
}
