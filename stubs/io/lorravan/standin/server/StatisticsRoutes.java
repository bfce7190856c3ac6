// Stand-in exchange server for tests and runs (no real exchange can be reached here): profit statistics.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The asset statistics screen (api/ContractApi, AssetStatisticsModel): summary (StatisticsSummary)
 * and details?dataType&timeType (a StatisticsItem {dateStr yyyyMMdd, value} a day, oldest first).
 * Profit is what the account's closed contract positions made (FollowRoutes.closedPositions); the
 * total asset of a past day is today's total (AssetRoutes.balances) less the profit made and the
 * deposits received since, plus the withdrawals made since.
 */
final class StatisticsRoutes {

    private StatisticsRoutes() {
    }

    private static final long DAY = 86400000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private static long endOf(LocalDate day) {
        return day.plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** Profit of the positions closed in [from, to). */
    private static double profit(List<ExchangeState.Position> closed, long from, long to) {
        double sum = 0;
        for (ExchangeState.Position p : closed) if (p.closedDate >= from && p.closedDate < to) sum += p.profit.doubleValue();
        return sum;
    }

    /** The account's total asset in USDT at a moment (0 before it existed). */
    private static double assetAt(ExchangeState state, PriceFeed feed, ExchangeState.Account a, List<ExchangeState.Position> closed, long at) {
        if (at < a.createdDate) return 0;
        double total = AssetRoutes.balances(state, feed, a).get("total").getAsDouble() - profit(closed, at, Long.MAX_VALUE);
        for (boolean withdrawal : new boolean[]{false, true}) {
            for (ExchangeState.ChainTransfer t : state.chainTransfers(a.userId, withdrawal)) {
                if (t.createdDate < at) continue;
                double value = t.amount.doubleValue() * ("USDT".equals(t.coin) ? 1 : feed.price(t.coin.toLowerCase() + "usdt"));
                total += withdrawal ? value : -value;
            }
        }
        return total;
    }

    private static double rate(double profit, double base) {
        return base <= 0 ? 0 : PriceFeed.round(profit / base, 4);
    }

    static void register(Router router, final ExchangeState state, final PriceFeed feed) {
        router.add("GET", "v1/asset/statistics/summary", true, r -> {
            List<ExchangeState.Position> closed = FollowRoutes.closedPositions(state, r.account.userId);
            long now = System.currentTimeMillis();
            double total = assetAt(state, feed, r.account, closed, now);
            double all = profit(closed, 0, Long.MAX_VALUE);
            double seven = profit(closed, now - 7 * DAY, Long.MAX_VALUE);
            double thirty = profit(closed, now - 30 * DAY, Long.MAX_VALUE);
            JsonObject o = new JsonObject();
            o.addProperty("totalAssetAmount", PriceFeed.round(total, 8));
            o.addProperty("totalProfit", PriceFeed.round(all, 8));
            o.addProperty("totalProfitRate", rate(all, total - all));
            o.addProperty("sevenDaysProfit", PriceFeed.round(seven, 8));
            o.addProperty("sevenDaysProfitRate", rate(seven, assetAt(state, feed, r.account, closed, now - 7 * DAY)));
            o.addProperty("thirtyDaysProfit", PriceFeed.round(thirty, 8));
            o.addProperty("thirtyDaysProfitRate", rate(thirty, assetAt(state, feed, r.account, closed, now - 30 * DAY)));
            return o;
        });
        router.add("GET", "v1/asset/statistics/details", true, r -> {
            String dataType = r.require("dataType");
            int days;
            switch (r.require("timeType")) {
                case "SEVEN_DAYS": days = 7; break;
                case "THIRTY_DAYS": days = 30; break;
                case "SIXTY_DAYS": days = 60; break;
                case "NINETY_DAYS": days = 90; break;
                default: throw new ExchangeState.Refused("unknown timeType");
            }
            List<ExchangeState.Position> closed = FollowRoutes.closedPositions(state, r.account.userId);
            LocalDate today = Instant.now().atZone(ZONE).toLocalDate();
            long rangeStart = endOf(today.minusDays(days));
            double base = assetAt(state, feed, r.account, closed, rangeStart);
            JsonArray items = new JsonArray();
            for (int i = days - 1; i >= 0; i--) {
                LocalDate day = today.minusDays(i);
                long end = endOf(day);
                double value;
                switch (dataType) {
                    case "TOTAL_ASSET": value = assetAt(state, feed, r.account, closed, Math.min(end, System.currentTimeMillis())); break;
                    case "DAILY_PROFIT": value = profit(closed, end - DAY, end); break;
                    case "TOTAL_PROFIT": value = profit(closed, rangeStart, end); break;
                    case "TOTAL_PROFIT_RATE": value = rate(profit(closed, rangeStart, end), base); break;
                    default: throw new ExchangeState.Refused("unknown dataType");
                }
                JsonObject o = new JsonObject();
                o.addProperty("dateStr", day.format(DateTimeFormatter.BASIC_ISO_DATE));
                o.addProperty("value", PriceFeed.round(value, 8));
                items.add(o);
            }
            return items;
        });
    }
}
