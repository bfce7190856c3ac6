package io.lorravan.contract.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.lorravan.contract.R;
import io.lorravan.contract.manager.UrlConfigManager;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.contract.ui.fragment.maintab01.adapter.LorravanHqAdapter;
import io.lorravan.login.LoginFlows;

import java.lang.reflect.Field;

import org.junit.Test;

/** The home tab's parts that the main screen starts: CMS links, the top coins grid, the open-screen advert. */
public class HomeJoinsTest extends LoginFlows {

    @Test
    public void theBeginnerGuideOpensItsCmsPage() throws Exception {
        // The link map is kept for the run; a fresh one is fetched from this test's server.
        Field instance = UrlConfigManager.class.getDeclaredField("instance");
        // The private static field is cleared by reflection, so the next use of the manager builds
        // a new instance and fetches the map again.
        instance.setAccessible(true);
        instance.set(null, null);
        String guide = server.getRestBaseUrl() + "/h5/guide";
        // The guide's link is keyed "1009" on the server; the row click below must open exactly
        // this URL.
        state.cmsUrls.put("1009", guide);

        LorravanMainActivity main = open(LorravanMainActivity.class);
        View floating = main.findViewById(R.id.fl_floating);
        waitFor(() -> floating.getVisibility() == View.VISIBLE, "the links fetched (the chat-room button shows)");
        main.findViewById(R.id.rltNewGuide).performClick();
        MainWebviewActivity page = next(MainWebviewActivity.class);
        // Robolectric's WebView shadow records the last URL loaded, which shows that the page
        // opened the link and not some other address.
        assertEquals(guide, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theGridListsTheTopCoins() throws Exception {
        LorravanMainActivity main = open(LorravanMainActivity.class);
        RecyclerView grid = find(main.getWindow().getDecorView());
        // Exactly three cells are expected; the first and third are checked by name, so the
        // server's order matters.
        waitFor(() -> grid.getChildCount() == 3, "three coins in the grid");
        assertEquals("BTC", ((TextView) grid.getChildAt(0).findViewById(R.id.coinName_tv1)).getText().toString());
        assertEquals("LTC", ((TextView) grid.getChildAt(2).findViewById(R.id.coinName_tv1)).getText().toString());
    }

    @Test
    public void theOpenScreenAdvertShows() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("status", "1");
        ad.addProperty("title", "Launch week");
        ad.addProperty("link", server.getRestBaseUrl() + "/h5/launch");
        ad.addProperty("originalImageUrl", server.getRestBaseUrl() + "/h5/launch.png");
        state.openScreenAd = ad;
        // The server state lasts for the whole class, so the finally block removes the advert to
        // keep it from showing in later tests.
        try {
            LorravanMainActivity main = open(LorravanMainActivity.class);
            View decor = main.getWindow().getDecorView();
            // The advert is attached over the main screen rather than inside its layout, so it is
            // looked up from the window's decor view.
            waitFor(() -> decor.findViewById(R.id.iv_ad) != null, "the advert over the main screen");
            decor.findViewById(R.id.view_click).performClick();
            MainWebviewActivity page = next(MainWebviewActivity.class);
            // The advert's link is passed to the web screen as the "url" extra.
            assertEquals(server.getRestBaseUrl() + "/h5/launch", page.getIntent().getStringExtra("url"));
        } finally {
            state.openScreenAd = null;
        }
    }

    /**
     * Searches depth first and returns the first RecyclerView whose adapter is a
     * LorravanHqAdapter, or null when there is none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof LorravanHqAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
