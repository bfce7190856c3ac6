// Stand-in exchange server for tests and runs (no real exchange can be reached here): copy trading.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Copy trading (fragment/community/CommunityFragment, community/CommunityLeaderActivity,
 * follow/FollowEditActivity, FollowManageActivity). The leaders are the server's accounts that
 * have closed contract positions, with what those positions made (CommunityLeaderBean, page and
 * rows, isFollow for userId); histories/{userId} lists a leader's closed positions
 * (CommunityLeaderDetailBean). A follow (FollowItemBean) is made by POST /v1/cfd/follow {leaderId,
 * qcAmount, maxCurrentFollowAmount, stopProfitRate, stopLossRate, status 1 on / 2 off}, changed by
 * PUT, switched by enable/{status}/{id} and removed by DELETE /{id}; followings lists the user's,
 * each with what the leader's positions closed since the follow made at its amount per order
 * (profit) and the amount it holds in those opened since and still open (positionAmount).
 */
final class FollowRoutes {

    private FollowRoutes() {
    }

    /** A user's follow of a leader. */
    static final class Follow {
        final String id;
        final long userId;
        final long leaderId;
        final long createdDate = System.currentTimeMillis();
        volatile BigDecimal qcAmount;
        volatile BigDecimal maxCurrentFollowAmount;
        volatile Double stopProfitRate;
        volatile Double stopLossRate;
        volatile int status;
        Follow(String id, long userId, long leaderId) { this.id = id; this.userId = userId; this.leaderId = leaderId; }
    }

    /**
     * A user's closed live contract positions, newest first: the one place the copy trading and
     * the profit statistics read them (profit and closedDate are booked when they close).
     */
    static List<ExchangeState.Position> closedPositions(ExchangeState state, long userId) {
        List<ExchangeState.Position> out = new ArrayList<>();
        for (ExchangeState.Position p : state.allPositions(userId)) if ("cfd".equals(p.biz) && !"open".equals(p.status)) out.add(p);
        return out;
    }

    private static String coin(ExchangeState.Position p) {
        return p.symbol.substring(0, p.symbol.length() - 4).toUpperCase();
    }

