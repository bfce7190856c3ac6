/*
 * Drives OTC order flows through their screens and checks the results in the inherited exchange
 * state. Each test makes a KYC-passed account with kycPassed(), seeds balances or orders straight
 * into the state, opens a screen (an order screen by id through order()), and then checks the
 * order's state number and the balances. Activity results are handed between screens by hand with
 * receiveResult, and the gallery pick is answered with a file written for it. Tests that change
 * state.otcMerchantMillis set it back to 3000 at their end.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.ulian_otc.UlianBiyaOtcActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.security.viewmodel.SecurityViewModel;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * OTC orders: selling in one step and confirming the fiat received; cancelling a buy; appealing a
 * paid buy and a finished sell; the third-party page's next order once the merchant has finished the last.
 */
public class OtcOrdersTest extends LoginFlows {

    /**
     * Registers the login, marks its KYC as passed before logging in, and returns the account.
     */
    private ExchangeState.Account kycPassed(String login) throws Exception {
        ExchangeState.Account account = state.register(login, PWD, "");
        account.kycStatus = "pass";
        logIn(login);
        return account;
    }

    /**
     * An intent for the screen with the order id under the orderId extra, the same key the app's
     * own order screens carry, as the detail screens' intents show.
     */
    private static Intent order(Class<?> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId);
    }

    @Test
    public void sellsUsdtAndConfirmsTheFiatReceived() throws Exception {
        ExchangeState.Account account = kycPassed("sela@example.com");
        // 500 USDT in the OTC account; at 7.2 CNY per USDT it shows as 3,600 CNY once the sell
        // side is selected.
        state.credit(account.userId, "otc", "USDT", new BigDecimal("500"));
        state.sendCode("sela@example.com");
        // Adding a payment method needs a code, sent just before and read back with lastCode; the
        // card's account and bank fields are then set directly.
        ExchangeState.PaymentMethod card = state.addPaymentMethod(account.userId, 1, state.lastCode("sela@example.com"));
        card.account = "6222000011112222";
        card.bankName = "Harbour Bank";
        state.otcMerchantMillis = 0;
        // The verifications on offer come from the profile the app keeps after loading it.
        new SecurityViewModel().getUserProfile();
        waitForTheEmailCheck();

        OtcActivity otc = open(OtcActivity.class);
        TextView balance = otc.findViewById(R.id.tv_balance);
        waitFor(() -> balance.getText().toString().endsWith(" CNY"), "the average price and the balance");
        otc.findViewById(R.id.view_sell).performClick();
        // The balance may be grouped or not, so both 3,600 and 3600 are accepted.
        waitFor(() -> balance.getText().toString().startsWith("3,600") || balance.getText().toString().startsWith("3600"), "the OTC balance in CNY");
        type(otc.findViewById(R.id.et_buy_money), "720");
        tapAfterAPause(otc.findViewById(R.id.tv_commit));
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null, "the receiving accounts");
        // The first receiving account in the popup is chosen by clicking the first child of its
        // content view before commit is tapped.
        ViewGroup group = (ViewGroup) popup[0].getContentView().findViewById(R.id.view_receive);
        ((ViewGroup) group.getChildAt(0).findViewById(R.id.content)).getChildAt(0).performClick();
        popup[0].getContentView().findViewById(R.id.tv_commit).performClick();

        OtcSellOrderDetailActivity detail = next(OtcSellOrderDetailActivity.class);
        ExchangeState.OtcOrder order = state.otcOrder(account.userId, detail.getIntent().getStringExtra("orderId"));
        assertEquals("sell", order.side);
        assertEquals(0, new BigDecimal("100").compareTo(order.number));
        // Selling 720 CNY's worth at 7.2 puts 100 USDT on hold at once.
        assertEquals(0, new BigDecimal("100").compareTo(state.balance(account.userId, "otc", "USDT")[1]));
        View confirm = detail.findViewById(R.id.tv_yes);
        // tv_yes is shown only once the merchant's payment is in, so the test waits for it before
        // confirming.
        waitFor(confirm::isShown, "the merchant's payment");
        confirm.performClick();
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "sela@example.com");
        waitFor(verify::isFinishing, "the verification");
        // The verify screen's result is handed to the detail screen by hand, because Robolectric
        // does not deliver results between activities.
        shadowOf(detail).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        next(OtcOrderResultActivity.class);
        // Confirming leaves the order at state 4; the held 100 is released and 400 stays free.
        assertEquals(4, order.state);
        assertEquals(0, new BigDecimal("400").compareTo(state.balance(account.userId, "otc", "USDT")[0]));
        assertEquals(0, BigDecimal.ZERO.compareTo(state.balance(account.userId, "otc", "USDT")[1]));
        state.otcMerchantMillis = 3000;
    }

    @Test
    public void cancelsABuyOrderWaitingForPayment() throws Exception {
        ExchangeState.Account account = kycPassed("cora@example.com");
        // A buy order placed straight in the state starts out waiting for payment, as the status
        // text confirms.
        ExchangeState.OtcOrder order = state.buyOtc(account.userId, "CNY", 2, new BigDecimal("50"), 7.2, 1);

        OtcBuyOrderDetailActivity detail = open(OtcBuyOrderDetailActivity.class, order(OtcBuyOrderDetailActivity.class, order.id));
        TextView status = detail.findViewById(R.id.tv_status);
        waitFor(() -> detail.getString(R.string.otc_order_result_pay).equals(status.getText().toString()), "the order waiting for payment");
        detail.findViewById(R.id.tv_no).performClick();
        OtcCancelActivity cancel = next(OtcCancelActivity.class);
        type(cancel.findViewById(R.id.et_resion), "changed my mind");
        cancel.findViewById(R.id.tv_yes).performClick();
        waitFor(cancel::isFinishing, "the cancellation");
        // A cancelled order's state is 5.
        assertEquals(5, order.state);
    }

    /** Fills the appeal screen just opened with the reason and an image from the gallery, sends it and waits for its detail. */
    private static void appealWithAnImage(String why) throws Exception {
        // Called right after the tap that starts the appeal; next() picks up the appeal screen it
        // opened.
        OtcAppealActivity appeal = next(OtcAppealActivity.class);
        type(appeal.findViewById(R.id.et_resion), why);
        appeal.findViewById(R.id.iv_add_1).performClick();
        // The image choice is a DialogFragment; its select button starts the gallery intent
        // captured below.
        waitFor(() -> !appeal.getSupportFragmentManager().getFragments().isEmpty(), "the image choice");
        for (Fragment f : appeal.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) f.getView().findViewById(R.id.tv_selectImg_select).performClick();
        }
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, "the gallery");
        // A small file written to app storage is returned to the appeal screen as the gallery's
        // pick, by its file Uri.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(appeal).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        appeal.findViewById(R.id.tv_yes).performClick();

        OtcAppealDetailActivity detail = next(OtcAppealDetailActivity.class);
        TextView reason = detail.findViewById(R.id.tv_msg);
        // The appeal counts as sent once its detail screen shows the reason.
        waitFor(() -> why.equals(reason.getText().toString()), "the appeal's reason");
    }

    @Test
    public void appealsAPaidOrderWithAnImage() throws Exception {
        ExchangeState.Account account = kycPassed("abel@example.com");
        ExchangeState.OtcOrder order = state.buyOtc(account.userId, "CNY", 2, new BigDecimal("50"), 7.2, 1);
        // The order is marked paid in the state before the pending screen opens, so that screen's
        // tv_yes leads to the appeal.
        state.markOtcPaid(account.userId, order.id);
        state.otcMerchantMillis = 600000;

        OtcBuyPendingctivity pending = open(OtcBuyPendingctivity.class, order(OtcBuyPendingctivity.class, order.id));
        pending.findViewById(R.id.tv_yes).performClick();
        appealWithAnImage("paid but not released");
        // An appealed order's state is 3.
        assertEquals(3, order.state);
        state.otcMerchantMillis = 3000;
    }

    @Test
    public void appealsAFinishedSellOrder() throws Exception {
        ExchangeState.Account account = kycPassed("fina@example.com");
        state.credit(account.userId, "otc", "USDT", new BigDecimal("100"));
        state.otcMerchantMillis = 0;
        ExchangeState.OtcOrder order = state.sellOtc(account.userId, "CNY", 2, new BigDecimal("30"), 7.2, 1, 0);
        state.otcOrders(account.userId);
        state.sendCode("fina@example.com");
        // The sell is confirmed straight in the state with a freshly sent code, which brings it to
        // state 4 without going through the screens.
        state.confirmOtcSell(account.userId, order.id, state.lastCode("fina@example.com"));
        assertEquals(4, order.state);

        // The order list opens a finished order (state 4) on the finished screen, which offers Appeal.
        OtcOrderFinishActivity finished = open(OtcOrderFinishActivity.class, order(OtcOrderFinishActivity.class, order.id));
        finished.findViewById(R.id.tv_yes).performClick();
        appealWithAnImage("the buyer asked for a refund");
        assertEquals(3, order.state);
        state.otcMerchantMillis = 3000;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone: room for more than one order
    public void theOrderListShowsTheNewestOrderAsASell() throws Exception {
        ExchangeState.Account account = kycPassed("olga@example.com");
        state.credit(account.userId, "otc", "USDT", new BigDecimal("100"));
        state.buyOtc(account.userId, "CNY", 2, new BigDecimal("20"), 7.2, 1);
        state.sellOtc(account.userId, "CNY", 2, new BigDecimal("30"), 7.2, 1, 0);

        OtcActivity otc = open(OtcActivity.class);
        otc.findViewById(R.id.iv_right).performClick();
        // linearLayout2 in the menu popup opens the order list inside a FragmentContainerActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout2).performClick();
        io.lorravan.contract.ui.activity.FragmentContainerActivity host = next(io.lorravan.contract.ui.activity.FragmentContainerActivity.class);
        androidx.recyclerview.widget.RecyclerView[] rows = new androidx.recyclerview.widget.RecyclerView[1];
        // Both orders must be in the data and both laid out as children, which the taller screen
        // set by @Config allows.
        waitFor(() -> (rows[0] = host.findViewById(R.id.recycler_view)) != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows[0].getAdapter()).getData().size() == 2
                && rows[0].getChildCount() >= 2, "the two orders, one under the other");
        // The sell was placed last, so a sell label on the first row shows that the list puts the
        // newest order first.
        assertEquals(host.getString(R.string.otc_order_sell), ((TextView) rows[0].getChildAt(0).findViewById(R.id.tv_otc_orderType)).getText().toString());
    }

    @Test
    public void theOtcBillsListTransfersAndSells() throws Exception {
        ExchangeState.Account account = kycPassed("otis@example.com");
        // A 100 USDT move from asset to otc and a 30 USDT sell make two bill entries.
        state.transfer(account.userId, "t1", "asset", "otc", "USDT", "100");
        state.sellOtc(account.userId, "CNY", 2, new BigDecimal("30"), 7.2, 1, 0);

        io.lorravan.contract.ui.fragment.asset.OTCBillActivity bills = open(io.lorravan.contract.ui.fragment.asset.OTCBillActivity.class);
        androidx.recyclerview.widget.RecyclerView list = bills.findViewById(R.id.recycler_view);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, "the transfer and the sell");
        TextView sell = list.getChildAt(0).findViewById(R.id.tv_count);
        // The first row is the sell, shown as a negative amount with four decimals.
        assertEquals("-30.0000 USDT", sell.getText().toString());
    }

    @Test
    public void theThirdPartyPageTakesANewOrderOnceTheLastIsFinished() throws Exception {
        kycPassed("tia@example.com");
        state.otcMerchantMillis = 0;

        UlianBiyaOtcActivity page = open(UlianBiyaOtcActivity.class);
        TextView rate = page.findViewById(R.id.tv_rate);
        waitFor(() -> rate.getText().toString().startsWith("7.2"), "the reference price");
        // Submit needs the profile, so the rounds start only once it has loaded.
        waitFor(() -> page.getUserProfile() != null, "the user's profile, which Submit needs");
        // Each round types 150 and submits, and each must open a merchant page whose url holds
        // /h5/biya/buy/.
        for (int order = 1; order <= 2; order++) {
            type(page.findViewById(R.id.et_money), "150");
            tapAfterAPause(page.findViewById(R.id.submit));
            Intent[] merchantPage = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the second round waits for
            // a fresh one.
            waitFor(() -> (merchantPage[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, "the merchant's page of order " + order);
            assertTrue(merchantPage[0].getStringExtra("url").contains("/h5/biya/buy/"));
        }
        state.otcMerchantMillis = 3000;
    }
}
