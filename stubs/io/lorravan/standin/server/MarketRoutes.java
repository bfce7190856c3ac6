// Stand-in exchange server for tests and runs (no real exchange can be reached here): instrument (coin/market) config.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * ApiPaths.instrumentsPath, loaded at start by presenter/MainPresenter.loadInstruments into
 * CommonDataHelper.resetSymbolList; shape from common/bean/all/LorravanCoinsConfig.java.
 * MainPresenter reads configBo.marginsKeys() and simulatedMarginsKeys() of the first entry, so
 * both margin tables are always filled.
 * Favourites (ui/fragment/home/like/CollectViewModel): page lists the user's instrument names,
 * default the recommended ones (every instrument), edit replaces the list with instrumentNames
 * ("BTC,ETH,"); addToCollection posts "unchecked" and removeFromCollection "checked", each with
 * one instrumentName, and the routes do what those callers ask.
 */
final class MarketRoutes {

    private MarketRoutes() {
    }

    static void register(Router router, final ExchangeState state, final PriceFeed feed) {
        router.add("*", "v1/cfd/public/instruments", false, r -> instruments(state, feed));
        router.add("GET", "v1/asset/collection/page", true, r -> state.favourites(r.account.userId));
        router.add("GET", "v1/asset/collection/default", false, r -> {
            List<String> names = new ArrayList<>();
            for (ExchangeState.Instrument in : state.instruments) names.add(in.name);
            return names;
        });
        router.add("POST", "v1/asset/collection/edit", true, r -> {
            List<String> names = new ArrayList<>();
            for (String name : r.require("instrumentNames").split(",")) if (!name.trim().isEmpty()) names.add(name.trim());
            state.setFavourites(r.account.userId, names);
            return state.favourites(r.account.userId);
        });
        router.add("POST", "v1/asset/collection/unchecked", true, r -> {
            List<String> names = state.favourites(r.account.userId);
            if (!names.contains(r.require("instrumentName"))) names.add(r.require("instrumentName"));
            state.setFavourites(r.account.userId, names);
            return state.favourites(r.account.userId);
        });
        router.add("POST", "v1/asset/collection/checked", true, r -> {
            List<String> names = state.favourites(r.account.userId);
            names.remove(r.require("instrumentName"));
            state.setFavourites(r.account.userId, names);
            return state.favourites(r.account.userId);
        });
    }

    static JsonArray instruments(ExchangeState state, PriceFeed feed) {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (ExchangeState.Instrument in : state.instruments) {
            JsonObject o = new JsonObject();
            o.addProperty("id", in.id);
            o.addProperty("name", in.name);
            o.addProperty("base", in.name);
            o.addProperty("quote", "USDT");
            o.addProperty("sort", ++sort);
            o.addProperty("status", "online");
            o.addProperty("gridStatus", "online");
            o.addProperty("indexId", in.id);
            o.addProperty("pricePrecision", in.pricePrecision);
            o.addProperty("selected", 0);
            o.addProperty("defaultLeverage", 10);
            o.addProperty("defaultLevelIndex", 1);
            o.addProperty("minLeverage", 1);
            o.addProperty("maxLeverage", 100);
            int[] levers = {1, 10, 20, 50, 100};
            JsonArray lev = new JsonArray();
            for (int l : levers) lev.add(l);
            o.add("leverage", lev);
            JsonArray book = new JsonArray();
            double p = Math.pow(10, -in.pricePrecision);
            for (int f : new int[]{1, 10, 100}) book.add(PriceFeed.round(p * f, in.pricePrecision));
            o.add("orderBookLevel", book);
            o.addProperty("oneLotSize", 0.001);
            o.addProperty("minSize", 1);
            o.addProperty("oneMaxPosition", 100000);
            o.addProperty("oneLotMargin", 1);
            o.addProperty("maxPosition", 1000000);
            o.addProperty("takerFee", 0.0006);
            o.addProperty("makerFee", 0.0002);
            o.addProperty("commissionRate", 0.0006);
            o.addProperty("openSpread", 0);
            o.addProperty("closeSpread", 0);
            o.addProperty("settlementRate", feed.fundingRate(in.symbol()));
            o.addProperty("defaultStopLossRate", 0.0);
            o.addProperty("defaultStopProfitRate", 0);
            o.addProperty("stopSurplusRate", 0.0);
            // The margin tables' keys are the leverage choices (the margin mode sheet's): the same
            // leverages as above, up to maxLeverage.
            JsonObject margins = new JsonObject();
            for (int l : levers) margins.addProperty(String.valueOf(l), BigDecimal.valueOf(l, 2).stripTrailingZeros().toPlainString());
            JsonObject configBo = new JsonObject();
            configBo.add("margins", margins);
            configBo.add("simulatedMargins", margins.deepCopy());
            o.add("configBo", configBo);
            out.add(o);
        }
        return out;
    }
}
