// Stand-in exchange server for tests and runs (no real exchange can be reached here): balances, currencies and transfers.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Paths from io/lorravan/contract/api/ApiPaths.java and AssetApi.java; bodies from
 * presenter/AssetPresenter.java; shapes from common/bean/all/LorravanUserBalances.java and
 * common/bean/AssetsRecordBean.java.
 */
final class AssetRoutes {

    private AssetRoutes() {
    }

    static void register(Router router, final ExchangeState state, final PriceFeed feed) {
        // AssetPresenter.getUserBalances -> BaseHttpResult<LorravanUserBalances>
        router.add("*", "v1/asset/accounts/balances", true, r -> balances(state, feed, r.account));
        // ApiPaths.accountSupportCurrenciesPath / publicSupportCurrenciesPath -> List<CurrenciesBean>
        router.add("*", "v1/asset/accounts/support-currencys", true, r -> currencies(state, feed, r.account, "asset"));
        router.add("*", "v1/asset/public/support-currencys", false, r -> currencies(state, feed, null, "asset"));
        // AssetApi.transferOut / transferOutCfd / transferOutOtc: {requestId, toBiz, currencyId, amount}; data String.
        router.add("POST", "v1/asset/transfer/out", true, r -> transfer(state, r, "asset"));
        router.add("POST", "v1/cfd/transfer/out", true, r -> transfer(state, r, "cfd"));
        router.add("POST", "v1/asset/otc/transfer/out", true, r -> transfer(state, r, "otc"));
        // ApiPaths.transferRecordsPath (AssetsRecordActivity): page, rows -> AssetsRecordBean {rows, prevId, nextId}
        router.add("*", "v1/asset/accounts/transfer-records", true, r -> records(state, r));
    }

    private static Object transfer(ExchangeState state, Router.Req r, String fromBiz) throws Router.ApiError, ExchangeState.Refused {
        return state.transfer(r.account.userId, r.require("requestId"), fromBiz, r.require("toBiz"),
                r.require("currencyId"), r.require("amount")).tradeNo;
    }

    private static double usdtPrice(PriceFeed feed, String code) {
        return "USDT".equals(code) ? 1 : feed.price(code.toLowerCase() + "usdt");
    }

    static JsonObject balances(ExchangeState state, PriceFeed feed, ExchangeState.Account a) {
        JsonArray accounts = new JsonArray();
        double total = 0;
        int sort = 0;
        for (String biz : ExchangeState.BIZ_NAMES) {
            JsonArray list = currencies(state, feed, a, biz);
            double accTotal = 0;
            for (int i = 0; i < list.size(); i++) accTotal += list.get(i).getAsJsonObject().get("value").getAsDouble();
            JsonObject bizBean = new JsonObject();
            bizBean.addProperty("name", biz);
            bizBean.addProperty("layout", biz);
            bizBean.addProperty("sort", ++sort);
            bizBean.addProperty("status", 1);
            bizBean.addProperty("transferOnly", false);
            JsonObject acc = new JsonObject();
            acc.add("biz", bizBean);
            acc.addProperty("total", PriceFeed.round(accTotal, 8));
            acc.add("currencies", list);
            accounts.add(acc);
            total += accTotal;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", PriceFeed.round(total, 8));
        o.addProperty("quote", "USDT");
        o.add("accounts", accounts);
        return o;
    }

    /** CurrenciesBean list; with an account each carries its balance in biz. */
    static JsonArray currencies(ExchangeState state, PriceFeed feed, ExchangeState.Account a, String biz) {
        JsonArray out = new JsonArray();
        for (ExchangeState.Currency c : state.currencies) {
            double price = usdtPrice(feed, c.code);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("code", c.code);
            o.addProperty("name", c.code);
            o.addProperty("displayCode", c.code);
            o.addProperty("symbol", c.code);
            o.addProperty("coinLogo", "");
            o.addProperty("bizName", biz);
            o.addProperty("price", price);
            o.addProperty("transferable", true);
            o.addProperty("outerTransferable", false);
            o.addProperty("exchangeable", false);
            o.addProperty("rechargeable", false);
            o.addProperty("receivable", false);
            o.addProperty("withdrawable", false);
            o.add("chains", new JsonArray());
            double value = 0;
            if (a != null) {
                BigDecimal[] b = state.balance(a.userId, biz, c.code);
                BigDecimal sum = b[0].add(b[1]);
                JsonObject bal = new JsonObject();
                bal.addProperty("available", b[0]);
                bal.addProperty("hold", b[1]);
                bal.addProperty("margin", "cfd".equals(biz) ? b[1] : BigDecimal.ZERO);
                bal.addProperty("availableMargin", "cfd".equals(biz) ? b[0] : BigDecimal.ZERO);
                bal.addProperty("profitUnreal", 0);
                bal.addProperty("realizedProfit", 0);
                bal.addProperty("total", sum);
                o.add("balance", bal);
                value = sum.doubleValue() * price;
            }
            o.addProperty("value", PriceFeed.round(value, 8));
            out.add(o);
        }
        return out;
    }

    private static JsonObject records(ExchangeState state, Router.Req r) {
        int page = Math.max(1, r.intParam("page", 1));
        int rows = Math.max(1, r.intParam("rows", 20));
        List<ExchangeState.Transfer> all = state.transfers(r.account.userId);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            ExchangeState.Transfer t = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("tradeNo", t.tradeNo);
            o.addProperty("amount", t.amount);
            o.addProperty("currencyId", t.currency.id);
            o.addProperty("currencyCode", t.currency.code);
            o.addProperty("coinLogo", "");
            o.addProperty("sender", t.fromBiz);
            o.addProperty("recipient", t.toBiz);
            o.addProperty("remark", t.fromBiz + " -> " + t.toBiz);
            o.addProperty("status", 1);
            o.addProperty("transferState", "success");
            o.addProperty("fees", 0);
            o.addProperty("createdDate", t.createdDate);
            o.addProperty("updatedDate", t.createdDate);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rows", list);
        o.addProperty("prevId", page > 1 ? page - 1 : 0);
        o.addProperty("nextId", page * rows < all.size() ? page + 1 : 0);
        return o;
    }
}
