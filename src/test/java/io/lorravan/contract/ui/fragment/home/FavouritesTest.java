/*
 * Tests that favourite coins stay in step between the app and the test server. The home screen
 * stores the account's server list in MarketCollectStore. Batch edit and the k-line star remove
 * entries from the server list. The favourites page saves the selected recommendations and then
 * lists them in server order. Each test registers a fresh account, logs in and seeds or checks the
 * server's favourites through state.
 */
package io.lorravan.contract.ui.fragment.home;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.manager.MarketCollectStore;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.contract_trade.PermanentKlineActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.home.like.BatchEditCollectFragment;
import io.lorravan.contract.ui.fragment.home.like.CollectViewModel;
import io.lorravan.contract.ui.fragment.home.like.EditCollectActivity;
import io.lorravan.login.LoginFlows;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.ui.fragment.LorravanHomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Favourites: the home market list loads the user's list from the server; batch edit deletes from it. */
public class FavouritesTest extends LoginFlows {

    /**
     * Set by batchEdit so the two batch-edit tests can read back the server favourites of the
     * account it created.
     */
    private long userId;

    /** Batch edit opened on the account's favourites ETH and BTC, as the home list stored them. */
    private EditCollectActivity batchEdit(String login) throws Exception {
        userId = state.register(login, PWD, "").userId;
        logIn(login);
        state.setFavourites(userId, Arrays.asList("ETH", "BTC"));

        // Opening the main screen is what fetches and stores the favourites; the edit screen
        // opened next shows the stored list, with ETH in row 0 and BTC in row 1.
        open(LorravanMainActivity.class);
        waitFor(() -> MarketCollectStore.INSTANCE.loadCollectList().equals(Arrays.asList("ETH", "BTC")),
                "the server's favourites stored");

        EditCollectActivity edit = open(EditCollectActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rvList);
        waitFor(() -> rows.getChildCount() >= 2, "the favourites to edit");
        return edit;
    }

