// Stand-in exchange server for tests and runs (no real exchange can be reached here): CMS and route config.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * manager/UrlConfigManager.fetchRemoteUrls (udesk/all -> Map of code to url, codes 1001..2025),
 * presenter/MainPresenter.checkVersion (ApiPaths.appVersionPath -> LorravanVersion),
 * presenter/HomePresenter.loadBanners (List of LorravanBanner) and ui/view/AdPresenter
 * (open-screen ad, AdBean; null data shows nothing). All read from ExchangeState, which a test
 * may change. Notices (notice/NoticeViewModel, manager/NoticeManager): the list carries isRead
 * "1" for what the signed-in user has read; batch_read takes {type, mpIds: [...]}.
 */
final class CmsRoutes {

    private CmsRoutes() {
    }

    static void register(Router router, final ExchangeState state) {
        router.add("*", "v1/aux/cms/udesk/all", false, r -> new java.util.TreeMap<>(state.cmsUrls));
        router.add("*", "v1/aux/cms/app/versions/{platform}", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", 1);
            o.addProperty("platform", Integer.parseInt(r.pathVars.get("platform").replaceAll("\\D", "0")));
            o.addProperty("newVersion", state.appVersion);
            o.addProperty("forceUpdate", state.forceUpdate);
            o.addProperty("downloadUrl", "");
            o.addProperty("content", "");
            return o;
        });
        // HomePresenter.loadFloatingButton (LorravanFloatingBtnBean): the profit rank runs over the
        // current week; it is on once some account has closed a position this week, and links to
        // the CMS page "profitRank".
        router.add("*", "v1/cfd/profitRank/public/getProfitRankTimeRange", false, r -> {
            java.time.ZonedDateTime monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault());
            long begin = monday.toInstant().toEpochMilli();
            boolean ranked = false;
            for (ExchangeState.Account a : state.accounts()) {
                for (ExchangeState.Position p : FollowRoutes.closedPositions(state, a.userId)) ranked |= p.closedDate >= begin;
            }
            JsonObject o = new JsonObject();
            o.addProperty("activityOn", ranked && state.cmsUrls.containsKey("profitRank"));
            o.addProperty("linkUrl", state.cmsUrls.get("profitRank"));
            o.addProperty("profitRankBeginTime", begin);
            o.addProperty("profitRankEndTime", monday.plusWeeks(1).toInstant().toEpochMilli());
            return o;
        });
        router.add("*", "v1/aux/cms/banner-notices/home/banners", false, r -> state.banners);
        router.add("*", "v1/aux/cms/banner-notices/home/getOpenScreenAdvertisementlist", false, r -> state.openScreenAd);
        router.add("GET", "v1/users/message/list", false, r -> {
            ExchangeState.Account who = r.token == null ? null : state.accountForToken(r.token);
            JsonArray list = new JsonArray();
            for (JsonObject n : state.notices) {
                JsonObject o = n.deepCopy();
                o.addProperty("isRead", who != null && state.noticeRead(who.userId, n.get("id").getAsLong()) ? "1" : "0");
                list.add(o);
            }
            return list;
        });
        router.add("POST", "v1/users/message/batch_read", true, r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(r.require("mpIds")).getAsJsonArray()) ids.add(id.getAsLong());
            state.markNoticesRead(r.account.userId, ids);
            return "ok";
        });
    }
}
