package io.lorravan.contract.ui.fragment.asset;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.activity.rmex_assets.record.AssetsRecordActivity;
import io.lorravan.login.LoginFlows;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Assets (tab 4): the spot page loads its balances when the tab is first shown and transfers to
 * the contract account; the transfer records list it.
 */
public class AssetTransferTest extends LoginFlows {

    @Test
    public void transfersFromSpotToContract() throws Exception {
        long userId = state.register("tess@example.com", PWD, "").userId;
        logIn("tess@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_assets).performClick();
        waitFor(() -> main.findViewById(R.id.transferLayout) != null && main.findViewById(R.id.transferLayout).isShown(), "the assets page");
        TextView total = main.findViewById(R.id.balanceView);
        waitFor(() -> total.getText().toString().replace(",", "").startsWith("10000"), "the spot balances");

        tapAfterAPause(main.findViewById(R.id.transferLayout));
        Dialog transfer = ShadowDialog.getLatestDialog();
        TextView coin = transfer.findViewById(io.bilian.contract.bitafx.R.id.tv_coin_name);
        waitFor(() -> coin.getText().length() > 0, "a currency to transfer");
        type(transfer.findViewById(R.id.transferAmountView), "200");
        transfer.findViewById(R.id.confirmView).performClick();

        waitFor(() -> state.balance(userId, "cfd", "USDT")[0].compareTo(new BigDecimal("200")) == 0, "the transfer on the server");
        assertEquals(0, new BigDecimal("9800").compareTo(state.balance(userId, "asset", "USDT")[0]));

        AssetsRecordActivity records = open(AssetsRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, "the transfer in the records");
    }
}