    @Test
    public void batchEditDeletesAFavouriteOnTheServer() throws Exception {
        EditCollectActivity edit = batchEdit("fay@example.com");
        RecyclerView rows = edit.findViewById(R.id.rvList);
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.cbBox)).setChecked(true);
        // With row 0 (ETH) checked, delete leaves only BTC on the server.
        edit.findViewById(R.id.tvDelete).performClick();

        waitFor(() -> state.favourites(userId).equals(Arrays.asList("BTC")), "ETH deleted on the server");
    }

    @Test
    public void theLastRowSwipedAwayIsLeftOutOfTheSavedList() throws Exception {
        EditCollectActivity edit = batchEdit("faye@example.com");
        // What the list's ItemTouchHelper reports for a swipe to the left on the last row.
        fragment(edit.getSupportFragmentManager(), BatchEditCollectFragment.class).onItemDelete(1);
        // Complete saves the edited list, and index 1 was BTC, so only ETH remains.
        edit.findViewById(R.id.tvComplete).performClick();

        waitFor(() -> state.favourites(userId).equals(Arrays.asList("ETH")), "BTC deleted on the server");
    }

    @Test
    public void theKlineStarTakesAFavouriteOffTheServerToo() throws Exception {
        long userId = state.register("flo@example.com", PWD, "").userId;
        logIn("flo@example.com");
        state.setFavourites(userId, Arrays.asList("BTC", "ETH"));
        LorravanMainActivity main = open(LorravanMainActivity.class);
        // Points the app's market socket at the test server and closes the socket it has open; the
        // wait below also needs BTC's coin config to be known before the k-line screen is reached.
        Constants.socketUrl2_0 = server.getPublicWsUrl();
        CommonDataHelper.INSTANCE.closeSocket();
        waitFor(() -> MarketCollectStore.INSTANCE.loadCollectList().equals(Arrays.asList("BTC", "ETH"))
                && CommonDataHelper.INSTANCE.getCoinConfigByName("BTC") != null, "the server's favourites stored");
        main.findViewById(R.id.tv_tab_contract).performClick();
        waitFor(() -> main.findViewById(R.id.ivKline) != null, "the k-line button");
        // Clears the app's tap debounce first, since a static last-tap time left from an earlier
        // test could drop this tap.
        tapAfterAPause(main.findViewById(R.id.ivKline));
        PermanentKlineActivity kline = next(PermanentKlineActivity.class);

        // BTC is a favourite, so the star takes it off; afterwards both the server and the local
        // store must hold only ETH.
        kline.findViewById(R.id.ivCollect).performClick();

        waitFor(() -> state.favourites(userId).equals(Arrays.asList("ETH")), "BTC taken off on the server");
        assertEquals(Arrays.asList("ETH"), MarketCollectStore.INSTANCE.loadCollectList());
    }

    @Test
    public void addSelectedRecommendationsShowsThemInTheList() throws Exception {
        long userId = state.register("fred@example.com", PWD, "").userId;
        logIn("fred@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        // A one-element array lets the lambda below, which can capture only effectively final
        // locals, hand the fragment out.
        CollectFragment[] collect = new CollectFragment[1];
        // The favourites page is a child of the home fragment, so it is looked for one level down,
        // and only once its view exists, since its rows are read next.
        waitFor(() -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments()) {
                if (!(home instanceof LorravanHomeFragment) || !home.isAdded()) continue;
                for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof CollectFragment && f.getView() != null) collect[0] = (CollectFragment) f;
            }
            return collect[0] != null;
        }, "the favourites page");
        RecyclerView rows = collect[0].getView().findViewById(R.id.rvContent);
        // The page resets its selection when the server's (empty) favourites arrive: pick after that.
        boolean[] answered = {false};
        // Getting the model through the fragment's own store returns the model the fragment
        // already uses, so this observer sees the update that resets the selection.
        new ViewModelProvider(collect[0], new ViewModelProvider.NewInstanceFactory()).get(CollectViewModel.class)
                .getCollectListLiveData().observeForever(list -> answered[0] = true);
        waitFor(() -> answered[0], "the server's favourites applied");
        waitFor(() -> rows.getChildCount() > 2, "the recommended coins");
        String add = main.getString(R.string.add_select);
        View[] addSelected = new View[1];
        // Finds the add-selected button by its text among the rows and their direct children; if
        // several match, the last one wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (v instanceof TextView && add.contentEquals(((TextView) v).getText())) addSelected[0] = v;
            if (v instanceof android.view.ViewGroup) {
                for (int j = 0; j < ((android.view.ViewGroup) v).getChildCount(); j++) {
                    View c = ((android.view.ViewGroup) v).getChildAt(j);
                    if (c instanceof TextView && add.contentEquals(((TextView) c).getText())) addSelected[0] = c;
                }
            }
        }
        // Waits until every instrument the server lists has a coin config in the app before any
        // tap.
        waitFor(() -> state.instruments.stream().allMatch(i -> CommonDataHelper.INSTANCE.getCoinConfigByName(i.name) != null), "the instruments");
        // The test expects one fewer favourite than there are instruments, so this tap takes the
        // first row out of a selection that otherwise covers every instrument.
        rows.getChildAt(0).performClick();
        addSelected[0].performClick();

        waitFor(() -> state.favourites(userId).size() == state.instruments.size() - 1, "the selection saved on the server");
        // After saving, the page swaps the recommendation adapter for the favourites adapter;
        // waiting on both the type and the size avoids reading the recommendations.
        waitFor(() -> !(rows.getAdapter() instanceof io.lorravan.contract.ui.fragment.home.like.MarketRecommendAdapter)
                && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == state.favourites(userId).size(), "the favourites listed");
        // The names shown must match the server's list in the same order.
        List<String> shown = new ArrayList<>();
        for (Object c : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) shown.add(((LorravanCoinsConfig) c).getName());
        assertEquals(state.favourites(userId), shown);
    }
}
