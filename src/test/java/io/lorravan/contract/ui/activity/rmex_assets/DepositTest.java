/*
 * Tests the deposit path from the coin chooser, opened with the ChooseCoinsActivity type from
 * getToCb, to RechargeActivity for USDT. The coin list is matched against `state.currencies`, and
 * USDT's row is found by its data position. The recharge screen first shows the TRC20 address;
 * tapping the second chain in its chain row switches it to the ERC20 address.
 */
package io.lorravan.contract.ui.activity.rmex_assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity;
import io.lorravan.contract.ui.activity.rmex_assets.recharge.RechargeActivity;
import io.lorravan.login.LoginFlows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Deposit: pick the coin, then the chain; each chain shows its own address. */
public class DepositTest extends LoginFlows {

    @Test
    public void showsTheAddressOfEachUsdtChain() throws Exception {
        state.register("dora@example.com", PWD, "");
        logIn("dora@example.com");

        ChooseCoinsActivity coins = open(ChooseCoinsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCoinsActivity.class).putExtra("type", ChooseCoinsActivity.Companion.getToCb()));
        RecyclerView list = coins.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The test waits for all coins to be loaded and laid out as rows, so that child index and
        // data index name the same coin before a row is tapped.
        waitFor(() -> adapter.getData().size() == state.currencies.size() && list.getChildCount() == adapter.getData().size(), "the coins");
        int usdt = 0;
        while (!"USDT".equals(((LorravanUserBalances.AccountsBean.CurrenciesBean) adapter.getData().get(usdt)).getCode())) usdt++;
        list.getChildAt(usdt).performClick();

        RechargeActivity deposit = next(RechargeActivity.class);
        TextView address = deposit.findViewById(R.id.tv_address);
        // The TRC20 address is recognised by its leading "T" and checked to be 34 characters long.
        waitFor(() -> address.getText().toString().startsWith("T"), "the TRC20 address");
        String trc20 = address.getText().toString();
        assertEquals(34, trc20.length());

        ViewGroup chains = deposit.findViewById(R.id.ll_lian);
        assertEquals(2, chains.getChildCount());
        // The chain row holds exactly two entries; the second (index 1) selects ERC20, whose
        // address starts with "0x" and is 42 characters long.
        chains.getChildAt(1).performClick();
        waitFor(() -> address.getText().toString().startsWith("0x"), "the ERC20 address");
        assertTrue(address.getText().length() == 42);
    }
}
