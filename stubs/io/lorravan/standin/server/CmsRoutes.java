// Stand-in exchange server for tests and runs (no real exchange can be reached here): CMS and route config.
package io.lorravan.standin.server;

import com.google.gson.JsonObject;

/**
 * manager/UrlConfigManager.fetchRemoteUrls (udesk/all -> Map of code to url, codes 1001..2025),
 * presenter/MainPresenter.checkVersion (ApiPaths.appVersionPath -> LorravanVersion),
 * presenter/HomePresenter.loadBanners (List of LorravanBanner) and ui/view/AdPresenter
 * (open-screen ad, AdBean; null data shows nothing). All read from ExchangeState, which a test
 * may change.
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
        router.add("*", "v1/aux/cms/banner-notices/home/banners", false, r -> state.banners);
        router.add("*", "v1/aux/cms/banner-notices/home/getOpenScreenAdvertisementlist", false, r -> state.openScreenAd);
    }
}
