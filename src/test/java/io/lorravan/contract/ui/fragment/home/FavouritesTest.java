package io.lorravan.contract.ui.fragment.home;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.MarketCollectStore;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.home.like.EditCollectActivity;
import io.lorravan.login.LoginFlows;

import java.util.Arrays;

import org.junit.Test;

/** Favourites: the home market list loads the user's list from the server; batch edit deletes from it. */
public class FavouritesTest extends LoginFlows {

    @Test
    public void batchEditDeletesAFavouriteOnTheServer() throws Exception {
        long userId = state.register("fay@example.com", PWD, "").userId;
        logIn("fay@example.com");
        state.setFavourites(userId, Arrays.asList("ETH", "BTC"));

        open(LorravanMainActivity.class);
        waitFor(() -> MarketCollectStore.INSTANCE.loadCollectList().equals(Arrays.asList("ETH", "BTC")),
                "the server's favourites stored");

        EditCollectActivity edit = open(EditCollectActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rvList);
        waitFor(() -> rows.getChildCount() >= 2, "the favourites to edit");
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.cbBox)).setChecked(true);
        edit.findViewById(R.id.tvDelete).performClick();

        waitFor(() -> state.favourites(userId).equals(Arrays.asList("BTC")), "ETH deleted on the server");
    }
}
