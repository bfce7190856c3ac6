// Stand-in exchange server for tests and runs (no real exchange can be reached here): balances, currencies and transfers.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Paths from io/lorravan/contract/api/ApiPaths.java and AssetApi.java; bodies from
 * presenter/AssetPresenter.java; shapes from common/bean/all/LorravanUserBalances.java and
 * common/bean/AssetsRecordBean.java. Quick exchange (presenter/QuickExchangePresenter,
 * rmex_assets/exchange/ExchangeResultPresenter): USDT to each coin and back, at the feed's price;
 * v1/asset/accounts/exchange converts when sent a requestId and answers the result of an exchangeId.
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
        // AssetApi.getServices (AssetPresenter.fetchServiceIds, refreshData) -> List<TreasureSupportCoinBean>:
        // the service platforms (blindbox, bullbear, worldcup) whose accounts the transfer dialog
        // offers beside the exchange's own; the stand-in runs none of them, so none is listed.
        router.add("GET", "v1/asset/accounts/svc/service", false, r -> new JsonArray());
        // AssetApi.transferOut / transferOutCfd / transferOutOtc: {requestId, toBiz, currencyId, amount}; data String.
        router.add("POST", "v1/asset/transfer/out", true, r -> transfer(state, r, "asset"));
        router.add("POST", "v1/cfd/transfer/out", true, r -> transfer(state, r, "cfd"));
        router.add("POST", "v1/asset/otc/transfer/out", true, r -> transfer(state, r, "otc"));
        // ApiPaths.transferRecordsPath (AssetsRecordActivity): page, rows -> AssetsRecordBean {rows, prevId, nextId}
        router.add("*", "v1/asset/accounts/transfer-records", true, r -> records(state, r));
        // WithdrawalActivity: the quota of a coin (or chain) and the withdrawal itself, with the
        // security check's code and fund password; the amount includes the fee. An internal
        // transfer adds the type of the address (a phone, email or UID) and pays no fee.
        router.add("*", "v1/asset/accounts/{biz}/{code}/withdraw/quota", true, r -> {
            String coin = coinOf(r.pathVars.get("code"));
            JsonObject o = new JsonObject();
            o.addProperty("available", state.balance(r.account.userId, "asset", coin)[0]);
            o.addProperty("hold", state.balance(r.account.userId, "asset", coin)[1]);
            o.addProperty("fees", "USDT".equals(coin) ? 1 : 0.0005);
            o.addProperty("min", minWithdrawal(coin));
            o.addProperty("max", 100000);
            o.addProperty("used", withdrawnToday(state, r.account.userId, coin));
            o.addProperty("unavailable", 0);
            return o;
        });
        router.add("POST", "v1/asset/accounts/{biz}/{code}/withdraw", true, r -> {
            String coin = coinOf(r.pathVars.get("code"));
            BigDecimal amount;
            try { amount = new BigDecimal(r.require("amount")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
            r.require("toAddress");
            return state.withdraw(r.account.userId, r.require("code"), r.require("assetPwd"), coin, amount, BigDecimal.valueOf(minWithdrawal(coin)),
                    new BigDecimal(r.param("fees") == null ? "0" : r.param("fees")), r.require("toAddress"), r.param("type")).tradeNo;
        });
        // The withdrawal address book (rmex_mycenter/address/AddressPresenter): both calls post to
        // one path; with an address it is added (with its remark), without one the coin's
        // addresses are listed (AddressBean); delete removes one.
        router.add("*", "v1/asset/accounts/{biz}/{code}/withdraw/address", true, r -> {
            String coin = coinOf(r.pathVars.get("code"));
            if (r.param("address") != null) return state.addAddress(r.account.userId, coin, r.param("address"), r.param("remark"));
            JsonArray list = new JsonArray();
            for (ExchangeState.Address e : state.addresses(r.account.userId, coin)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                o.addProperty("address", e.address);
                o.addProperty("remark", e.remark);
                list.add(o);
            }
            return list;
        });
        router.add("POST", "v1/asset/accounts/{biz}/withdraw/address/delete/{id}", true, r -> {
            state.deleteAddress(r.account.userId, r.pathVars.get("id"));
            return "ok";
        });
        // WithdrawHistoryFragment: type "2" lists withdrawals, "1" deposits, optionally of one
        // currency and time span; the detail is looked up by trade number.
        router.add("GET", "v1/asset/transfer/depositWithdraw", true, r -> {
            ExchangeState.Currency only = r.param("currencyId") == null ? null : state.currency(r.param("currencyId"));
            long from = r.param("startTime") == null ? 0 : Long.parseLong(r.param("startTime"));
            long to = r.param("endTime") == null ? Long.MAX_VALUE : Long.parseLong(r.param("endTime"));
            JsonArray list = new JsonArray();
            for (ExchangeState.ChainTransfer t : state.chainTransfers(r.account.userId, "2".equals(r.require("type")))) {
                if ((only != null && !only.code.equals(t.coin)) || t.createdDate < from || t.createdDate > to) continue;
                JsonObject o = new JsonObject();
                o.addProperty("tradeNo", t.tradeNo);
                o.addProperty("currencyName", t.coin);
                o.addProperty("amount", t.amount.toPlainString());
                o.addProperty("hpyStatus", 1);
                o.addProperty("hpyStatusDesc", "Completed");
                o.addProperty("createdDate", t.createdDate);
                list.add(o);
            }
            return list;
        });
        router.add("GET", "v1/asset/transfer/depositWithdraw/{tradeNo}", true, r -> {
            ExchangeState.ChainTransfer t = state.chainTransfer(r.account.userId, r.pathVars.get("tradeNo"));
            if (t == null) throw new ExchangeState.Refused("record not found");
            JsonObject o = new JsonObject();
            o.addProperty("tradeNo", t.tradeNo);
            o.addProperty("amount", t.amount.toPlainString());
            o.addProperty("fees", t.fee.toPlainString());
            o.addProperty("hpyStatus", 1);
            o.addProperty("hpyStatusDesc", "Completed");
            o.addProperty("currencyName", t.coin);
            o.addProperty("type", t.withdrawal ? "withdraw" : "deposit");
            o.addProperty("recipient", t.address);
            o.addProperty("txId", t.txId);
            o.addProperty("addressName", t.addressName);
            o.addProperty("updatedDate", t.createdDate);
            return o;
        });
        // RechargeActivity: the deposit address of a coin, or of one of its chains (USDT has two).
        router.add("*", "v1/asset/accounts/{biz}/{code}/deposit/address", true, r -> {
            String code = r.pathVars.get("code").toLowerCase();
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("address", depositAddress(r.account, code));
            o.addProperty("memo", "");
            o.addProperty("minDepositAmount", code.startsWith("usdt") ? 1 : 0.0001);
            o.addProperty("depositConfirmations", 12);
            o.addProperty("updateConfirmations", 12);
            return o;
        });
        // Map of source -> target -> ExchangeCurrency {source_min_amount, source_max_amount (0: none), source_unit, target_unit}
        router.add("*", "v1/asset/accounts/exchange/currencies", true, r -> exchangePairs(state));
        router.add("*", "v1/asset/public/exchange/currencies", false, r -> exchangePairs(state));
        router.add("*", "v1/asset/accounts/exchange/balances", true, r -> {
            ExchangeState.Currency c = state.currency(r.require("currency"));
            if (c == null) throw new ExchangeState.Refused("unknown currency");
            return state.balance(r.account.userId, "asset", c.code)[0].doubleValue();
        });
        router.add("*", "v1/asset/accounts/exchange/rate", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("rate", exchangePrice(feed, r.require("sourceCurrency"), r.require("targetCurrency")));
            o.addProperty("min", minAmount(r.require("sourceCurrency")));
            o.addProperty("max", 0);
            o.addProperty("source_unit", unit(r.require("sourceCurrency")));
            return o;
        });
        router.add("*", "v1/asset/accounts/exchange", true, r -> {
            if (r.param("exchangeId") != null) {
                ExchangeState.Conversion c = state.conversion(r.account.userId, r.param("exchangeId"));
                if (c == null) throw new ExchangeState.Refused("exchange not found");
                JsonObject o = new JsonObject();
                o.addProperty("status", "1");
                o.addProperty("uuid", c.uuid);
                // ExchangeResultActivity reads it as "1 target ≈ price source".
                o.addProperty("price", c.source.equals("USDT") ? c.price : PriceFeed.round(1 / c.price, 10));
                o.addProperty("sourceChangeNum", c.sourceAmount);
                o.addProperty("exchangeSuccessAmount", c.sourceAmount);
                o.addProperty("targetChangeNum", c.targetAmount);
                o.addProperty("sourceCurrencyCode", c.source);
                o.addProperty("targetCurrencyCode", c.target);
                return o;
            }
            String source = r.require("sourceCurrency");
            String target = r.require("targetCurrency");
            if (Double.parseDouble(r.require("amount")) < minAmount(source)) throw new ExchangeState.Refused("amount below the minimum");
            return state.convert(r.account.userId, r.require("requestId"), source, target, r.require("amount"),
                    exchangePrice(feed, source, target), unit(target)).uuid;
        });
    }

    /** The unrealised profit of a user's open contract positions at the feed's prices. */
    static double profitUnreal(ExchangeState state, PriceFeed feed, long userId) {
        double sum = 0;
        for (ExchangeState.Position p : state.positions(userId)) {
            if ("cfd".equals(p.biz)) sum += ("buy".equals(p.side) ? 1 : -1) * (feed.price(p.symbol) - p.openPrice) * p.volume.doubleValue();
        }
        return PriceFeed.round(sum, 8);
    }

    /** What a user has withdrawn of a coin since the start of the day (fees included). */
    private static BigDecimal withdrawnToday(ExchangeState state, long userId, String coin) {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        BigDecimal used = BigDecimal.ZERO;
        for (ExchangeState.ChainTransfer t : state.chainTransfers(userId, true)) {
            if (t.coin.equals(coin) && t.createdDate >= dayStart) used = used.add(t.amount);
        }
        return used;
    }

    private static Object transfer(ExchangeState state, Router.Req r, String fromBiz) throws Router.ApiError, ExchangeState.Refused {
        return state.transfer(r.account.userId, r.require("requestId"), fromBiz, r.require("toBiz"),
                r.require("currencyId"), r.require("amount")).tradeNo;
    }

    private static JsonObject exchangePairs(ExchangeState state) {
        JsonObject pairs = new JsonObject();
        JsonObject fromUsdt = new JsonObject();
        for (ExchangeState.Currency c : state.currencies) {
            if (c.code.equals("USDT")) continue;
            fromUsdt.add(c.code, exchangeCurrency("USDT", c.code));
            JsonObject toUsdt = new JsonObject();
            toUsdt.add("USDT", exchangeCurrency(c.code, "USDT"));
            pairs.add(c.code, toUsdt);
        }
        pairs.add("USDT", fromUsdt);
        return pairs;
    }

    private static JsonObject exchangeCurrency(String source, String target) {
        JsonObject o = new JsonObject();
        o.addProperty("source_min_amount", String.valueOf(minAmount(source)));
        o.addProperty("source_max_amount", "0");
        o.addProperty("source_unit", String.valueOf(unit(source)));
        o.addProperty("target_unit", String.valueOf(unit(target)));
        return o;
    }

    /** Decimals of an amount in this currency: 2 for USDT, 6 for coins. */
    private static int unit(String code) {
        return "USDT".equalsIgnoreCase(code) ? 2 : 6;
    }

    private static double minAmount(String code) {
        return "USDT".equalsIgnoreCase(code) ? 10 : 0.0001;
    }

    /** The USDT price of the pair's coin (NumberUtils.convertAmount divides USDT by it, multiplies a coin). */
    private static double exchangePrice(PriceFeed feed, String source, String target) {
        return usdtPrice(feed, ("USDT".equalsIgnoreCase(source) ? target : source).toUpperCase());
    }

    /** The coin of a coin or chain code ("usdt-trc20" is USDT). */
    static String coinOf(String code) {
        return code.split("-")[0].toUpperCase();
    }

    static double minWithdrawal(String coin) {
        return "USDT".equals(coin) ? 10 : 0.001;
    }

    /** The networks a coin is deposited on (ChainBean: code, standard); none for a single-chain coin. */
    static JsonArray chains(String coin) {
        JsonArray out = new JsonArray();
        if (coin.equals("USDT")) {
            for (String standard : new String[]{"TRC20", "ERC20"}) {
                JsonObject chain = new JsonObject();
                chain.addProperty("code", "usdt-" + standard.toLowerCase());
                chain.addProperty("standard", standard);
                out.add(chain);
            }
        }
        return out;
    }

    /** One address per account and chain, derived from both: TRC20 addresses start with "T", the others "0x". */
    static String depositAddress(ExchangeState.Account a, String chain) {
        try {
            byte[] h = java.security.MessageDigest.getInstance("SHA-256").digest((a.uid + ":" + chain).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : h) hex.append(String.format("%02x", b));
            return chain.endsWith("trc20") ? "T" + hex.substring(0, 33) : "0x" + hex.substring(0, 40);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
            o.addProperty("rechargeable", true);
            o.addProperty("receivable", false);
            o.addProperty("withdrawable", false);
            o.add("chains", chains(c.code));
            double value = 0;
            if (a != null) {
                BigDecimal[] b = state.balance(a.userId, biz, c.code);
                BigDecimal sum = b[0].add(b[1]);
                JsonObject bal = new JsonObject();
                bal.addProperty("available", b[0]);
                bal.addProperty("hold", b[1]);
                bal.addProperty("margin", "cfd".equals(biz) ? b[1] : BigDecimal.ZERO);
                bal.addProperty("availableMargin", "cfd".equals(biz) ? b[0] : BigDecimal.ZERO);
                bal.addProperty("profitUnreal", "cfd".equals(biz) && "USDT".equals(c.code) ? profitUnreal(state, feed, a.userId) : 0);
                bal.addProperty("realizedProfit", 0);
                bal.addProperty("total", sum);
                if ("cfd".equals(biz) && "USDT".equals(c.code)) SimulatedRoutes.balanceFields(state, a.userId, bal);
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
        return Router.page(list, page, rows, all.size());
    }
}
