/*
 * Follows a buy from the OTC screen to the paid state: the sum typed in CNY, a payment method
 * chosen in a popup, the order detail screen that opens, then the pay screen's confirmation. Each
 * screen is reached with next(), and the order is read from the exchange state by the id the
 * detail screen was given.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** OTC: buying USDT for a fiat sum in one step opens the order; the buyer pays and reports it. */
public class OtcBuyTest extends LoginFlows {

    @Test
    public void buyingBySumOpensTheOrderThenItIsMarkedPaid() throws Exception {
        ExchangeState.Account account = state.register("otto@example.com", PWD, "");
        account.kycStatus = "pass";
        logIn("otto@example.com");

        OtcActivity otc = open(OtcActivity.class);
        TextView balance = otc.findViewById(R.id.tv_balance);
        // The balance ends in CNY only once the average price has loaded, so the sum is typed
        // after that.
        waitFor(() -> balance.getText().toString().endsWith(" CNY"), "the average price and the balance in CNY");
        type(otc.findViewById(R.id.et_buy_money), "720");
        tapAfterAPause(otc.findViewById(R.id.tv_commit));
        PopupWindow[] payMethods = new PopupWindow[1];
        // A one-element array lets the lambda hand back the popup it found.
        waitFor(() -> (payMethods[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null, "the pay methods");
        payMethods[0].getContentView().findViewById(R.id.tv_commit).performClick();

        OtcBuyOrderDetailActivity detail = next(OtcBuyOrderDetailActivity.class);
        ExchangeState.OtcOrder order = state.otcOrder(account.userId, detail.getIntent().getStringExtra("orderId"));
        // 720 CNY bought 100 USDT, so the order was priced at 7.2 CNY per USDT.
        assertEquals(0, new BigDecimal("100").compareTo(order.number));
        assertEquals(0, new BigDecimal("720").compareTo(order.total));
        assertEquals("CNY", order.fiat);

        TextView status = detail.findViewById(R.id.tv_status);
        waitFor(() -> detail.getString(R.string.otc_order_result_pay).equals(status.getText().toString()), "the order waiting for payment");
        detail.findViewById(R.id.tv_yes).performClick();
        OtcToPayActivity pay = next(OtcToPayActivity.class);
        tapAfterAPause(pay.findViewById(R.id.tv_yes));
        next(OtcBuyPendingctivity.class);
        // Once the buyer reports payment, the order's state is 2.
        assertEquals(2, order.state);
    }
}
