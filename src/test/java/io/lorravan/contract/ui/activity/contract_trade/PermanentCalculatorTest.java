/*
 * Drives the contract calculator, reached from the perpetual page's settings popup, through four
 * pages in turn: profit, close price, isolated liquidation and cross two-way liquidation. On each
 * page the test types inputs, taps calculate, waits for a numeric result and compares it with the
 * value worked by hand in the comments. Pages are switched by tabs on the calculator activity and
 * found again by fragment class. That is why the waits for each fragment and its view come before
 * any typing.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.calculator.CalculatorActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.calculator.BenefitCalculatorFragment;
import io.lorravan.contract.ui.fragment.calculator.ClosePriceCalculatorFragment;
import io.lorravan.contract.ui.fragment.calculator.Full2WayCalculatorFragment;
import io.lorravan.contract.ui.fragment.calculator.IsolatedCalculatorFragment;
import io.lorravan.login.LoginFlows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The contract calculator, opened from tab 2's "more" menu: profit, close price and isolated
 * liquidation price for BTC (0.001 BTC a lot) at the default 10x, against values worked by hand.
 */
public class PermanentCalculatorTest extends LoginFlows {

    /**
     * Strips grouping commas and a percent sign before parsing, so "16.66%" gives 16.66 and
     * "61,000.00" gives 61000.0. Any other character makes parseDouble throw
     * NumberFormatException.
     */
    private static double number(View root, int id) {
        return Double.parseDouble(((TextView) root.findViewById(id)).getText().toString().replace(",", "").replace("%", ""));
    }

    /** The calculators work off the main thread and post their figures back. */
    private static void waitForResult(View root, int id) throws InterruptedException {
        // The pattern accepts only digits, dots, commas, percent and minus signs, and at least one
        // of them. Text with letters or spaces, or an empty field, is not taken as a result.
        waitFor(() -> ((TextView) root.findViewById(id)).getText().toString().matches("[0-9.,%-]+"), "the result");
    }

