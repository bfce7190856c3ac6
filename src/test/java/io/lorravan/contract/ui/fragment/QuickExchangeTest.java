/*
 * Tests a USDT to BTC quick exchange on the main screen's exchange tab. The amount is typed and
 * checked against the balance, a preview popup confirms it, and ExchangeResultActivity receives
 * the exchange id. That id is used to read the conversion's price from `state` and check the BTC
 * credited against it.
 */
package io.lorravan.contract.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_assets.exchange.ExchangeResultActivity;
import io.lorravan.login.LoginFlows;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Quick exchange (tab 1): USDT to BTC at the stand-in's price, previewed, confirmed, then the result. */
public class QuickExchangeTest extends LoginFlows {

    @Test
    public void exchangesUsdtForBtcAfterThePreview() throws Exception {
        long userId = state.register("quinn@example.com", PWD, "").userId;
        logIn("quinn@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_exchange).performClick();
        TextView from = main.findViewById(R.id.tv_from_coin);
        // The balance view's id comes from another module's R class.
        TextView balance = main.findViewById(io.bilian.contract.bitafx.R.id.tv_account_balance);
        // The tab must show USDT with its 10000 balance before typing; otherwise the
        // insufficient-balance check would compare against nothing.
        waitFor(() -> "USDT".equals(from.getText().toString()) && balance.getText().toString().startsWith("10000"), "USDT and its balance");
        assertEquals("BTC", ((TextView) main.findViewById(R.id.tv_to_coin)).getText().toString());

        type(main.findViewById(R.id.et_from_count), "20000");
        tapAfterAPause(main.findViewById(R.id.tv_yes));
        // 20000 is over the 10000 balance, so confirming shows a toast and no preview.
        assertEquals(main.getString(R.string.balance_no_enough), ShadowToast.getTextOfLatestToast());

        type(main.findViewById(R.id.et_from_count), "1000");
        tapAfterAPause(main.findViewById(R.id.tv_yes));
        // The preview is a PopupWindow, not an activity, so it is fetched through the
        // application's shadow and confirmed with its own tv_yes.
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapAfterAPause(preview.getContentView().findViewById(R.id.tv_yes));

        ExchangeResultActivity result = next(ExchangeResultActivity.class);
        String id = result.getIntent().getStringExtra("exchangeId");
        BigDecimal btc = state.balance(userId, "asset", "BTC")[0];
        // setScale(2) aligns the scale so that equals, which compares scale as well as value, can
        // match "9000.00".
        assertEquals(new BigDecimal("9000.00"), state.balance(userId, "asset", "USDT")[0].setScale(2));
        // The BTC credited is 1000 USDT divided by the price that conversion used, within
        // 0.000001.
        assertEquals(1000 / state.conversion(userId, id).price, btc.doubleValue(), 0.000001);
    }
}
