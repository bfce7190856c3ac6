// Stand-in exchange server for tests and runs (no real exchange can be reached here): OTC buying.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The one-step OTC buy of cw_otc/OtcActivity: the config (OTCConfigBean: quantity limits and the
 * pay types of each fiat currency), the average price (OtcAvgPriceBean, or a plain number on the
 * public path), the OTC balance (an AccountsBean), the buy order {advertisementType 1, num,
 * oneKeyTransactionType 1 by sum / 2 by quantity, payWay, payCoinName} answered with the order id,
 * the order detail (OTCOrderDetailBean) with the merchant's payment account, and buy/pay, with
 * which the buyer reports the fiat paid (state 1 to 2). Buying needs a
 * passed KYC on the profile. Prices are fixed per currency.
 */
final class OtcRoutes {

    private OtcRoutes() {
    }

    static final String[][] PAY_TYPES = {{"1", "Bank card"}, {"2", "Alipay"}, {"3", "WeChat"}};

    static double price(String fiat) {
        return "VND".equalsIgnoreCase(fiat) ? 25000 : 7.2;
    }

    static void register(Router router, final ExchangeState state, final PriceFeed feed) {
        router.add("GET", "v1/asset/otc/api/common/config", true, r -> config());
        router.add("GET", "v1/asset/public/otc/config", false, r -> config());
        router.add("GET", "v1/asset/otc/api/common/avgPrice", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("confirmed", true);
            o.addProperty("price", price(r.require("payCoinName")));
            return o;
        });
        router.add("GET", "v1/asset/public/otc/avgPrice", false, r -> price(r.require("payCoinName")));
        router.add("GET", "v1/asset/accounts/otc/balance", true, r -> {
            JsonArray accounts = AssetRoutes.balances(state, feed, r.account).getAsJsonArray("accounts");
            for (int i = 0; i < accounts.size(); i++) {
                JsonObject acc = accounts.get(i).getAsJsonObject();
                if ("otc".equals(acc.getAsJsonObject("biz").get("name").getAsString())) return acc;
            }
            return null;
        });
        router.add("POST", "v1/asset/otc/api/buy/order", true, r -> {
            if (!"1".equals(r.require("advertisementType"))) throw new ExchangeState.Refused("only buying is taken here");
            String fiat = r.require("payCoinName");
            BigDecimal num;
            try { num = new BigDecimal(r.require("num")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
            return state.buyOtc(r.account.userId, fiat, Integer.parseInt(r.require("oneKeyTransactionType")), num,
                    price(fiat), (int) Double.parseDouble(r.require("payWay"))).id;
        });
        // Payment methods (presenter/PayMethodPresenter, OtcPayAccountListFragment): add takes the
        // method's fields with the security code; page lists them, isFilter keeping those turned on.
        router.add("POST", "v1/asset/otc/payment/add", true, r -> {
            ExchangeState.PaymentMethod m = state.addPaymentMethod(r.account.userId, Integer.parseInt(r.require("type")), r.require("code"));
            m.account = r.param("account");
            m.bankName = r.param("bankName");
            m.bankAdress = r.param("bankAdress");
            m.realName = r.param("realName");
            m.qrcode = r.param("qrcode");
            return null;
        });
        router.add("POST", "v1/asset/otc/payment/page", true, r -> {
            JsonArray list = new JsonArray();
            for (ExchangeState.PaymentMethod m : state.paymentMethods(r.account.userId)) {
                if ("true".equals(r.param("isFilter")) && m.status != 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("type", m.type);
                o.addProperty("status", m.status);
                o.addProperty("account", m.account);
                o.addProperty("bankName", m.bankName);
                o.addProperty("bankAdress", m.bankAdress);
                o.addProperty("realName", m.realName);
                o.addProperty("qrcode", m.qrcode);
                list.add(o);
            }
            return list;
        });
        router.add("GET", "v1/asset/otc/api/buy/pay/{orderId}", true, r -> {
            state.markOtcPaid(r.account.userId, r.pathVars.get("orderId"));
            return "ok";
        });
        router.add("GET", "v1/asset/otc/api/order/detail/{orderId}", true, r -> {
            ExchangeState.OtcOrder o = state.otcOrder(r.account.userId, r.pathVars.get("orderId"));
            if (o == null) throw new ExchangeState.Refused("order not found");
            JsonObject d = new JsonObject();
            d.addProperty("id", o.id);
            d.addProperty("orderType", "1");
            d.addProperty("orderState", o.state);
            d.addProperty("adverPrice", o.price);
            d.addProperty("number", o.number);
            d.addProperty("totalPrice", o.total);
            d.addProperty("payCoinName", o.fiat);
            d.addProperty("payType", String.valueOf(o.payWay));
            d.addProperty("appName", "Stand-in merchant");
            d.addProperty("createdDate", o.createdDate);
            d.addProperty("lastTime", Math.max(0, o.createdDate + 15 * 60000 - System.currentTimeMillis()));
            d.addProperty("userId", o.userId);
            JsonObject pay = new JsonObject();
            pay.addProperty("type", o.payWay);
            pay.addProperty("realName", "Stand-in merchant");
            pay.addProperty("account", "6222000000000000");
            pay.addProperty("bankName", "Stand-in bank");
            d.add("paymentMap", pay);
            return d;
        });
    }

    private static JsonObject config() {
        JsonObject o = new JsonObject();
        o.addProperty("minQuantity", 10);
        o.addProperty("maxQuantity", 50000);
        JsonObject payTypes = new JsonObject();
        for (String fiat : new String[]{"CNY", "VND"}) {
            JsonArray list = new JsonArray();
            for (String[] t : PAY_TYPES) {
                JsonObject type = new JsonObject();
                type.addProperty("type", Integer.parseInt(t[0]));
                type.addProperty("name", t[1]);
                list.add(type);
            }
            payTypes.add(fiat, list);
        }
        o.add("payTypes", payTypes);
        return o;
    }
}
