/*
 * Checks the notice list end to end against the test server. Three notices are added for a
 * logged-in account and the list screen loads them. Tapping one opens its detail or a web page and
 * marks only that one read on the server, and the read-all button marks the rest and redraws the
 * rows. The row positions used below expect the newest notice first: row 0 is the listing news,
 * row 1 maintenance, row 2 the partner link.
 */
package io.lorravan.contract.ui.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.NoticeBean;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.login.LoginFlows;

import org.junit.Test;

/** Notices: the list from the server, a tapped notice opens (natively or as a web page) and counts as read, read all. */
public class NoticeListTest extends LoginFlows {

    @Test
    public void readingNoticesMarksThemReadOnTheServer() throws Exception {
        long userId = state.register("nora@example.com", PWD, "").userId;
        logIn("nora@example.com");
        state.addNotice("Partners", "A partner's news", "https://elsewhere.example/news", 1);
        long older = state.addNotice("Maintenance", "Sunday night", "The exchange pauses for an hour.", 2).get("id").getAsLong();
        long newer = state.addNotice("New pairs", "LTC is listed", server.getRestBaseUrl() + "/h5/ltc", 1).get("id").getAsLong();

        NoticeListActivity screen = open(NoticeListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Both conditions are needed because the adapter holds the data before the RecyclerView
        // has laid out its rows, and getChildAt below reads laid-out rows.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3 && list.getChildCount() >= 3, "three notices");

        View maintenance = list.getChildAt(1);
        // The dot shows while a notice is unread, so it must be visible before the tap for the
        // later read checks to mean anything.
        assertEquals(View.VISIBLE, maintenance.findViewById(R.id.view_dot).getVisibility());
        maintenance.performClick();
        NoticeDetialActivity detail = next(NoticeDetialActivity.class);
        assertEquals(older, ((NoticeBean) detail.getIntent().getSerializableExtra("notice")).getMpId());
        waitFor(() -> state.noticeRead(userId, older), "the notice marked read on the server");
        // Tapping one notice marks only that one; the newer notice stays unread until read all.
        assertFalse(state.noticeRead(userId, newer));

        screen.findViewById(R.id.tv_right).performClick();
        waitFor(() -> state.noticeRead(userId, newer), "all notices marked read");
        // Row 0 is the one checked because the newer notice was still unread before read all.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.view_dot).getVisibility() != View.VISIBLE, "the rows redrawn as read");

        // A notice whose content is a link opens in the app's web page, with the app's bridge
        // only when the page is on the app's own site.
        list.getChildAt(0).performClick();
        MainWebviewActivity page = next(MainWebviewActivity.class);
        assertEquals(server.getRestBaseUrl() + "/h5/ltc", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("LorravanJsBridge"));
        // Row 2 holds the partner link on another host, so the page loads it without the bridge.
        list.getChildAt(2).performClick();
        WebView foreign = next(MainWebviewActivity.class).findViewById(R.id.web_view);
        assertEquals("https://elsewhere.example/news", shadowOf(foreign).getLastLoadedUrl());
        assertNull(shadowOf(foreign).getJavascriptInterface("LorravanJsBridge"));
    }
}
