/*
 * Drives the OTC payment-method screens end to end against the exchange `state` inherited from
 * LoginFlows. Each test registers an account there, logs in and works the real activities under
 * Robolectric, then checks both the state and what the screens show. The payMethods helper opens
 * the list from the OTC screen's menu, and rows reads the adapter's data, so the toggle, edit and
 * delete tests share one way into the list. Adding and editing both go through
 * SecurityVerifyActivity, whose result has to be handed back to the calling screen with
 * receiveResult before the save is sent.
 */
package io.lorravan.contract.ui.activity.cw_otc.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.otc.BrandCardsEneity;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.login.security.viewmodel.SecurityViewModel;
import io.lorravan.standin.server.ExchangeState;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.ui.activity.FragmentContainerActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * OTC payment methods: a bank card is added after the security check; a method is switched off
 * and on again from the list, edited (its screen closes once saved) and deleted (its row goes); the add dialog names each method apart.
 */
public class PayMethodTest extends LoginFlows {

    @Test
    public void addsABankCardAfterTheSecurityCheck() throws Exception {
        ExchangeState.Account account = state.register("paz@example.com", PWD, "");
        logIn("paz@example.com");
        // The verifications on offer come from the profile the app keeps after loading it.
        new SecurityViewModel().getUserProfile();
        // Lets the profile load above settle before the add screen opens, so the verify screen
        // later offers the email code that verifyByCode answers.
        waitForTheEmailCheck();

        // What AbsAddPayActivity.startPayEdit opens for a new bank card.
        OtcAddBankActivity add = open(OtcAddBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcAddBankActivity.class).putExtra("type", 1).putExtra("status", 1));
        // The account field and the Next button are looked up through io.bilian.contract.bitafx.R,
        // while the other fields use the app's own R.
        type(add.findViewById(io.bilian.contract.bitafx.R.id.et_account), "6222 0000 1111 2222");
        type(add.findViewById(R.id.et_banklist), "Harbour Bank");
        type(add.findViewById(R.id.et_zhihang), "Quay Street");
        // Next does not save straight away: it opens the security check, and the card reaches the
        // state only after that check's result comes back.
        tapAfterAPause(add.findViewById(io.bilian.contract.bitafx.R.id.btn_next));

        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "paz@example.com");
        waitFor(verify::isFinishing, "the verification");
        // Robolectric does not pass a finished activity's result back by itself, so the verify
        // screen's result intent is delivered to the add screen by hand.
        shadowOf(add).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());

        // Saving is asynchronous, so the state is polled until it holds the card; type 1 matches
        // the "type" extra the screen was opened with.
        waitFor(() -> !state.paymentMethods(account.userId).isEmpty(), "the card saved");
        List<ExchangeState.PaymentMethod> methods = state.paymentMethods(account.userId);
        assertEquals(1, methods.get(0).type);
        assertEquals("6222 0000 1111 2222", methods.get(0).account);
        assertEquals("Harbour Bank", methods.get(0).bankName);
    }

    /** The payment methods, opened from the OTC screen's menu once the config is loaded; waits for one row. */
    private RecyclerView payMethods() throws Exception {
        io.lorravan.contract.ui.activity.cw_otc.OtcActivity otc = open(io.lorravan.contract.ui.activity.cw_otc.OtcActivity.class);
        android.widget.TextView balance = otc.findViewById(R.id.tv_balance);
        // A balance ending in " CNY" is the sign that the OTC config has loaded; the menu is
        // tapped only after that.
        waitFor(() -> balance.getText().toString().endsWith(" CNY"), "the OTC config and balance");
        otc.findViewById(R.id.iv_right).performClick();
        // The menu opens as a popup window, so its payment entry is found through the
        // application's latest popup and not through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout1).performClick();
        FragmentContainerActivity host = next(FragmentContainerActivity.class);
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda both look the list up and keep it; the host adds
        // its content later, so the lookup is retried until the view exists and shows one row,
        // which means callers must set up exactly one method.
        waitFor(() -> (list[0] = host.findViewById(R.id.recycler_view)) != null && list[0].getChildCount() == 1, "the payment method listed");
        return list[0];
    }

    /** The rows the list shows. */
    @SuppressWarnings("unchecked")
    private static List<BrandCardsEneity.DataBeanX.DataBean> rows(RecyclerView list) {
        // Reads the adapter's backing data rather than the row views, so status checks see what
        // the screen last received.
        return ((BaseQuickAdapter<BrandCardsEneity.DataBeanX.DataBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void switchesAPaymentMethodOffAndOnAgain() throws Exception {
        ExchangeState.Account account = state.register("tog@example.com", PWD, "");
        account.kycStatus = "pass";
        state.sendCode("tog@example.com");
        // Adding a method in the state takes the code just sent to the email, so sendCode must run
        // first; type 1 is the bank-card type, as the add test asserts.
        ExchangeState.PaymentMethod card = state.addPaymentMethod(account.userId, 1, state.lastCode("tog@example.com"));
        card.account = "6222000033334444";
        logIn("tog@example.com");

        RecyclerView list = payMethods();
        // A method added this way starts at status 2 (on); one tap on the check icon makes it 1
        // (off), and a second tap makes it 2 again.
        assertEquals(2, card.status);
        list.getChildAt(0).findViewById(R.id.iv_otc_itemCheck).performClick();
        // Waits for both the state and the adapter's row, because the list is refreshed only after
        // the server answers.
        waitFor(() -> card.status == 1 && rows(list).get(0).getStatus() == 1, "the method switched off and listed so");
        list.getChildAt(0).findViewById(R.id.iv_otc_itemCheck).performClick();
        waitFor(() -> card.status == 2, "the method switched on again on the server");
        // The add dialog offers every currency's methods; CNY and VND each have a bank card.
        list.getRootView().findViewById(R.id.btn_otc_addPay).performClick();
        android.widget.ListView[] offered = new android.widget.ListView[1];
        // The dialog is built asynchronously, so the wait is for a dialog whose list holds more
        // than one method.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (offered[0] = ShadowDialog.getLatestDialog().findViewById(R.id.mListView)) != null
                && offered[0].getAdapter().getCount() > 1, "the methods to add");
        Set<Object> names = new HashSet<>();
        for (int i = 0; i < offered[0].getAdapter().getCount(); i++) names.add(offered[0].getAdapter().getItem(i));
        // The set drops equal items, so its size matching the adapter's count shows that no two
        // offered methods share a name, even though two currencies have a bank card.
        assertEquals(offered[0].getAdapter().getCount(), names.size());
    }

    @Test
    public void editsAPaymentMethodThenDeletesIt() throws Exception {
        ExchangeState.Account account = state.register("edd@example.com", PWD, "");
        account.kycStatus = "pass";
        state.sendCode("edd@example.com");
        ExchangeState.PaymentMethod card = state.addPaymentMethod(account.userId, 1, state.lastCode("edd@example.com"));
        card.account = "6222000055556666";
        card.bankName = "Harbour Bank";
        card.bankAdress = "Quay Street";
        // Status 1 is the switched-off value the toggle test reaches.
        card.status = 1;
        logIn("edd@example.com");
        // Saving an edit goes through the same security check, so the profile load and the wait
        // for the email check are needed here too.
        new SecurityViewModel().getUserProfile();
        waitForTheEmailCheck();

        RecyclerView list = payMethods();
        list.getChildAt(0).findViewById(R.id.iv_otc_itemEdit).performClick();
        // The edit icon opens the same add-bank screen that a new card uses.
        OtcAddBankActivity edit = next(OtcAddBankActivity.class);
        type(edit.findViewById(R.id.et_banklist), "Dock Bank");
        tapAfterAPause(edit.findViewById(io.bilian.contract.bitafx.R.id.btn_next));
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "edd@example.com");
        waitFor(verify::isFinishing, "the verification");
        shadowOf(edit).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        // The edit screen closes itself once the save succeeds; the assertion then reads the card
        // object held in the state.
        waitFor(edit::isFinishing, "the edit saved and its screen closed");
        assertEquals("Dock Bank", card.bankName);

        list.getChildAt(0).findViewById(R.id.iv_otc_itemDelete).performClick();
        // Delete asks for confirmation in a dialog, and tv_yes confirms it; the row goes when the
        // list reloads, and the state check confirms that the method was removed there too.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> rows(list).isEmpty(), "the deleted method gone from the list");
        assertEquals(0, state.paymentMethods(account.userId).size());
    }
}
