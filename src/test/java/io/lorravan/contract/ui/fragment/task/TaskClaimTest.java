package io.lorravan.contract.ui.fragment.task;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Tasks (tab 3): a first deposit finishes its task; claiming pays the award into the reward
 * account. The hot activities page lists the tasks under its title.
 */
public class TaskClaimTest extends LoginFlows {

    @Test
    public void aFinishedTasksAwardIsClaimed() throws Exception {
        long userId = state.register("tara@example.com", PWD, "").userId;
        // Crediting 50 USDT to the asset account is what marks the first deposit task as finished.
        state.credit(userId, "asset", "USDT", new BigDecimal("50"));
        logIn("tara@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_task).performClick();
        // The tab's views are only inflated after the tab is chosen, so the list is looked up
        // after the wait.
        waitFor(() -> main.findViewById(R.id.viewTask) != null, "the tasks tab");
        RecyclerView tasks = main.findViewById(R.id.viewTask);
        waitFor(() -> tasks.getChildCount() == 3, "the three tasks");
        View deposit = tasks.getChildAt(0);
        assertEquals("First deposit", ((TextView) deposit.findViewById(R.id.viewTaskTitle)).getText().toString());
        // The second task is not finished, so its action button starts out disabled.
        assertEquals(false, tasks.getChildAt(1).findViewById(R.id.viewTaskAction).isEnabled());

        deposit.findViewById(R.id.viewTaskAction).performClick();
        // The award is 10 USDT, paid as one bill into the SIMULATED account; index 0 of the
        // balance array is the amount compared.
        waitFor(() -> state.contractBills(userId, ExchangeState.SIMULATED).size() == 1
                && state.balance(userId, ExchangeState.SIMULATED, "USDT")[0].compareTo(BigDecimal.TEN) == 0, "the award paid into the reward account");
        TextView received = main.findViewById(R.id.viewRewardUsed);
        waitFor(() -> "10".equals(received.getText().toString()), "the claimed award in the header");
        // Once it has been claimed, the first task's button turns off.
        waitFor(() -> !tasks.getChildAt(0).findViewById(R.id.viewTaskAction).isEnabled(), "the task claimed");
    }

    @Test
    public void theHotActivitiesPageListsTheTasks() throws Exception {
        state.register("hana@example.com", PWD, "");
        logIn("hana@example.com");
        LorravanMainActivity main = open(LorravanMainActivity.class);
        main.findViewById(R.id.tv_tab_task).performClick();
        waitFor(() -> main.findViewById(R.id.viewActiveMore) != null, "the tasks tab");
        main.findViewById(R.id.viewActiveMore).performClick();
        TaskHotActiveActivity hot = next(TaskHotActiveActivity.class);
        assertEquals(hot.getString(R.string.home_task_active), ((TextView) hot.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = hot.findViewById(R.id.recyclerView);
        // The data size shows that all three tasks arrived, and a child count above zero shows
        // that rows were laid out to read.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3 && list.getChildCount() > 0, "the three tasks");
        assertEquals("First deposit", ((TextView) list.getChildAt(0).findViewById(R.id.viewTaskTitle)).getText().toString());
    }
}
