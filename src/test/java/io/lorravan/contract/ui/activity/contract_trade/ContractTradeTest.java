package io.lorravan.contract.ui.activity.contract_trade;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contract order screen (opened by the k-line page's buy button): a market long is confirmed and opened. */
public class ContractTradeTest extends LoginFlows {

    @Test
    public void aConfirmedMarketLongOpensAPosition() throws Exception {
        long userId = state.register("cora@example.com", PWD, "").userId;
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn("cora@example.com");
        open(LorravanMainActivity.class);
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");

        // The extras LightingFragment puts on its buy button.
        Bundle extras = new Bundle();
        extras.putInt("modeType", 2);
        extras.putInt("positionModel", 0);
        extras.putString("direction", "long");
        extras.putString("coins", "BTC");
        extras.putDouble("price", server.getPrice("btcusdt"));
        ContractTradeActivity screen = open(ContractTradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractTradeActivity.class).putExtras(extras));
        TextView usable = screen.findViewById(R.id.tv_balances);
        waitFor(() -> usable.getText().toString().replace(",", "").contains("1000.00 USDT"), "the usable balance");

        type(screen.findViewById(R.id.et_margin), "100");
        tapAfterAPause(screen.findViewById(R.id.btn_buy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_ok).performClick();

        waitFor(screen::isFinishing, "the order screen closed");
        List<ExchangeState.Position> positions = state.positions(userId);
        assertEquals(1, positions.size());
        assertEquals("buy", positions.get(0).side);
        assertEquals(0, new BigDecimal("100").compareTo(positions.get(0).margin));
        assertEquals(0, new BigDecimal("900").compareTo(state.balance(userId, "cfd", "USDT")[0]));
    }
}