    static void register(Router router, final ExchangeState state) {
        final Map<String, Follow> follows = new ConcurrentHashMap<>();

        router.add("GET", "v1/cfd/public/profit/statistics/all", false, r -> {
            List<JsonObject> leaders = new ArrayList<>();
            List<ExchangeState.Account> accounts = state.accounts();
            accounts.sort((a, b) -> Long.compare(a.userId, b.userId));
            for (ExchangeState.Account a : accounts) {
                List<ExchangeState.Position> closed = closedPositions(state, a.userId);
                if (!closed.isEmpty()) leaders.add(leader(a, closed, follows, r.param("userId")));
            }
            leaders.sort((a, b) -> Double.compare(b.get("profitAmount").getAsDouble() - b.get("loseAmount").getAsDouble(),
                    a.get("profitAmount").getAsDouble() - a.get("loseAmount").getAsDouble()));
            int page = Math.max(1, r.intParam("page", 1));
            int rows = Math.max(1, r.intParam("rows", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(leaders.size(), page * rows); i++) list.add(leaders.get(i));
            return Router.page(list, page, rows, leaders.size());
        });
        router.add("GET", "v1/cfd/public/profit/histories/{userId}", false, r -> {
            long leaderId = Long.parseLong(r.pathVars.get("userId"));
            if (state.account(leaderId) == null) throw new ExchangeState.Refused("leader not found");
            JsonArray list = new JsonArray();
            for (ExchangeState.Position p : closedPositions(state, leaderId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(p.id));
                o.addProperty("positionId", Long.parseLong(p.id));
                o.addProperty("leaderId", leaderId);
                o.addProperty("userId", leaderId);
                o.addProperty("base", coin(p));
                o.addProperty("instrumentCode", coin(p));
                for (ExchangeState.Instrument in : state.instruments) if (in.name.equals(coin(p))) o.addProperty("instrument", in.id);
                o.addProperty("direction", "buy".equals(p.side) ? "long" : "short");
                o.addProperty("leverage", p.leverage);
                o.addProperty("margin", p.margin);
                o.addProperty("openPrice", p.openPrice);
                o.addProperty("closePrice", p.closePrice);
                o.addProperty("profit", p.profit);
                o.addProperty("profitRate", p.margin.signum() == 0 ? 0 : p.profit.divide(p.margin, 4, RoundingMode.HALF_UP).doubleValue());
                o.addProperty("contractType", 2);
                o.addProperty("status", 2);
                o.addProperty("createdDate", String.valueOf(p.createdDate));
                o.addProperty("updatedDate", String.valueOf(p.closedDate));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("rows", list);
            o.addProperty("total", list.size());
            o.addProperty("prevId", 0);
            o.addProperty("nextId", 0);
            return o;
        });
        router.add("GET", "v1/cfd/follow/followings", true, r -> {
            List<Follow> mine = new ArrayList<>();
            for (Follow f : follows.values()) if (f.userId == r.account.userId) mine.add(f);
            mine.sort((a, b) -> Long.compare(b.createdDate, a.createdDate));
            int page = Math.max(1, r.intParam("page", 1));
            int rows = Math.max(1, r.intParam("rows", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) list.add(follow(state, mine.get(i)));
            JsonObject o = new JsonObject();
            o.add("rows", list);
            o.addProperty("total", mine.size());
            return o;
        });
        router.add("POST", "v1/cfd/follow", true, r -> {
            long leaderId = Long.parseLong(r.require("leaderId"));
            if (leaderId == r.account.userId) throw new ExchangeState.Refused("you cannot follow yourself");
            if (state.account(leaderId) == null || closedPositions(state, leaderId).isEmpty()) throw new ExchangeState.Refused("leader not found");
            for (Follow f : follows.values()) {
                if (f.userId == r.account.userId && f.leaderId == leaderId) throw new ExchangeState.Refused("already following this leader");
            }
            Follow f = new Follow(state.newToken().substring(0, 12), r.account.userId, leaderId);
            settings(f, r);
            follows.put(f.id, f);
            return follow(state, f);
        });
        router.add("PUT", "v1/cfd/follow", true, r -> {
            long leaderId = Long.parseLong(r.require("leaderId"));
            for (Follow f : follows.values()) {
                if (f.userId != r.account.userId || f.leaderId != leaderId) continue;
                settings(f, r);
                return follow(state, f);
            }
            throw new ExchangeState.Refused("not following this leader");
        });
        router.add("PUT", "v1/cfd/follow/enable/{status}/{id}", true, r -> {
            Follow f = follows.get(r.pathVars.get("id"));
            int status = Integer.parseInt(r.pathVars.get("status"));
            if (f == null || f.userId != r.account.userId) throw new ExchangeState.Refused("follow not found");
            if (status != 1 && status != 2) throw new ExchangeState.Refused("invalid status");
            f.status = status;
            return follow(state, f);
        });
        router.add("DELETE", "v1/cfd/follow/{id}", true, r -> {
            Follow f = follows.get(r.pathVars.get("id"));
            if (f == null || f.userId != r.account.userId) throw new ExchangeState.Refused("follow not found");
            follows.remove(f.id);
            return f.id;
        });
    }

    /** Takes the follow's settings from the request; amounts must be positive, the maximum at least one order. */
    private static void settings(Follow f, Router.Req r) throws Router.ApiError, ExchangeState.Refused {
        BigDecimal amount, max;
        try {
            amount = new BigDecimal(r.require("qcAmount"));
            max = r.param("maxCurrentFollowAmount") == null || r.param("maxCurrentFollowAmount").isEmpty() ? null : new BigDecimal(r.param("maxCurrentFollowAmount"));
        } catch (NumberFormatException e) {
            throw new ExchangeState.Refused("invalid amount");
        }
        if (amount.signum() <= 0 || (max != null && max.compareTo(amount) < 0)) throw new ExchangeState.Refused("invalid amount");
        f.qcAmount = amount;
        f.maxCurrentFollowAmount = max;
        f.stopProfitRate = r.param("stopProfitRate") == null ? null : Double.valueOf(r.param("stopProfitRate"));
        f.stopLossRate = r.param("stopLossRate") == null ? null : Double.valueOf(r.param("stopLossRate"));
        f.status = "2".equals(r.param("status")) ? 2 : 1;
    }

    private static JsonObject leader(ExchangeState.Account a, List<ExchangeState.Position> closed, Map<String, Follow> follows, String viewer) {
        long now = System.currentTimeMillis();
        double won = 0, lost = 0, margin = 0, won3 = 0, lost3 = 0, maxLose3 = 0;
        int wins = 0, losses = 0, wins3 = 0, losses3 = 0;
        Set<Long> days = new HashSet<>();
        for (ExchangeState.Position p : closed) {
            double profit = p.profit.doubleValue();
            boolean recent = now - p.closedDate < 21L * 86400000L;
            margin += p.margin.doubleValue();
            days.add(p.closedDate / 86400000L);
            if (profit >= 0) {
                won += profit; wins++;
                if (recent) { won3 += profit; wins3++; }
            } else {
                lost -= profit; losses++;
                if (recent) { lost3 -= profit; losses3++; maxLose3 = Math.max(maxLose3, -profit / p.margin.doubleValue()); }
            }
        }
        int followers = 0, open = 0;
        boolean isFollow = false;
        for (Follow f : follows.values()) {
            if (f.leaderId != a.userId) continue;
            followers++;
            if (f.status == 1) open++;
            if (String.valueOf(f.userId).equals(viewer)) isFollow = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.userId);
        o.addProperty("userId", String.valueOf(a.userId));
        o.addProperty("userName", a.nickname);
        o.addProperty("description", "");
        o.add("labelList", new JsonArray());
        o.addProperty("status", 1);
        o.addProperty("createdDate", a.createdDate);
        o.addProperty("updatedDate", closed.get(0).closedDate);
        o.addProperty("positionCount", closed.size());
        o.addProperty("profitCount", wins);
        o.addProperty("loseCount", losses);
        o.addProperty("profitAmount", PriceFeed.round(won, 8));
        o.addProperty("loseAmount", PriceFeed.round(lost, 8));
        o.addProperty("totalMargin", PriceFeed.round(margin, 8));
        o.addProperty("profitRate", margin == 0 ? 0 : PriceFeed.round((won - lost) / margin, 4));
        o.addProperty("tradeDays", days.size());
        o.addProperty("week3ProfitAmount", PriceFeed.round(won3, 8));
        o.addProperty("week3LoseAmount", PriceFeed.round(lost3, 8));
        o.addProperty("week3ProfitCount", wins3);
        o.addProperty("week3LoseCount", losses3);
        o.addProperty("week3WinRate", wins3 + losses3 == 0 ? 0 : PriceFeed.round((double) wins3 / (wins3 + losses3), 4));
        o.addProperty("week3MaxLoseRate", PriceFeed.round(maxLose3, 4));
        o.addProperty("followerCount", followers);
        o.addProperty("followerOpenCount", open);
        o.addProperty("isFollow", isFollow);
        return o;
    }

    private static JsonObject follow(ExchangeState state, Follow f) {
        ExchangeState.Account leader = state.account(f.leaderId);
        double profit = 0, margin = 0, copiedProfit = 0;
        int count = 0, copiedOpen = 0;
        for (ExchangeState.Position p : closedPositions(state, f.leaderId)) {
            margin += p.margin.doubleValue();
            profit += p.profit.doubleValue();
            if (p.closedDate < f.createdDate) continue;
            count++;
            // What the leader's position made on its margin, at the follow's amount per order.
            copiedProfit += p.profit.doubleValue() / p.margin.doubleValue() * f.qcAmount.doubleValue();
        }
        for (ExchangeState.Position p : state.allPositions(f.leaderId)) {
            if ("cfd".equals(p.biz) && "open".equals(p.status) && p.createdDate >= f.createdDate) copiedOpen++;
        }
        BigDecimal positionAmount = f.qcAmount.multiply(BigDecimal.valueOf(copiedOpen));
        if (f.maxCurrentFollowAmount != null) positionAmount = positionAmount.min(f.maxCurrentFollowAmount);
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("leaderId", String.valueOf(f.leaderId));
        o.addProperty("leaderName", leader.nickname);
        o.addProperty("userId", String.valueOf(f.userId));
        o.addProperty("status", f.status);
        o.addProperty("createdDate", String.valueOf(f.createdDate));
        o.addProperty("qcDate", f.createdDate);
        o.addProperty("qcAmount", f.qcAmount);
        o.addProperty("maxCurrentFollowAmount", f.maxCurrentFollowAmount);
        o.addProperty("stopProfitRate", f.stopProfitRate);
        o.addProperty("stopLossRate", f.stopLossRate);
        o.addProperty("totalProfitRate", margin == 0 ? 0 : PriceFeed.round(profit / margin, 4));
        o.addProperty("allCount", count);
        o.addProperty("profit", PriceFeed.round(copiedProfit, 8));
        o.addProperty("positionAmount", positionAmount);
        o.add("labelList", new JsonArray());
        return o;
    }
}
