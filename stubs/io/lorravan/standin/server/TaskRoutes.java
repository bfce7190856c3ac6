// Stand-in exchange server for tests and runs (no real exchange can be reached here): the tasks tab.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tasks of presenter/TaskPresenter (TaskBean, TaskTotalAwardBean), all POST forms. Each task
 * counts something the account has done on the server (deposits, transfers, contract orders);
 * finishStatus is 1 while the count is short of the target, 2 once reached and 3 once its award
 * is claimed. getAward {taskId[, id]} (a task's id and taskId are the same) and getAllAward pay
 * the awards into the reward account; getAwardItems lists the finished tasks.
 */
final class TaskRoutes {

    private TaskRoutes() {
    }

    /** The reward account the awards are paid into (the tasks tab's "reward account" opens the infinite page). */
    static final String REWARD_BIZ = ExchangeState.SIMULATED;

    /** A task of the exchange's task list: what it counts, its target and its award in USDT. */
    static final class Task {
        final long id;
        final int typeId;
        final String name;
        final String item;
        final double target;
        final BigDecimal award;
        Task(long id, int typeId, String name, String item, double target, String award) {
            this.id = id; this.typeId = typeId; this.name = name; this.item = item; this.target = target; this.award = new BigDecimal(award);
        }
    }

    static final Task[] TASKS = {
        new Task(1, 1, "First deposit", "Deposits", 1, "10"),
        new Task(2, 1, "First transfer", "Transfers", 1, "5"),
        new Task(3, 2, "First contract order", "Contract orders", 1, "20"),
    };

    /** user id -> task id -> when its award was claimed */
    private final Map<Long, Map<Long, Long>> claimed = new HashMap<>();

    /** How much of a task's count the account has done (null: nobody logged in). */
    private static double done(ExchangeState state, ExchangeState.Account a, Task t) {
        if (a == null) return 0;
        switch ((int) t.id) {
            case 1: return state.chainTransfers(a.userId, false).size();
            case 2: return state.transfers(a.userId).size();
            default:
                int opened = 0;
                for (ExchangeState.Bill b : state.cfdBills(a.userId)) if ("open".equals(b.type)) opened++;
                return opened;
        }
    }

    private synchronized int status(ExchangeState state, ExchangeState.Account a, Task t) {
        if (a != null && claimed.getOrDefault(a.userId, new HashMap<>()).containsKey(t.id)) return 3;
        return done(state, a, t) >= t.target ? 2 : 1;
    }

    private synchronized BigDecimal claim(ExchangeState state, ExchangeState.Account a, Task t) throws ExchangeState.Refused {
        if (status(state, a, t) != 2) throw new ExchangeState.Refused("no award to claim for this task");
        state.contractFunds(a.userId, REWARD_BIZ, null, "reward", t.award, BigDecimal.ZERO);
        claimed.computeIfAbsent(a.userId, k -> new LinkedHashMap<>()).put(t.id, System.currentTimeMillis());
        return t.award;
    }

    private JsonObject bean(ExchangeState state, ExchangeState.Account a, Task t) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("taskId", t.id);
        o.addProperty("taskTypeId", t.typeId);
        o.addProperty("taskName", t.name);
        o.addProperty("level", t.typeId);
        o.addProperty("award", "USDT");
        o.addProperty("awardNum", t.award);
        o.addProperty("finishStatus", status(state, a, t));
        o.addProperty("startTime", now - 86400000L * 30);
        o.addProperty("endTime", now + 86400000L * 30);
        o.addProperty("description", t.name + ": " + (long) t.target + " " + t.item.toLowerCase());
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("itemName", t.item);
        item.addProperty("itemValue", t.target);
        item.addProperty("finishValue", Math.min(t.target, done(state, a, t)));
        items.add(item);
        o.add("taskItems", items);
        return o;
    }

    private static Task task(String id) throws ExchangeState.Refused {
        for (Task t : TASKS) if (String.valueOf(t.id).equals(id)) return t;
        throw new ExchangeState.Refused("task not found");
    }

    static void register(Router router, final ExchangeState state) {
        final TaskRoutes tasks = new TaskRoutes();
        router.add("*", "v1/cfd/taskManage/getUserTaskFinishRateList", false, r -> {
            ExchangeState.Account a = state.accountForToken(r.token);
            JsonArray list = new JsonArray();
            for (Task t : TASKS) list.add(tasks.bean(state, a, t));
            return list;
        });
        router.add("*", "v1/cfd/taskManage/getAwardItems", true, r -> {
            JsonArray list = new JsonArray();
            for (Task t : TASKS) if (tasks.status(state, r.account, t) > 1) list.add(tasks.bean(state, r.account, t));
            return list;
        });
        router.add("*", "v1/cfd/taskManage/getUserTotalAward", true, r -> {
            BigDecimal received = BigDecimal.ZERO, waiting = BigDecimal.ZERO;
            for (Task t : TASKS) {
                int s = tasks.status(state, r.account, t);
                if (s == 3) received = received.add(t.award);
                if (s == 2) waiting = waiting.add(t.award);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalAward", received.add(waiting));
            o.addProperty("received", received);
            o.addProperty("notReceive", waiting);
            return o;
        });
        router.add("*", "v1/cfd/taskManage/getAward", true, r -> tasks.claim(state, r.account, task(r.require("taskId"))).toPlainString());
        router.add("*", "v1/cfd/taskManage/getAllAward", true, r -> {
            BigDecimal paid = BigDecimal.ZERO;
            for (Task t : TASKS) if (tasks.status(state, r.account, t) == 2) paid = paid.add(tasks.claim(state, r.account, t));
            if (paid.signum() == 0) throw new ExchangeState.Refused("no award to claim");
            return paid.toPlainString();
        });
    }
}
