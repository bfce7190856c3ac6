/*
 * Checks LorravanMainActivity's five tab fragments. Once all five exist, home is shown; each
 * tab-bar button then shows its own fragment, and a TOMAIN LoginEvent and a GoAssetEvent posted on
 * the default EventBus bring back home and assets. shown finds the visible tab by scanning
 * fragments in the container, and so also checks that only one tab is visible at a time.
 */
package io.lorravan.contract.ui.activity.main;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import io.lorravan.contract.R;
import io.lorravan.contract.common.event.GoAssetEvent;
import io.lorravan.contract.ui.activity.contract_trade.ContractFragment;
import io.lorravan.contract.ui.fragment.AssetsFragment;
import io.lorravan.contract.ui.fragment.LorravanHomeFragment;
import io.lorravan.contract.ui.fragment.QuickExchangeFragment;
import io.lorravan.contract.ui.fragment.task.TaskFragment;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The main screen: five tabs, switched by the tab bar and by other screens' events. */
public class MainScreenTest extends LoginFlows {

    /** The tab shown; other fragments (an image loader's headless one) are not tabs. */
    private static Class<?> shown(LorravanMainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in fragment_container count, and hidden ones are skipped,
            // because the tabs stay added and are switched by hiding and showing them.
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                // A second visible fragment in the container fails here with "one tab at a time".
                assertEquals("one tab at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchByTheBarAndByEvents() throws Exception {
        LorravanMainActivity main = open(LorravanMainActivity.class);
        // Waits for all five fragments; the bar has four buttons below because home is the tab
        // shown first.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 5, "the five tabs");
        assertEquals(LorravanHomeFragment.class, shown(main));

        // The two arrays run in parallel: tapping bar[i] must show tabs[i].
        int[] bar = {R.id.tv_tab_exchange, R.id.tv_tab_contract, R.id.tv_tab_task, R.id.tv_tab_assets};
        Class<?>[] tabs = {QuickExchangeFragment.class, ContractFragment.class, TaskFragment.class, AssetsFragment.class};
        for (int i = 0; i < bar.length; i++) {
            main.findViewById(bar[i]).performClick();
            // The always-true wait lets the tab switch complete before shown looks at the
            // fragments.
            waitFor(() -> true, "the tab");
            assertEquals(tabs[i], shown(main));
        }

        LoginEvent home = new LoginEvent();
        home.setLoginEnum(LoginEvent.LoginEnum.TOMAIN);
        // The bar loop leaves assets shown, so seeing home afterwards proves the event switched
        // it; posting GoAssetEvent next then switches back from home.
        EventBus.getDefault().post(home);
        waitFor(() -> true, "home");
        assertEquals(LorravanHomeFragment.class, shown(main));
        EventBus.getDefault().post(new GoAssetEvent());
        waitFor(() -> true, "assets");
        assertEquals(AssetsFragment.class, shown(main));
    }
}
