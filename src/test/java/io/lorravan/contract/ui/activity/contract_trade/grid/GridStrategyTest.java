package io.lorravan.contract.ui.activity.contract_trade.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.GridPendingPair;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.StartUpActivity;
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.AdjustGridLevelDialogFragment;
import io.lorravan.contract.ui.activity.contract_trade.grid.dialog.GridConfirmDialogFragment;
import io.lorravan.contract.ui.activity.contract_trade.grid.history.GridHistoryActivity;
import io.lorravan.contract.ui.activity.contract_trade.grid.history.GridHistoryPolicyFragment;
import io.lorravan.contract.ui.activity.contract_trade.grid.order_details.GridHangingOrderFragment;
import io.lorravan.contract.ui.activity.contract_trade.grid.order_details.GridProfitDetailsFragment;
import io.lorravan.contract.ui.activity.contract_trade.grid.order_details.GridTradeDetailsActivity;
import io.lorravan.contract.ui.activity.contract_trade.grid.viewmodel.GridTradeViewModel;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginFlows;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The grid strategy from tab 2's grid mode, with the market feed running: a grid created on the
 * board holds its margin, is listed as running, its details show its hanging orders and offer to
 * add the margin left free, and once stopped it is in the history and its margin is back.
 */
public class GridStrategyTest extends LoginFlows {

    private long userId;
    /** The price the grid was set around. */
    private long price;

