/*
 * Tests USDT withdrawal, both on-chain to an address and as an internal transfer to a
 * phone-registered user. usdtWithdrawal sets the fund password, logs in, loads the profile and
 * walks the coin chooser to the withdrawal screen, waiting for the 10000 quota. confirm then runs
 * the security check and hands its result back. The order matters: the fund password must exist
 * before login and the check, and the withdrawal only reaches the server once the verification
 * result is delivered to the withdrawal screen.
 */
package io.lorravan.contract.ui.activity.rmex_assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.WithdrawHistoryBean;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity;
import io.lorravan.contract.ui.activity.rmex_assets.history.WithdrawHistoryActivity;
import io.lorravan.contract.ui.activity.rmex_assets.withdrawal.WithdrawalActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.login.security.viewmodel.SecurityViewModel;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Withdraw: USDT to a TRC20 address after the code and the fund password; the history lists it. */
public class WithdrawTest extends LoginFlows {

    /** Logs the user in with a fund password and opens USDT's withdrawal screen from the coin list. */
    private WithdrawalActivity usdtWithdrawal(ExchangeState.Account account) throws Exception {
        // The fund password "135790" is set on the server before login, because confirm types
        // exactly this value into the verification screen.
        state.setAssetPassword(account, "135790");
        logIn(account.login);
        // The profile is requested through a fresh SecurityViewModel before the email check is
        // awaited, so the check's state is in place before the withdrawal flow starts.
        new SecurityViewModel().getUserProfile();
        waitForTheEmailCheck();

        ChooseCoinsActivity coins = open(ChooseCoinsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCoinsActivity.class).putExtra("type", ChooseCoinsActivity.Companion.getToTb()));
        RecyclerView list = coins.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Rows must be laid out for every loaded coin so that the child at USDT's data index is
        // USDT's row.
        waitFor(() -> adapter.getData().size() == state.currencies.size() && list.getChildCount() == adapter.getData().size(), "the coins");
        int usdt = 0;
        while (!"USDT".equals(((LorravanUserBalances.AccountsBean.CurrenciesBean) adapter.getData().get(usdt)).getCode())) usdt++;
        list.getChildAt(usdt).performClick();

        WithdrawalActivity withdraw = next(WithdrawalActivity.class);
        TextView available = withdraw.findViewById(R.id.tv_max_amount);
        // The quota text shows the whole 10000 asset balance; fields typed before it loads could
        // be checked against an empty quota.
        waitFor(() -> available.getText().toString().startsWith("10000"), "the quota");
        return withdraw;
    }

    /** Taps Next and passes the security check with the fund password and the emailed code. */
    private void confirm(WithdrawalActivity withdraw, String login) throws Exception {
        tapAfterAPause(withdraw.findViewById(R.id.btn_next));
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        type(verify.findViewById(R.id.etFundPwd), "135790");
        verifyByCode(verify, login);
        waitFor(verify::isFinishing, "the verification");
        // Robolectric does not route activity results between screens, so the verification's
        // result intent is passed to the withdrawal screen by hand.
        shadowOf(withdraw).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        // The withdrawal screen finishes after the server accepts the request, so the balance
        // checks that follow can read `state` directly.
        waitFor(withdraw::isFinishing, "the withdrawal");
    }

    @Test
    public void withdrawsUsdtToAnAddressAndListsIt() throws Exception {
        ExchangeState.Account account = state.register("walt@example.com", PWD, "");
        WithdrawalActivity withdraw = usdtWithdrawal(account);
        // The substring keeps the address at 34 characters including the leading "T", the shape of
        // a TRC20 address.
        type(withdraw.findViewById(R.id.et_address), "T" + "9yD14Nj9j7xAB4dbGeiX9h8unkKHxuWwb".substring(0, 33));
        // The amount typed, fee included, may not pass the balance: 10000.5 of 10000 is refused.
        type(withdraw.findViewById(R.id.et_amount), "10000.5");
        TextView tip = withdraw.findViewById(R.id.amountTipsView);
        // The tip is checked synchronously right after typing, so the balance check runs as the
        // text changes and does not wait on the server.
        assertEquals(withdraw.getString(R.string.balance_no_enough), tip.getText().toString());
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        type(withdraw.findViewById(R.id.et_amount), "100");
        confirm(withdraw, "walt@example.com");
        // 100 typed leaves 10000 − 100 = 9900, so the fee is taken out of the typed amount and not
        // added on top.
        assertEquals(0, new BigDecimal("9900").compareTo(state.balance(account.userId, "asset", "USDT")[0]));

        // The history icon of the withdrawal screen.
        WithdrawHistoryActivity history = open(WithdrawHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawHistoryActivity.class).putExtra("type", ChooseCoinsActivity.Companion.getToTb())
                        .putParcelableArrayListExtra("coinList", new ArrayList<LorravanUserBalances.AccountsBean.CurrenciesBean>()));
        // The history opened with an empty coin list still lists the withdrawal, which shows its
        // rows come from the server.
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1, "the withdrawal listed");
        // The listed amount is the typed "100" as a string, not a post-fee figure.
        assertEquals("100", ((WithdrawHistoryBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getAmount());
    }

    @Test
    public void anInternalTransferToAPhoneReachesItsUser() throws Exception {
        // The recipient is registered with a phone login and the "+84" country code, and the
        // transfer addresses it by the bare number.
        ExchangeState.Account to = state.register("987650066", PWD, "+84");
        ExchangeState.Account account = state.register("wynn@example.com", PWD, "");
        WithdrawalActivity withdraw = usdtWithdrawal(account);
        // Switching to the internal transfer mode shows the phone field in place of the chain
        // address field.
        withdraw.findViewById(R.id.tvInsideTransfer).performClick();
        type(withdraw.findViewById(R.id.etPhone), "987650066");
        type(withdraw.findViewById(R.id.et_amount), "30");
        confirm(withdraw, "wynn@example.com");
        // The whole amount moves, with no chain fee, and stays in the sender's records.
        assertEquals(0, new BigDecimal("9970").compareTo(state.balance(account.userId, "asset", "USDT")[0]));
        // Both sides move by exactly 30: the sender goes from 10000 to 9970 and the recipient from
        // 10000 to 10030.
        assertEquals(0, new BigDecimal("10030").compareTo(state.balance(to.userId, "asset", "USDT")[0]));
        // chainTransfers with true returns the sender's outgoing records, and the first one keeps
        // the phone number as its address.
        assertEquals("987650066", state.chainTransfers(account.userId, true).get(0).address);
    }
}
