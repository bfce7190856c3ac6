package io.lorravan.contract.ui.fragment.asset.statistics;

import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;

/** Profit statistics: a closed position's profit shows as the total profit rate of the account's assets. */
public class AssetsStatisticsTest extends LoginFlows {

    @Test
    public void showsTheProfitOfClosedPositions() throws Exception {
        ExchangeState.Account account = state.register("stan@example.com", PWD, "");
        state.transfer(account.userId, "r1", "asset", "cfd", "USDT", "1000");
        ExchangeState.Position p = state.openPosition(account.userId, "btcusdt", "buy", new BigDecimal("0.01"), 60000, new BigDecimal("100"));
        state.closePosition(account.userId, p.id, 61000);
        logIn("stan@example.com");

        AssetsStatisticsActivity statistics = open(AssetsStatisticsActivity.class);
        TextView total = statistics.findViewById(R.id.tv_total_rate);
        waitFor(() -> total.getText().toString().startsWith("0.1"), "the total profit rate, 10 on 10000");
    }
}
