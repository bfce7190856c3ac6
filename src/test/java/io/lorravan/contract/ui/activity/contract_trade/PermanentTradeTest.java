package io.lorravan.contract.ui.activity.contract_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.LoginFlows;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Perpetual trading from tab 2: the order form (PermanentContractTopFragment), the open orders,
 * the positions and their actions, against the stand-in server's trade engine.
 */
public class PermanentTradeTest extends LoginFlows {

    private long userId;

    /** Logs a funded account in and opens tab 2 on the perpetual page. */
    private LorravanMainActivity perpetualTab(String login) throws Exception {
        userId = state.register(login, PWD, "").userId;
        state.credit(userId, "cfd", "USDT", new BigDecimal("1000"));
        logIn(login);
        LorravanMainActivity main = open(LorravanMainActivity.class);
        waitFor(() -> CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the instruments");
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> shown(main.findViewById(R.id.btnOrder)), "the order form");
        TextView available = main.findViewById(R.id.tvAvailable);
        waitFor(() -> available.getText().toString().replace(",", "").contains("1000.00"), "the usable balance");
        return main;
    }

    /** The first fragment of that class anywhere under the manager. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static boolean shown(View v) {
        if (v == null || !v.isShown()) return false;
        return v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The account's contract USDT: [free, held]. */
    private BigDecimal[] cfd() {
        return state.balance(userId, "cfd", "USDT");
    }

    @Test
    public void aLimitOrderIsPlacedListedAndCancelled() throws Exception {
        LorravanMainActivity main = perpetualTab("lena@example.com");
        main.findViewById(R.id.tvLimit).performClick();
        type(main.findViewById(R.id.etPrice), "1000");
        type(main.findViewById(R.id.etAmount), "100");
        main.findViewById(R.id.btnOrder).performClick();
        // 100 lots of 0.001 BTC at 1000 USDT with the default 10x: 10 USDT held for the order.
        waitFor(() -> cfd()[1].compareTo(BigDecimal.TEN) == 0, "the margin held");

        ((ViewPager) main.findViewById(R.id.bottomViewPager)).setCurrentItem(1);
        RecyclerView orders = (RecyclerView) fragment(main.getSupportFragmentManager(), PermanentLimitOrderFragment.class).getView();
        waitFor(() -> orders.getChildCount() > 0 && orders.getChildAt(orders.getChildCount() - 1).findViewById(R.id.tvNumberValue) != null,
                "the open order listed");
        View row = orders.getChildAt(orders.getChildCount() - 1);
        assertEquals(100.0, Double.parseDouble(((TextView) row.findViewById(R.id.tvNumberValue)).getText().toString()), 0);

        row.findViewById(R.id.btnCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> cfd()[1].signum() == 0, "the margin given back");
        assertEquals(0, new BigDecimal("1000").compareTo(cfd()[0]));
        waitFor(() -> ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().isEmpty(), "the order gone from the list");
    }
}
