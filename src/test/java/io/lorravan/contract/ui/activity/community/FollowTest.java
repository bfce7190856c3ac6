/*
 * Copy trading end to end. A leader account gets a position that is opened and closed directly in
 * the server state, and a second account logs in. The community list must then show the leader's
 * nickname in its first row. Following the leader goes through the edit screen with an amount and
 * a position limit, and the manage screen then lists exactly one follow with that amount. Each
 * step relies on the one before it.
 */
package io.lorravan.contract.ui.activity.community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.follow.FollowEditActivity;
import io.lorravan.contract.ui.activity.follow.FollowManageActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;

/** Copy trading: an account that closed a position is listed as a leader; following it lists the follow. */
public class FollowTest extends LoginFlows {

    @Test
    public void followsALeader() throws Exception {
        ExchangeState.Account leader = state.register("lena@example.com", PWD, "");
        // The leader needs funds before a position can be opened; 1000 USDT covers the 100 margin
        // given at open.
        state.credit(leader.userId, "cfd", "USDT", new BigDecimal("1000"));
        ExchangeState.Position p = state.openPosition(leader.userId, "btcusdt", "buy", new BigDecimal("0.01"), 60000, new BigDecimal("100"));
        // Closed at 61000 against an open of 60000, so the leader has one finished position, which
        // is what gets it listed.
        state.closePosition(leader.userId, p.id, 61000);
        state.register("finn@example.com", PWD, "");
        // The login is the follower's and not the leader's, so the community list shows another
        // account to follow.
        logIn("finn@example.com");

        CommunityActivity community = open(CommunityActivity.class);
        RecyclerView leaders = community.findViewById(R.id.recyclerView);
        // Waits until the first row is bound and shows the leader's nickname; before the list has
        // loaded, the row or its name view can be missing.
        waitFor(() -> leaders.getChildCount() > 0 && leaders.getChildAt(0).findViewById(R.id.tv_name) != null
                && leader.nickname.equals(((TextView) leaders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()), "the leader listed");
        leaders.getChildAt(0).findViewById(R.id.tv_follow).performClick();

        // next expects the follow button's tap to have started FollowEditActivity.
        FollowEditActivity edit = next(FollowEditActivity.class);
        type(edit.findViewById(R.id.fevAmount), "10");
        type(edit.findViewById(R.id.fevPosLimit), "100");
        edit.findViewById(R.id.tvConfirm).performClick();
        // The follow counts as confirmed once any dialog shows; its text is not read.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the follow confirmed");

        FollowManageActivity manage = open(FollowManageActivity.class);
        RecyclerView follows = manage.findViewById(R.id.rvContent);
        // Exactly one row is required, so a duplicate follow would fail this wait.
        waitFor(() -> follows.getChildCount() == 1 && follows.getChildAt(0).findViewById(R.id.tvName) != null, "the follow listed");
        assertEquals(leader.nickname, ((TextView) follows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The expected text has two spaces between the amount and the currency, so any change to
        // the row's format breaks this assertion.
        assertEquals("10  USDT", ((TextView) follows.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
    }
}
