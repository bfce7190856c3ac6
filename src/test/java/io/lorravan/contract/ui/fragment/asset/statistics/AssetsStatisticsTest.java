package io.lorravan.contract.ui.fragment.asset.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

/**
 * Profit statistics: a closed position's profit shows as the total profit rate of the account's
 * assets; the daily revenue tab shows its bar chart in place of the line chart; the ranges are
 * chosen one at a time, seven days again after another.
 */
public class AssetsStatisticsTest extends LoginFlows {

    @Test
    public void showsTheProfitOfClosedPositions() throws Exception {
        // A bought position of 0.01 opened at 60000 and closed at 61000 earns 0.01 × 1000 = 10,
        // and that profit is what the rate below must reflect.
        ExchangeState.Account account = state.register("stan@example.com", PWD, "");
        // The 1000 USDT is moved from the asset account into the cfd account before the position
        // is opened, so the position has funds behind it.
        state.transfer(account.userId, "r1", "asset", "cfd", "USDT", "1000");
        ExchangeState.Position p = state.openPosition(account.userId, "btcusdt", "buy", new BigDecimal("0.01"), 60000, new BigDecimal("100"));
        state.closePosition(account.userId, p.id, 61000);
        logIn("stan@example.com");

        AssetsStatisticsActivity statistics = open(AssetsStatisticsActivity.class);
        // The view is looked up once; the wait then polls its text as answers arrive.
        TextView total = statistics.findViewById(R.id.tv_total_rate);
        // Against a base of 10000, a profit of 10 is 0.1 percent, so only the text's start is
        // compared and any further digits or a percent sign do not matter.
        waitFor(() -> total.getText().toString().startsWith("0.1"), "the total profit rate, 10 on 10000");
    }

    @Test
    public void theDailyRevenueTabShowsTheBarChart() throws Exception {
        state.register("dora@example.com", PWD, "");
        logIn("dora@example.com");

        AssetsStatisticsActivity statistics = open(AssetsStatisticsActivity.class);
        View bars = statistics.findViewById(R.id.barChart);
        View lines = statistics.findViewById(R.id.lineChart);
        ((TabLayout) statistics.findViewById(R.id.bottomTab)).getTabAt(1).select();
        waitFor(() -> bars.getVisibility() == View.VISIBLE, "the daily revenue as bars");
        assertEquals(View.GONE, lines.getVisibility());
    }

    @Test
    public void sevenDaysCanBeChosenAgainAfterAnotherRange() throws Exception {
        state.register("rhea@example.com", PWD, "");
        logIn("rhea@example.com");

        AssetsStatisticsActivity statistics = open(AssetsStatisticsActivity.class);
        View chart = statistics.findViewById(R.id.lineChart);
        RadioButton seven = statistics.findViewById(R.id.rb_seven_days);
        RadioButton ninety = statistics.findViewById(R.id.rb_three_month);
        // The tag is null until the first data is drawn, so the type is checked before the cast;
        // seven points is the range shown on opening.
        waitFor(() -> chart.getTag() instanceof List && ((List<?>) chart.getTag()).size() == 7, "seven days of points");
        ninety.performClick();
        // From here the tag is known to be a list, so a plain cast is enough.
        waitFor(() -> ((List<?>) chart.getTag()).size() == 90, "ninety days of points");
        seven.performClick();
        waitFor(() -> ((List<?>) chart.getTag()).size() == 7, "seven days of points again");
        // The radio buttons must act as one group: choosing seven has to clear ninety.
        assertFalse(ninety.isChecked());
    }
}
