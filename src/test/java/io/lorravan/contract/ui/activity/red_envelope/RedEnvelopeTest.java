/*
 * Tests the red envelope screens against the ExchangeState in `state`, which the tests seed and
 * then query for the outcome. Sending goes from the create screen through SecurityVerifyActivity:
 * its result is handed back to the create screen by hand, and only then does the server record the
 * envelope and debit the asset account. The other tests seed envelopes and claims straight into
 * `state` and read the records pages. Each records page is a fragment that is found through
 * recordsList. Received shares are activated from a dialog in the records window and paid into the
 * claimant's USDT asset balance.
 */
package io.lorravan.contract.ui.activity.red_envelope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

/** Red envelopes: a normal envelope is checked, verified by an email code and paid; the records list it. */
public class RedEnvelopeTest extends LoginFlows {

    @Test
    public void sendsANormalEnvelopeAfterTheSecurityCheck() throws Exception {
        // The account starts with 10000 USDT in its asset account, which the available text and
        // the final balance both rely on; the asset password must be set before the screen needs
        // it.
        ExchangeState.Account account = state.register("rae@example.com", PWD, "");
        state.setAssetPassword(account, "246810");
        logIn("rae@example.com");

        CreateRedEnvelopeActivity create = open(CreateRedEnvelopeActivity.class);
        TextView available = create.findViewById(R.id.tvAvailable);
        // The available balance is loaded asynchronously, so typing before it shows could race the
        // screen's own field updates.
        waitFor(() -> available.getText().toString().contains("10000"), "the available USDT");
        waitForTheEmailCheck(); // the profile this screen loads
        // The typed amount is per share: 5 across 4 shares gives a total of 20, which is what the
        // envelope and the 10000 → 9980 balance are checked against.
        type(create.findViewById(R.id.etAmount), "5");
        type(create.findViewById(R.id.etNum), "4");
        type(create.findViewById(R.id.etPas), "246810");
        tapAfterAPause(create.findViewById(R.id.tvSend));

        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "rae@example.com");
        waitFor(verify::isFinishing, "the verification");
        // Robolectric does not deliver one activity's result to another by itself, so the
        // verification's result intent is passed to the create screen by hand; without this the
        // envelope is never sent.
        shadowOf(create).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());

        waitFor(() -> !state.sentRedEnvelopes(account.userId).isEmpty(), "the envelope sent");
        List<ExchangeState.RedEnvelope> sent = state.sentRedEnvelopes(account.userId);
        // BigDecimal is compared with compareTo rather than equals, so a different scale (20
        // against 20.00) still counts as equal.
        assertEquals(0, new BigDecimal("20").compareTo(sent.get(0).total));
        assertEquals(0, new BigDecimal("9980").compareTo(state.balance(account.userId, "asset", "USDT")[0]));

        RecyclerView list = recordsList(open(RedEnvelopeRecordsActivity.class), SendRedEnvelopeFragment.class);
        // The records list is read through its adapter data, so the row only has to be loaded, not
        // laid out.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, "the sent envelope listed");
    }

    @Test
    public void theDetailListsTheClaims() throws Exception {
        ExchangeState.Account sender = state.register("reno@example.com", PWD, "");
        state.setAssetPassword(sender, "246810");
        state.sendCode("reno@example.com");
        // Here the amount argument is the envelope's total: the test below shows "8" over 4 shares
        // paying 2 to one claimant. A fresh code is sent just before, because sending consumes the
        // last emailed code.
        ExchangeState.RedEnvelope sent = state.sendRedEnvelope(sender.userId, "246810", state.lastCode("reno@example.com"), 1, 2, "6", "Cheers");
        ExchangeState.Account friend = state.register("rhea@example.com", PWD, "");
        state.claimRedEnvelope(friend.userId, sent.id);
        logIn("reno@example.com");

        RecyclerView list = recordsList(open(RedEnvelopeRecordsActivity.class), SendRedEnvelopeFragment.class);
        // More than one child means the header view and at least one envelope row are laid out.
        waitFor(() -> list.getChildCount() > 1, "the sent envelope listed");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Rows start after the adapter's header views, so the first envelope is the child at index
        // getHeaderLayoutCount().
        list.getChildAt(adapter.getHeaderLayoutCount()).performClick();

        RedEnvelopeDetailsActivity detail = next(RedEnvelopeDetailsActivity.class);
        RecyclerView claims = detail.findViewById(R.id.recyclerView);
        waitFor(() -> claims.getChildCount() == 1, "the claim listed");
        // The claim row shows the claimant's nickname, which the server assigned at registration.
        assertEquals(friend.nickname, ((TextView) claims.getChildAt(0).findViewById(R.id.tvAccount)).getText().toString());
        assertEquals("Cheers", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void aReceivedShareIsActivatedIntoTheAssetAccount() throws Exception {
        ExchangeState.Account sender = state.register("rudy@example.com", PWD, "");
        state.setAssetPassword(sender, "246810");
        state.sendCode("rudy@example.com");
        // The 8 USDT total is split into 4 shares of 2, so activating the friend's share takes
        // their asset USDT from 10000 to 10002.
        ExchangeState.RedEnvelope sent = state.sendRedEnvelope(sender.userId, "246810", state.lastCode("rudy@example.com"), 1, 4, "8", "For you");
        ExchangeState.Account friend = state.register("rita@example.com", PWD, "");
        state.claimRedEnvelope(friend.userId, sent.id);
        logIn("rita@example.com");

        RedEnvelopeRecordsActivity records = open(RedEnvelopeRecordsActivity.class);
        RecyclerView list = recordsList(records, ReceivedRedEnvelopeFragment.class);
        waitFor(() -> list.getChildCount() > 1, "the received share listed");
        list.getChildAt(((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).performClick();
        // The activate button lives in a dialog attached to the window, not inside the list, so it
        // is found from the decor view.
        records.getWindow().getDecorView().findViewById(R.id.tvActivate).performClick();
        waitFor(() -> state.balance(friend.userId, "asset", "USDT")[0].compareTo(new BigDecimal("10002")) == 0, "the share paid into the asset account");
    }

    @Test
    public void aSecondShareTappedOnTheSamePageActivatesItsOwnEnvelope() throws Exception {
        ExchangeState.Account sender = state.register("rory@example.com", PWD, "");
        state.setAssetPassword(sender, "246810");
        state.sendCode("rory@example.com");
        ExchangeState.RedEnvelope normal = state.sendRedEnvelope(sender.userId, "246810", state.lastCode("rory@example.com"), 1, 4, "8", "For you");
        state.sendCode("rory@example.com");
        // A second envelope of type 2 with a single share of 3 gives a share value different from
        // the first (2). The final total of 10005 is reached only if each activation pays its own
        // envelope.
        ExchangeState.RedEnvelope lucky = state.sendRedEnvelope(sender.userId, "246810", state.lastCode("rory@example.com"), 2, 1, "3", "And this");
        ExchangeState.Account friend = state.register("rosa@example.com", PWD, "");
        state.claimRedEnvelope(friend.userId, normal.id);
        state.claimRedEnvelope(friend.userId, lucky.id);
        logIn("rosa@example.com");

        RedEnvelopeRecordsActivity records = open(RedEnvelopeRecordsActivity.class);
        RecyclerView list = recordsList(records, ReceivedRedEnvelopeFragment.class);
        // Two share rows plus the header must be laid out before positions first and first + 1 can
        // be tapped.
        waitFor(() -> list.getChildCount() > 2, "the two received shares listed");
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        View decor = records.getWindow().getDecorView();
        list.getChildAt(first).performClick();
        decor.findViewById(R.id.tvActivate).performClick();
        // Only an increase is awaited here; the exact 10002 is implied by the 10005 checked at the
        // end.
        waitFor(() -> state.balance(friend.userId, "asset", "USDT")[0].compareTo(new BigDecimal("10000")) > 0, "the first share paid");
        // The first dialog is closed before the second row is tapped, so the next tvActivate
        // lookup finds the dialog opened for the second share.
        decor.findViewById(R.id.ivClose).performClick();
        list.getChildAt(first + 1).performClick();
        decor.findViewById(R.id.tvActivate).performClick();
        // If the second tap re-activated the first envelope, the balance would stop at 10002 or
        // reach 10004, never 10005.
        waitFor(() -> state.balance(friend.userId, "asset", "USDT")[0].compareTo(new BigDecimal("10005")) == 0, "the second share paid as well");
    }

    /** The list of the records screen's page of this class, once the page is shown. */
    private static RecyclerView recordsList(RedEnvelopeRecordsActivity records, Class<? extends Fragment> pageClass) throws InterruptedException {
        // A one-element array lets the polling lambda store its find, since a captured local must
        // be effectively final.
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : records.getSupportFragmentManager().getFragments()) {
                // The class must match exactly, so a subclass of the page is skipped. A page
                // without a view yet is not taken, because findViewById below needs one. If
                // several pages match, the last one wins.
                if (f.getClass() == pageClass && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        }, pageClass.getSimpleName());
        // The page's RecyclerView is looked up inside that fragment's own view, since each records
        // page holds a list with the same id.
        return page[0].getView().findViewById(R.id.recycler_view);
    }
}