    @Test
    public void profitClosePriceAndLiquidationPrice() throws Exception {
        LorravanMainActivity main = open(LorravanMainActivity.class);
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");
        main.findViewById(R.id.tv_tab_contract).performClick();
        // The settings icon opens the "more" popup, and it has to be laid out before the tap can
        // reach it.
        waitFor(() -> PermanentTradeTest.shown(main.findViewById(R.id.ivSetting)), "the perpetual page");
        main.findViewById(R.id.ivSetting).performClick();
        // getLatestPopupWindow returns the popup just shown by that tap.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapAfterAPause(more.getContentView().findViewById(R.id.tv_calculate));
        CalculatorActivity calculator = next(CalculatorActivity.class);

        // Long 100 lots from 60000 to 61000: margin 100 x 0.001 x 60000 / 10 = 600, profit
        // (61000 - 60000) x 100 x 0.001 = 100, return 100 / 600 = 16.666 %, shown cut to 16.66.
        waitFor(() -> fragment(calculator.getSupportFragmentManager(), BenefitCalculatorFragment.class) != null, "the profit page");
        // Only looked up after the wait above, since before that the fragment may not have been
        // added yet.
        View profit = fragment(calculator.getSupportFragmentManager(), BenefitCalculatorFragment.class).getView();
        type(profit.findViewById(R.id.et_openPrice), "60000");
        type(profit.findViewById(R.id.et_closePrice), "61000");
        type(profit.findViewById(R.id.et_openSheet), "100");
        profit.findViewById(R.id.tv_calculate).performClick();
        waitForResult(profit, R.id.tv_calculateMargin);
        assertEquals(600.0, number(profit, R.id.tv_calculateMargin), 1e-9);
        assertEquals(100.0, number(profit, R.id.tv_calculateBenefit), 1e-9);
        // The rate is cut and not rounded: 16.666 shows as 16.66, while rounding would give 16.67
        // and fail with this near-zero tolerance.
        assertEquals(16.66, number(profit, R.id.tv_calculateBenefitRate), 1e-9);

        // A profit of 100 on 100 lots long from 60000 closes at 60000 + 100 / (100 x 0.001) = 61000.
        tapAfterAPause(calculator.findViewById(R.id.tv_closePrice));
        waitFor(() -> fragment(calculator.getSupportFragmentManager(), ClosePriceCalculatorFragment.class) != null, "the close price page");
        View close = fragment(calculator.getSupportFragmentManager(), ClosePriceCalculatorFragment.class).getView();
        type(close.findViewById(R.id.et_openPrice), "60000");
        type(close.findViewById(R.id.et_openSheet), "100");
        type(close.findViewById(R.id.et_profit), "100");
        close.findViewById(R.id.tv_calculate).performClick();
        waitForResult(close, R.id.tv_closePrice);
        // Traced: 100 lots of 0.001 BTC is 0.1 BTC, 100 / 0.1 = 1000, and 60000 + 1000 = 61000.
        assertEquals(61000.0, number(close, R.id.tv_closePrice), 1e-9);

        // Isolated long at 10x from 60000 loses its margin (600 on 100 lots) 6000 lower: 54000.
        tapAfterAPause(calculator.findViewById(R.id.tv_forceClosePrice));
        // The view is awaited as well as the fragment, because the fragment can be added before
        // its view exists.
        waitFor(() -> fragment(calculator.getSupportFragmentManager(), IsolatedCalculatorFragment.class) != null
                && fragment(calculator.getSupportFragmentManager(), IsolatedCalculatorFragment.class).getView() != null, "the liquidation page");
        View isolated = fragment(calculator.getSupportFragmentManager(), IsolatedCalculatorFragment.class).getView();
        type(isolated.findViewById(R.id.et_openPrice), "60000");
        type(isolated.findViewById(R.id.et_openSheet), "100");
        isolated.findViewById(R.id.tv_calculate).performClick();
        waitForResult(isolated, R.id.tv_forceClosePrice);
        // Traced: 600 / 0.1 BTC = 6000 below the open of 60000.
        assertEquals(54000.0, number(isolated, R.id.tv_forceClosePrice), 1e-9);

        // Cross, two-way at 10x: 100 lots long from 60000 and 50 short from 62000 on a balance of
        // 1000. Margin 600 + 310 = 910, fees 0.0004 of each leg's value, 2.4 + 1.24 = 3.64. The net
        // 50 lots long are liquidated where the balance with both legs' profit, less the fees and
        // 0.0006 (BTC's rate) of the margin, is gone:
        // 1000 + 0.1 (p - 60000) - 0.05 (p - 62000) - 3.64 - 0.546 = 0 at p = 38083.72.
        waitFor(() -> CommonDataHelper.INSTANCE.getPermanentPriceMap().get("btc") != null, "the mark price the cross pages start from");
        // The first tap switches the position mode and the second the direction. That leaves the
        // cross two-way page, which is looked up straight after; the wait that follows only checks
        // that its view is laid out.
        tapAfterAPause(calculator.findViewById(R.id.tv_switchPosition));
        tapAfterAPause(calculator.findViewById(R.id.tv_switchDirection));
        View twoWay = fragment(calculator.getSupportFragmentManager(), Full2WayCalculatorFragment.class).getView();
        waitFor(() -> PermanentTradeTest.shown(twoWay), "the cross two-way page");
        type(twoWay.findViewById(R.id.et_balance), "1000");
        type(twoWay.findViewById(R.id.et_openPriceLong), "60000");
        type(twoWay.findViewById(R.id.et_openSheetLong), "100");
        type(twoWay.findViewById(R.id.et_openPriceShort), "62000");
        type(twoWay.findViewById(R.id.et_openSheetShort), "50");
        twoWay.findViewById(R.id.tv_calculate).performClick();
        // This pattern drops the percent and minus signs, since a liquidation price has neither.
        waitFor(() -> ((TextView) twoWay.findViewById(R.id.tv_forceClosePrice)).getText().toString().matches("[0-9.,]+"), "the result");
        // Working the equation: 0.1p − 0.05p = 6000 − 3100 − 1000 + 4.186, so 0.05p = 1904.186 and
        // p = 38083.72. The 0.005 tolerance allows for the two-decimal display.
        assertEquals(38083.72, number(twoWay, R.id.tv_forceClosePrice), 0.005);
    }
}
