/*
 * Drives the lighting contract mode through its screens and checks each trade against the
 * inherited exchange `state` and `server`. Every test starts with form(), which registers and
 * funds an account, logs in, opens the main screen, reconnects its socket to the server and
 * switches tab 2 to lighting mode. Trades go through the form or a row's buttons, mostly confirmed
 * with tapAndConfirm or tapRowAndConfirm, and results are checked both in the state and in the
 * bottom pager's lists. Those pages sit off screen, so row() lays a list out at a fixed size
 * before searching it, and positions() expects marketLong to have opened exactly one position
 * first.
 */
package io.lorravan.contract.ui.activity.contract_trade.lighting;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.contract_trade.LightingCloseActivity;
import io.lorravan.contract.ui.activity.contract_trade.LightingFragment2;
import io.lorravan.contract.ui.activity.contract_trade.LightingHistoryActivity;
import io.lorravan.contract.ui.activity.contract_trade.LightingOpenFragment;
import io.lorravan.contract.ui.activity.contract_trade.LightingPlanFragment;
import io.lorravan.contract.ui.activity.contract_trade.LightingPostionFragment;
import io.lorravan.contract.ui.activity.contract_trade.LorravanModifyLossActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lighting mode of tab 2: its order form places a plan order (listed on the plan page) and a
 * market long with TP/SL (kept on its row), whose row then adds margin; a position's row closes it
 * in part, reverses it, edits its TP/SL and opens its close screen (the closed position is listed
 * in the history).
 */
public class LightingTradeTest extends LoginFlows {

    /**
     * Set by form(); held() and every state lookup read it, so form() must run before them.
     */
    private long userId;
    /**
     * The main screen form() opened; the bottom pager and the lighting fragments are looked up
     * through it.
     */
    private LorravanMainActivity main;