    /**
     * A funded account on tab 2's grid board with the market feed running: a grid of 4 levels and
     * 8000 margin around the price, created up to its confirmation.
     */
    private LorravanMainActivity gridConfirmation(String login) throws Exception {
        userId = state.register(login, PWD, "").userId;
        state.credit(userId, "cfd", "USDT", new BigDecimal("10000"));
        logIn(login);
        LorravanMainActivity main = open(LorravanMainActivity.class);
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> main.findViewById(R.id.rbGrid) != null, "the contract modes");
        main.findViewById(R.id.rbGrid).performClick();
        // The board's order book, from the running market feed.
        RecyclerView bids = main.findViewById(R.id.rvGridBuy);
        waitFor(() -> bids.getChildCount() > 0 && !((TextView) bids.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString().isEmpty(), "the board's depth");

        TextView available = main.findViewById(R.id.tvGridAvailable);
        waitFor(() -> available.getText().toString().startsWith("10000"), "the grid's available margin");
        price = Math.round(server.getPrice("btcusdt"));
        type(main.findViewById(R.id.etMinPrice), String.valueOf(price - 200));
        type(main.findViewById(R.id.etMaxPrice), String.valueOf(price + 200));
        type(main.findViewById(R.id.etGridNum), "4");
        type(main.findViewById(R.id.etGridMargin), "8000");
        waitFor(() -> true, "the grid prices");
        tapAfterAPause(main.findViewById(R.id.tvCreate));
        waitFor(() -> fragment(main.getSupportFragmentManager(), GridConfirmDialogFragment.class) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvSure) != null, "the confirmation");
        return main;
    }

    @Test
    public void aGridIsCreatedListedDetailedStoppedAndKept() throws Exception {
        LorravanMainActivity main = gridConfirmation("gina@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        waitFor(() -> state.balance(userId, "cfd", "USDT")[1].compareTo(new BigDecimal("8000")) == 0, "the grid's margin held");

        CurrentGridPolicyFragment running = fragment(main.getSupportFragmentManager(), CurrentGridPolicyFragment.class);
        waitFor(() -> running.getAdapter().getData().size() == 1, "the running grid");
        assertTrue(((TextView) main.findViewById(R.id.tvTitleCurrent)).getText().toString().endsWith("(1)"));

        // The contract tab shown again reloads the account: 2000 of the 10000 are left free.
        TextView available = main.findViewById(R.id.tvGridAvailable);
        main.findViewById(R.id.tv_tab_task).performClick();
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> available.getText().toString().startsWith("2000"), "the free margin left");

        // Details: five prices, one order on each but the one the price last passed (buys below it, sells above).
        RecyclerView rows = running.getBinding().recyclerView;
        waitFor(() -> rows.getChildCount() > 0, "the grid's row");
        tapAfterAPause(rows.getChildAt(0).findViewById(R.id.tvDetails));
        GridTradeDetailsActivity details = next(GridTradeDetailsActivity.class);
        GridHangingOrderFragment hanging = fragment(details.getSupportFragmentManager(), GridHangingOrderFragment.class);
        waitFor(() -> !hanging.getAdapter().getData().isEmpty(), "the hanging orders");
        int orders = 0;
        double highestBuy = 0, lowestSell = Double.MAX_VALUE;
        for (GridPendingPair pair : hanging.getAdapter().getData()) {
            if (pair.getBuyOrder() != null) {
                orders++;
                highestBuy = Math.max(highestBuy, pair.getBuyOrder().getPrice());
            }
            if (pair.getSellOrder() != null) {
                orders++;
                lowestSell = Math.min(lowestSell, pair.getSellOrder().getPrice());
            }
        }
        assertEquals(4, orders);
        assertTrue(highestBuy < lowestSell && highestBuy >= price - 200 && lowestSell <= price + 200);

        // The margin dialog offers to add what the account has free beside the grid: 2000 of the 10000.
        GridProfitDetailsFragment profit = fragment(details.getSupportFragmentManager(), GridProfitDetailsFragment.class);
        TextView equity = profit.requireView().findViewById(R.id.tvAssetCurrencyRightsValue);
        waitFor(() -> equity.getText().toString().endsWith("USDT"), "the grid's equity");
        equity.performClick();
        waitFor(() -> profit.getModifyMarginDialog().getView() != null, "the margin dialog");
        assertEquals("2000.00 USDT", ((TextView) profit.getModifyMarginDialog().requireView().findViewById(R.id.maxCanAddValueView)).getText().toString());
        profit.getModifyMarginDialog().dismiss();

        tapAfterAPause(rows.getChildAt(0).findViewById(R.id.tvStopPolicy));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> state.balance(userId, "cfd", "USDT")[1].signum() == 0, "the grid stopped");
        waitFor(() -> running.getAdapter().getData().isEmpty(), "no running grid");
        assertTrue(state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("9900")) > 0);

        main.findViewById(R.id.ivHistory).performClick();
        GridHistoryActivity history = next(GridHistoryActivity.class);
        GridHistoryPolicyFragment stopped = fragment(history.getSupportFragmentManager(), GridHistoryPolicyFragment.class);
        waitFor(() -> stopped.getAdapter().getData().size() == 1, "the stopped grid in the history");
        assertEquals(4, stopped.getAdapter().getData().get(0).getGridNum());
    }

    @Test
    public void theConfirmationClosesWhenTheScreenIsRebuilt() throws Exception {
        LorravanMainActivity main = gridConfirmation("gwen@example.com");

        // Turned: what confirming does was held only in memory, so the sheet closes rather than
        // confirm nothing.
        LorravanMainActivity turned = recreate(main);
        waitFor(() -> fragment(turned.getSupportFragmentManager(), GridConfirmDialogFragment.class) == null, "the confirmation closed");
    }

    /**
     * Started from the launcher on a fresh install the market feed opens before the instruments are known;
     * the board still asks for the coin's leverage choices and the sheet lists them at the first tap.
     */
    @Test
    public void theLeverageSheetListsItsChoicesOnAFreshInstall() throws Exception {
        state.register("lea@example.com", PWD, "");
        logIn("lea@example.com");
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setOssHttpUrl(app, server.getRestBaseUrl());
        AppPreferences.setOssWsUrl(app, server.getPrivateWsUrl());
        AppPreferences.setOssWsUrl2(app, server.getPublicWsUrl());
        open(StartUpActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LorravanMainActivity main = next(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> main.findViewById(R.id.rbGrid) != null, "the contract modes");
        main.findViewById(R.id.rbGrid).performClick();
        GridTradeViewModel board = new ViewModelProvider(main).get(GridTradeViewModel.class);
        waitFor(() -> board.getGridLevelLiveData().getValue() != null, "the coin's leverage choices");
        tapAfterAPause(main.findViewById(R.id.clGridLevel));
        waitFor(() -> fragment(main.getSupportFragmentManager(), AdjustGridLevelDialogFragment.class) != null, "the leverage sheet");
        LinearLayout choices = fragment(main.getSupportFragmentManager(), AdjustGridLevelDialogFragment.class).requireView().findViewById(R.id.llLever);
        assertEquals(board.getGridLevelLiveData().getValue().size(), choices.getChildCount());
    }
}
