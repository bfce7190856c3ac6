/*
 * Tests the invite screens. Of the accounts seeded in `state`, two name the user as their inviter
 * and one does not. ShareActivity must count only the two invitees in both its totals, and
 * ShareRecordActivity must list exactly those two.
 */
package io.lorravan.contract.ui.activity.share;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.ShareRecordBean;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import org.junit.Test;

/** Invite friends: the invitation counts and the list of people who signed up with the user's code. */
public class InviteTest extends LoginFlows {

    @Test
    public void showsTheInviteesCountsAndList() throws Exception {
        ExchangeState.Account ann = state.register("ann@example.com", PWD, "");
        // inviterId is set on the server record after registration; dee is left without one and
        // must not be counted.
        state.register("ben@example.com", PWD, "").inviterId = ann.userId;
        state.register("cy@example.com", PWD, "").inviterId = ann.userId;
        state.register("dee@example.com", PWD, "");
        logIn("ann@example.com");

        ShareActivity share = open(ShareActivity.class);
        TextView total = share.findViewById(R.id.tv_person_all);
        // Both tv_person_all and tv_person read "2", so an account with no inviter never enters
        // either count.
        waitFor(() -> "2".equals(total.getText().toString()), "two invitations in all");
        assertEquals("2", ((TextView) share.findViewById(R.id.tv_person)).getText().toString());

        ShareRecordActivity records = open(ShareRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, "the two invitees");
        // cy, registered after ben, comes first in the list.
        assertEquals("cy@example.com", ((ShareRecordBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getMobile());
    }
}