    /**
     * Returns the lighting order form's view once the account's 1000 USDT shows as usable, setting
     * userId and main on the way.
     */
    private View form(String login) throws Exception {
        userId = state.register(login, PWD, "").userId;
        // Only the cfd USDT account is funded, and this credit is the usable balance awaited at
        // the end.
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn(login);
        main = open(LorravanMainActivity.class);
        // Points the app's websocket at the server and drops the current socket; the wait below
        // needs both BTC's coin config, looked up as BTC, and its price, keyed as btc.
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null
                && CommonDataHelper.INSTANCE.getPriceMap().get("btc") != null, "instruments and prices");
        // rbLighting exists only once the contract tab has drawn its modes, hence the wait before
        // the click.
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> main.findViewById(R.id.rbLighting) != null, "the contract modes");
        main.findViewById(R.id.rbLighting).performClick();
        // The fragment can be attached before its view is created, so both are awaited before the
        // view is read.
        waitFor(() -> fragment(main.getSupportFragmentManager(), LightingOpenFragment.class) != null
                && fragment(main.getSupportFragmentManager(), LightingOpenFragment.class).getView() != null, "the lighting form");
        View form = fragment(main.getSupportFragmentManager(), LightingOpenFragment.class).getView();
        TextView usable = form.findViewById(R.id.tv_balances);
        // Grouping commas are stripped, so a shown 1,000.00 still matches 1000.00.
        waitFor(() -> usable.getText().toString().replace(",", "").contains("1000.00"), "the usable balance");
        return form;
    }

    /** Taps the button and confirms the dialog it opens (its ok button). */
    private void tapAndConfirm(View button, BooleanSupplier done, String what) throws Exception {
        // Wraps the fixed button in a supplier; a form button, unlike a row's, stays the same
        // view.
        tapRowAndConfirm(() -> button, done, what);
    }

    /** As above, with the button found once the looper has run (a row's, from the list as laid out then). */
    private void tapRowAndConfirm(java.util.function.Supplier<View> button, BooleanSupplier done, String what) throws Exception {
        // The form's debounce lets the next tap through once the main looper has run.
        waitFor(() -> true, what);
        // The supplier is read only now, after the looper has run, so a row's button comes from
        // the list's current layout.
        tapAfterAPause(button.get());
        try {
            // The dialog counts only when it is showing and holds an ok button; on a timeout the
            // latest toast text is added to the failure, so a refusal shown as a toast appears in
            // the report.
            waitFor(() -> { Dialog d = ShadowDialog.getLatestDialog(); return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_ok) != null; }, "the dialog of " + what);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        }
        // Confirming is what sends the order; done is then polled until the state shows its
        // effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(done, what);
    }

    /**
     * Index 1 of the balance array is the held part: the tests see it rise by the margin or amount
     * put on hold and return to zero when an order ends, while index 0 keeps what is free.
     */
    private BigDecimal held() {
        return state.balance(userId, "cfd", "USDT")[1];
    }

    @Test
    public void aPlanOrderIsPlacedAndListed() throws Exception {
        View form = form("lia@example.com");
        form.findViewById(R.id.tab_plan).performClick();
        // The trigger is 90% of the current price rounded to a whole number, e.g. 60000 gives
        // 54000; there the buy plan must not open a position, as asserted once it is placed.
        type(form.findViewById(R.id.et_trigger_price), String.valueOf(Math.round(server.getPrice("btcusdt") * 0.9)));
        type(form.findViewById(R.id.et_margin), "100");
        // A plan order holds its whole margin at once: 100 typed, 100 held.
        tapAndConfirm(form.findViewById(R.id.btn_buy), () -> held().compareTo(new BigDecimal("100")) == 0, "the plan order's margin held");
        assertEquals(0, state.positions(userId).size());

        ((ViewPager) main.findViewById(R.id.bottomViewPager)).setCurrentItem(2);
        // Item 2 of the bottom pager is the plan page; its view exists only once the pager has
        // created it.
        waitFor(() -> fragment(main.getSupportFragmentManager(), LightingPlanFragment.class).getView() != null, "the plan page");
        RecyclerView rows = fragment(main.getSupportFragmentManager(), LightingPlanFragment.class).getView().findViewById(R.id.recyclerView);
        // The adapter can be set after the view, so its presence is part of the wait.
        waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, "the plan order listed");
    }

    /** The position row as the list lays it out now (the list also holds its header row), or null while none is. */
    private View row(RecyclerView rows) {
        // Laid out first because the page is off screen and its children would otherwise be stale
        // or absent. The scan runs from the last child back and takes the first view with a TP/SL
        // field, which the header row lacks; with one position that is its row.
        layOut(rows);
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            if (rows.getChildAt(i).findViewById(R.id.tv_sl_sp) != null) return rows.getChildAt(i);
        }
        return null;
    }

    /** The positions page with the one open position's row laid out. */
    private RecyclerView positions() throws Exception {
        ((ViewPager) main.findViewById(R.id.bottomViewPager)).setCurrentItem(1);
        // Item 1 of the bottom pager is the positions page.
        waitFor(() -> fragment(main.getSupportFragmentManager(), LightingPostionFragment.class).getView() != null, "the positions page");
        RecyclerView rows = fragment(main.getSupportFragmentManager(), LightingPostionFragment.class).getView().findViewById(R.id.recyclerView);
        // The adapter's data can hold the position before its row is laid out, so both are
        // awaited; exactly one position must be listed.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, "the position listed");
        waitFor(() -> row(rows) != null, "the position's row");
        return rows;
    }

    /** The page is off screen in the pager: lay its list out as shown. */
    private static RecyclerView layOut(RecyclerView rows) {
        // Exact 1080 by 1920 specs give the list a screen's worth of room whatever the pager gives
        // it, so its rows are bound and placed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private ExchangeState.Position marketLong(View form, String margin) throws Exception {
        // The market tab is selected before the margin is typed; the wait ends when the state
        // holds exactly one position.
        form.findViewById(R.id.tab_market).performClick();
        type(form.findViewById(R.id.et_margin), margin);
        tapAndConfirm(form.findViewById(R.id.btn_buy), () -> state.positions(userId).size() == 1, "the position opened");
        // Returns the state's own Position object; the tests then poll its fields, such as margin
        // and status, as the state changes them.
        return state.positions(userId).get(0);
    }

    @Test
    public void aPositionIsClosedInPartFromItsRow() throws Exception {
        ExchangeState.Position p = marketLong(form("lip@example.com"), "100");
        RecyclerView rows = positions();
        // This button opens a dialog whose et_part field takes the share to close as a percentage.
        tapAfterAPause(row(rows).findViewById(R.id.btn_part_liquidate));
        Dialog part = ShadowDialog.getLatestDialog();
        type(part.findViewById(R.id.et_part), "40");
        part.findViewById(R.id.tv_dialog_ok).performClick();
        // Closing 40% of a 100 USDT margin leaves 60 on the position.
        waitFor(() -> p.margin.compareTo(new BigDecimal("60")) == 0, "40% of the position closed");
        // The list is laid out again on each poll because its row is rebound only then; the row
        // must show the margin as 60.00.
        waitFor(() -> "60.00".equals(((TextView) row(layOut(rows)).findViewById(R.id.tv_bond)).getText().toString()), "the row showing the rest");

        // The close screen's amount, as shown, closes the rest.
        tapAfterAPause(row(rows).findViewById(R.id.btn_liquidate));
        LightingCloseActivity close = next(LightingCloseActivity.class);
        // The amount shown in tv_sheet_count is typed back unchanged, and after the part close
        // that is all that remains.
        type(close.findViewById(R.id.et_close_count), ((TextView) close.findViewById(R.id.tv_sheet_count)).getText().toString());
        tapAfterAPause(close.findViewById(R.id.btn_close));
        waitFor(() -> state.positions(userId).isEmpty(), "the position closed");
    }

    @Test
    public void aCrossPositionsRowShowsItsOwnProfit() throws Exception {
        marketLong(form("lix@example.com"), "100");
        RecyclerView rows = positions();
        // The one position's profit, once the price has moved from its open, is the header's total.
        waitFor(() -> {
            // The row's profit with commas and a plus sign removed, e.g. +1,234.50 becomes
            // 1234.50.
            String own = ((TextView) row(rows).findViewById(R.id.tv_loss)).getText().toString().replace(",", "").replace("+", "");
            // The header row holding the total is the list's child only while the list is laid out.
            TextView total = rows.findViewById(R.id.tv_unrealized_loss);
            if (total == null) return false;
            String shown = total.getText().toString().replace(",", "");
            // The total must be a plain non-zero number, so a placeholder or an unmoved price
            // keeps the wait going; it is then formatted to two decimals in the root locale, e.g.
            // -3.5 becomes -3.50, and must equal the row's value.
            return shown.matches("-?[0-9.]+") && Double.parseDouble(shown) != 0 && own.equals(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(shown)));
        }, "the row's own profit");
    }

    @Test
    public void aPositionIsReversedFromItsRow() throws Exception {
        ExchangeState.Position p = marketLong(form("lir@example.com"), "100");
        RecyclerView rows = positions();
        // The row is looked up inside the retry since the list may have been rebound; the reversal
        // counts once a single position is open again under a new id.
        tapRowAndConfirm(() -> row(rows).findViewById(R.id.btn_reverse_increase), () -> state.positions(userId).size() == 1
                && !state.positions(userId).get(0).id.equals(p.id), "the position reversed");
        // The new position is a sell, and the old one is finished rather than reused.
        assertEquals("sell", state.positions(userId).get(0).side);
        assertEquals("finished", p.status);
        waitFor(() -> {
            List<?> listed = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
            // The list must show the new position's direction as short.
            return listed.size() == 1 && "short".equals(((LorravanUserUsableBalances.UserPositionsBean) listed.get(0)).getDirection());
        }, "the short listed");
    }

    @Test
    public void aMarketPositionKeepsItsTpSlAndTakesMargin() throws Exception {
        View form = form("leo@example.com");
        form.findViewById(R.id.tab_market).performClick();
        double price = server.getPrice("btcusdt");
        // Take-profit 5% above and stop-loss 3% below the price, each rounded to a whole number,
        // e.g. 60000 gives 63000 and 58200.
        long tp = Math.round(price * 1.05), sl = Math.round(price * 0.97);
        type(form.findViewById(R.id.et_margin), "100");
        // Lets the main looper run so the form's debounce passes the tap on tv_setting.
        waitFor(() -> true, "the market tab");
        form.findViewById(R.id.tv_setting).performClick();
        type(form.findViewById(R.id.et_stopProfitPrice), String.valueOf(tp));
        type(form.findViewById(R.id.et_stopLossPrice), String.valueOf(sl));
        tapAndConfirm(form.findViewById(R.id.btn_buy), () -> state.positions(userId).size() == 1, "the position opened");
        ExchangeState.Position p = state.positions(userId).get(0);
        // The stored prices are doubles, compared with a tolerance of 1e-6.
        assertEquals(tp, p.stopProfitPrice, 1e-6);
        assertEquals(sl, p.stopLossPrice, 1e-6);

        RecyclerView rows = positions();
        // The row shows take-profit/stop-loss as one string, e.g. 63,000/58,200, split on the
        // slash once the commas are gone.
        String tpSl = ((TextView) row(rows).findViewById(R.id.tv_sl_sp)).getText().toString().replace(",", "");
        assertEquals(tp, Double.parseDouble(tpSl.split("/")[0]), 1e-6);
        assertEquals(sl, Double.parseDouble(tpSl.split("/")[1]), 1e-6);

        tapAfterAPause(row(rows).findViewById(R.id.btn_add_position));
        Dialog add = ShadowDialog.getLatestDialog();
        type(add.findViewById(R.id.et_part), "50");
        add.findViewById(R.id.tv_dialog_ok).performClick();
        // Adding 50 to a 100 USDT margin gives 150.
        waitFor(() -> p.margin.compareTo(new BigDecimal("150")) == 0, "50 USDT added to the margin");
    }

    @Test
    public void aPositionsTpSlIsEditedFromItsRow() throws Exception {
        ExchangeState.Position p = marketLong(form("lim@example.com"), "100");
        RecyclerView rows = positions();
        long tp = Math.round(server.getPrice("btcusdt") * 1.05);
        tapAfterAPause(row(rows).findViewById(R.id.btn_modify_profit_loss));
        LorravanModifyLossActivity edit = next(LorravanModifyLossActivity.class);
        // The switch is turned on before the take-profit price is typed on the edit screen.
        edit.findViewById(R.id.switch_button).performClick();
        type(edit.findViewById(R.id.et_stopProfitPrice), String.valueOf(tp));
        tapAfterAPause(edit.findViewById(R.id.btn_buy));
        // A double is compared with the rounded long, which can match exactly because tp is a
        // whole number.
        waitFor(() -> p.stopProfitPrice == tp, "the take-profit price kept");
        waitFor(() -> {
            String shown = ((TextView) row(layOut(rows)).findViewById(R.id.tv_sl_sp)).getText().toString().replace(",", "");
            // While unset the row starts with - -, which would not parse, so that is ruled out
            // before the take-profit part is read.
            return !shown.startsWith("- -") && Double.parseDouble(shown.split("/")[0]) == tp;
        }, "the row showing it");
    }

    @Test
    public void aPositionIsClosedFromItsCloseScreenAndListedInHistory() throws Exception {
        marketLong(form("lic@example.com"), "100");
        RecyclerView rows = positions();
        tapAfterAPause(row(rows).findViewById(R.id.btn_liquidate));
        LightingCloseActivity close = next(LightingCloseActivity.class);
        // The whole 100 is typed as the amount to close, leaving no position.
        type(close.findViewById(R.id.et_close_count), "100");
        tapAfterAPause(close.findViewById(R.id.btn_close));
        waitFor(() -> state.positions(userId).isEmpty(), "the position closed");
        // The positions list must empty too, not only the state.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty(), "its row gone");

        // The history button is on LightingFragment2's page, not on the positions list; its screen
        // must list the one closed position.
        View page = fragment(main.getSupportFragmentManager(), LightingFragment2.class).getView();
        tapAfterAPause(page.findViewById(R.id.iv_history));
        RecyclerView history = next(LightingHistoryActivity.class).findViewById(R.id.recycler_view);
        waitFor(() -> history.getAdapter() != null && ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().size() == 1, "the closed position in history");
    }
}
