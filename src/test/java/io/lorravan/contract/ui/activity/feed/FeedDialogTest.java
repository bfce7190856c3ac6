/*
 * Builds FeedDialog directly on a bare Robolectric activity with three feedback types, taps the
 * second row, and checks that the listener gets that row's position and that the dialog closes.
 */
package io.lorravan.contract.ui.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import io.lorravan.contract.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback type dialog (no screen hosts it yet): the type tapped is the one returned. */
@RunWith(RobolectricTestRunner.class)
public class FeedDialogTest {

    @Test
    public void returnsTheChosenType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FeedType> types = new ArrayList<>();
        for (String name : new String[]{"Deposit", "Withdrawal", "Contract"}) {
            FeedType t = new FeedType();
            // Ids run from 1 to 3 and positions from 0 to 2, so finding "Withdrawal" at
            // types.get(chosen) shows the listener reports position 1, not id 2.
            t.setId(types.size() + 1);
            t.setName(name);
            types.add(t);
        }
        FeedDialog feed = new FeedDialog(activity, types);
        int[] chosen = {-1};
        feed.setSelectListener(position -> chosen[0] = position);
        Dialog dialog = feed.createDialog();
        dialog.show();

        ListView list = dialog.findViewById(R.id.lv_content);
        // populateItems makes the ListView create its rows, so performItemClick has a row at
        // position 1 to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals("Withdrawal", types.get(chosen[0]).getName());
        assertFalse(dialog.isShowing());
    }
}
