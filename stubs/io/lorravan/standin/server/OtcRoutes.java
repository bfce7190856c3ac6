// Stand-in exchange server for tests and runs (no real exchange can be reached here): OTC buying.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpHandler;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one-step OTC buy of cw_otc/OtcActivity: the config (OTCConfigBean: quantity limits and the
 * pay types of each fiat currency), the average price (OtcAvgPriceBean, or a plain number on the
 * public path), the OTC balance (an AccountsBean), the buy order {advertisementType 1, num,
 * oneKeyTransactionType 1 by sum / 2 by quantity, payWay, payCoinName} answered with the order id,
 * the order detail (OTCOrderDetailBean) with the merchant's payment account, and buy/pay, with
 * which the buyer reports the fiat paid (state 1 to 2). Buying needs a
 * passed KYC on the profile. Prices are fixed per currency.
 * Selling (advertisementType 2, sellPayWayId: the seller's payment method) holds the USDT in the
 * OTC account; the stand-in's merchant pays, then sell/confirm with a security code releases it.
 * buy/newCancel cancels a buy; appeals hold a paid or finished order (appeal/add with the URLs of images sent
 * to payment/upload, which the server then serves under FILES); order/pager pages the orders.
 * Payment methods are toggled (status 2 on, 1 off), updated and deleted. The third-party ("Biya")
 * page: reference prices, its orders (each a merchant page URL) and the OTC account's bills.
 */
final class OtcRoutes {

    private OtcRoutes() {
    }

    static final String[][] PAY_TYPES = {{"1", "Bank card"}, {"2", "WeChat"}, {"3", "Alipay"}};
    static final String[][] VND_PAY_TYPES = {{"29", "Bank card"}, {"30", "MoMo"}, {"31", "ZaloPay"}, {"32", "Viettel Pay"}};

    /** Where uploaded images are served: FILES + name. */
    static final String FILES = "/otc/files/";

    /** An appeal of an order (OtcAppealDetailBean fields). */
    static final class Appeal {
        final String id;
        final long userId;
        final String reason;
        final String imagesUrls;
        final long createdDate = System.currentTimeMillis();
        Appeal(String id, long userId, String reason, String imagesUrls) {
            this.id = id; this.userId = userId; this.reason = reason; this.imagesUrls = imagesUrls;
        }
    }

    static double price(String fiat) {
        return "VND".equalsIgnoreCase(fiat) ? 25000 : 7.2;
    }

    /** Registers the routes; the answer serves the uploaded images (to be mounted at FILES). */
    static HttpHandler register(Router router, final ExchangeState state, final PriceFeed feed, final String restBase) {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        final Map<String, Appeal> appeals = new ConcurrentHashMap<>();
        final Map<Long, List<String>> biyaOrders = new ConcurrentHashMap<>();
        final Map<String, Long> biyaPlaced = new ConcurrentHashMap<>();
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
        router.add("POST", "v1/asset/otc/api/sell/order", true, r -> {
            if (!"2".equals(r.require("advertisementType"))) throw new ExchangeState.Refused("only selling is taken here");
            String fiat = r.require("payCoinName");
            BigDecimal num;
            try { num = new BigDecimal(r.require("num")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
            int payWayId = (int) Double.parseDouble(r.require("sellPayWayId"));
            ExchangeState.PaymentMethod own = null;
            for (ExchangeState.PaymentMethod m : state.paymentMethods(r.account.userId)) if (m.id == payWayId && m.status == 2) own = m;
            if (own == null) throw new ExchangeState.Refused("choose a payment method of yours that is on");
            return state.sellOtc(r.account.userId, fiat, Integer.parseInt(r.require("oneKeyTransactionType")), num,
                    price(fiat), own.type, payWayId).id;
        });
        router.add("PUT", "v1/asset/otc/api/sell/confirm", true, r -> {
            state.confirmOtcSell(r.account.userId, r.require("orderId"), r.require("code"));
            return "ok";
        });
        router.add("POST", "v1/asset/otc/api/buy/newCancel", true, r -> {
            state.cancelOtc(r.account.userId, r.require("orderId"));
            return "ok";
        });
        router.add("GET", "v1/asset/otc/api/order/pager", true, r -> {
            List<ExchangeState.OtcOrder> all = state.otcOrders(r.account.userId);
            JsonArray list = new JsonArray();
            for (ExchangeState.OtcOrder o : page(all, r)) list.add(order(state, o));
            return pageResult(r, all.size(), list);
        });
        router.add("POST", "v1/asset/otc/payment/upload", true, r -> {
            byte[] image = part(r, "qrcode");
            if (image == null || image.length == 0) throw new ExchangeState.Refused("no image sent");
            String name = state.newToken() + ".jpg";
            files.put(name, image);
            return restBase + FILES + name;
        });
        router.add("POST", "v1/asset/appeal/add", true, r -> {
            String orderId = r.require("orderId");
            state.appealOtc(r.account.userId, orderId, true);
            String images = r.param("imagesUrls") == null ? "" : r.param("imagesUrls");
            for (String url : images.split(",")) {
                if (!url.isEmpty() && !files.containsKey(url.substring(url.lastIndexOf('/') + 1))) throw new ExchangeState.Refused("unknown image " + url);
            }
            Appeal a = new Appeal(state.newToken(), r.account.userId, r.require("appealReason"), images);
            appeals.put(orderId, a);
            return a.id;
        });
        router.add("GET", "v1/asset/appeal/detail", true, r -> {
            Appeal a = appeals.get(r.require("orderId"));
            if (a == null || a.userId != r.account.userId) throw new ExchangeState.Refused("no appeal for this order");
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("currentAppealUser", r.account.nickname);
            o.addProperty("createdDate", a.createdDate);
            o.addProperty("appealReason", a.reason);
            o.addProperty("imagesUrls", a.imagesUrls);
            return o;
        });
        router.add("POST", "v1/asset/appeal/cancellation", true, r -> {
            String orderId = r.require("orderId");
            Appeal a = appeals.get(orderId);
            if (a == null || a.userId != r.account.userId) throw new ExchangeState.Refused("no appeal for this order");
            state.appealOtc(r.account.userId, orderId, false);
            appeals.remove(orderId);
            return "ok";
        });
        router.add("POST", "v1/asset/otc/payment/update/status", true, r -> {
            int status = Integer.parseInt(r.require("status"));
            if (status != 1 && status != 2) throw new ExchangeState.Refused("invalid status");
            paymentMethod(state, r).status = status;
            return null;
        });
        router.add("POST", "v1/asset/otc/payment/update", true, r -> {
            ExchangeState.PaymentMethod m = paymentMethod(state, r);
            if (!state.checkAnyFactor(r.account, r.require("code"))) throw new ExchangeState.Refused("verification code is wrong");
            m.account = r.param("account");
            m.bankName = r.param("bankName");
            m.bankAdress = r.param("bankAdress");
            m.realName = r.param("realName");
            if (r.param("qrcode") != null) m.qrcode = r.param("qrcode");
            return null;
        });
        router.add("POST", "v1/asset/otc/payment/delete", true, r -> {
            state.deletePaymentMethod(r.account.userId, paymentMethod(state, r).id);
            return null;
        });
        // The third-party OTC page: reference prices per side, and orders that the merchant
        // finishes on its page (outside the app) otcMerchantMillis after they are placed.
        router.add("GET", "v1/asset/biya/otc/getReferPrice", true, r -> {
            String side = r.require("side");
            return String.valueOf("sell".equals(side) ? price("CNY") * 0.99 : price("CNY"));
        });
        router.add("GET", "v1/asset/biya/otc/unfinished/order", true, r -> {
            List<String> open = biyaOrders.get(r.account.userId);
            if (open != null) open.removeIf(url -> System.currentTimeMillis() - biyaPlaced.get(url) >= state.otcMerchantMillis);
            if (open == null || open.isEmpty()) return null;
            JsonObject o = new JsonObject();
            o.addProperty("url", open.get(open.size() - 1));
            return o;
        });
        router.add("POST", "v1/asset/biya/otc/trade", true, r -> {
            String side = r.require("side");
            double amount;
            try { amount = Double.parseDouble(r.require("amount")); } catch (NumberFormatException e) { throw new ExchangeState.Refused("invalid amount"); }
            if (amount <= 0 || !Arrays.asList("buy", "sell").contains(side)) throw new ExchangeState.Refused("invalid order");
            if ("sell".equals(side)) {
                double usdt = "amount".equals(r.param("amountType")) ? amount / (price("CNY") * 0.99) : amount;
                if (state.balance(r.account.userId, "otc", "USDT")[0].doubleValue() < usdt) throw new ExchangeState.Refused("insufficient balance");
            }
            String url = restBase + "/h5/biya/" + side + "/" + state.newToken() + "?amountType=" + r.param("amountType") + "&amount=" + amount
                    + "&coin=" + r.param("coin") + "&currency=" + r.param("currency");
            biyaPlaced.put(url, System.currentTimeMillis());
            biyaOrders.computeIfAbsent(r.account.userId, k -> new ArrayList<>()).add(url);
            JsonObject o = new JsonObject();
            o.addProperty("url", url);
            return o;
        });
        router.add("GET", "v1/asset/biya/otc/getBills", true, r -> {
            List<JsonObject> all = bills(state, r.account.userId);
            JsonArray list = new JsonArray();
            for (JsonObject b : page(all, r)) list.add(b);
            return pageResult(r, all.size(), list);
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
            if ("1".equals(r.param("status"))) m.status = 1;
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
                if ("true".equals(r.param("isFilter")) && m.status != 2) continue;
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
            return order(state, o);
        });
        return ex -> {
            byte[] image = files.get(ex.getRequestURI().getPath().substring(FILES.length()));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                if (image != null) os.write(image);
            }
        };
    }

    /** OTCOrderDetailBean: for a buy the merchant's payment account, for a sell the seller's own. */
    private static JsonObject order(ExchangeState state, ExchangeState.OtcOrder o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("orderType", o.side);
        d.addProperty("orderState", o.state);
        d.addProperty("adverPrice", o.price);
        d.addProperty("number", o.number);
        d.addProperty("totalPrice", o.total);
        d.addProperty("payCoinName", o.fiat);
        d.addProperty("payType", String.valueOf(o.payWay));
        d.addProperty("appName", "Stand-in merchant");
        d.addProperty("createdDate", o.createdDate);
        d.addProperty("confirmTime", o.confirmTime);
        d.addProperty("updatedDate", Math.max(o.createdDate, Math.max(o.confirmTime, o.doneTime)));
        d.addProperty("lastTime", Math.max(0, o.createdDate + 15 * 60000 - System.currentTimeMillis()));
        d.addProperty("userId", o.userId);
        JsonObject pay = new JsonObject();
        pay.addProperty("type", o.payWay);
        pay.addProperty("realName", "Stand-in merchant");
        pay.addProperty("account", "6222000000000000");
        pay.addProperty("bankName", "Stand-in bank");
        for (ExchangeState.PaymentMethod m : "sell".equals(o.side) ? state.paymentMethods(o.userId) : new ArrayList<ExchangeState.PaymentMethod>()) {
            if (m.id != o.payWayId) continue;
            pay.addProperty("id", String.valueOf(m.id));
            pay.addProperty("realName", m.realName);
            pay.addProperty("account", m.account);
            pay.addProperty("bankName", m.bankName);
            pay.addProperty("qrcode", m.qrcode);
        }
        d.add("paymentMap", pay);
        return d;
    }

    private static ExchangeState.PaymentMethod paymentMethod(ExchangeState state, Router.Req r) throws Router.ApiError, ExchangeState.Refused {
        String id = r.require("id");
        for (ExchangeState.PaymentMethod m : state.paymentMethods(r.account.userId)) if (String.valueOf(m.id).equals(id)) return m;
        throw new ExchangeState.Refused("payment method not found");
    }

    /** One page (page from 1; pageSize or rows) of a list. */
    private static <T> List<T> page(List<T> all, Router.Req r) {
        int size = Math.max(1, r.intParam("pageSize", r.intParam("rows", 10)));
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** PageResult {currentPage, pageSize, total, rows}. */
    private static JsonObject pageResult(Router.Req r, int total, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", r.intParam("page", 1));
        o.addProperty("pageSize", r.intParam("pageSize", r.intParam("rows", 10)));
        o.addProperty("total", total);
        o.add("rows", data);
        return o;
    }

    /**
     * The OTC account's USDT changes (OTCBillBean), newest first: transfers in (type 3) and out
     * (4), released buys (1) and sells (2, whose USDT is frozen until confirmed: orderState "2",
     * then "1"), with the balance and frozen amount before and after each.
     */
    static List<JsonObject> bills(ExchangeState state, long userId) {
        List<Object[]> events = new ArrayList<>();
        for (ExchangeState.Transfer t : state.transfers(userId)) {
            if (!t.currency.code.equals("USDT") || !(t.toBiz.equals("otc") || t.fromBiz.equals("otc"))) continue;
            boolean in = t.toBiz.equals("otc");
            events.add(new Object[]{t.createdDate, in ? "3" : "4", in ? t.amount : t.amount.negate(), BigDecimal.ZERO, "1", t.fromBiz + " -> " + t.toBiz});
        }
        for (ExchangeState.OtcOrder o : state.otcOrders(userId)) {
            if ("buy".equals(o.side) && o.state == 4) {
                events.add(new Object[]{o.doneTime, "1", o.number, BigDecimal.ZERO, "1", "OTC order " + o.id});
            } else if ("sell".equals(o.side)) {
                events.add(new Object[]{o.createdDate, "2", o.number.negate(), o.number, o.state == 4 ? "1" : "2", "OTC order " + o.id});
                if (o.state == 4) events.add(new Object[]{o.doneTime, null, BigDecimal.ZERO, o.number.negate(), null, null});
            }
        }
        events.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        List<JsonObject> out = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        for (Object[] e : events) {
            BigDecimal preBalance = balance, preFrozen = frozen;
            balance = balance.add((BigDecimal) e[2]);
            frozen = frozen.add((BigDecimal) e[3]);
            if (e[1] == null) continue;
            JsonObject b = new JsonObject();
            b.addProperty("coinName", "USDT");
            b.addProperty("createdDate", (Long) e[0]);
            b.addProperty("type", (String) e[1]);
            b.addProperty("number", ((BigDecimal) e[2]).toPlainString());
            b.addProperty("orderState", (String) e[4]);
            b.addProperty("note", (String) e[5]);
            b.addProperty("preBalance", preBalance.toPlainString());
            b.addProperty("preFreeze", preFrozen.toPlainString());
            b.addProperty("preTotal", preBalance.add(preFrozen).toPlainString());
            b.addProperty("afterBalance", balance.toPlainString());
            b.addProperty("afterFreeze", frozen.toPlainString());
            b.addProperty("afterTotal", balance.add(frozen).toPlainString());
            out.add(0, b);
        }
        return out;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    private static byte[] part(Router.Req r, String name) {
        if (r.contentType == null || !r.contentType.contains("boundary=")) return null;
        byte[] boundary = ("--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String p : body.split(java.util.regex.Pattern.quote(sep))) {
            int head = p.indexOf("\r\n\r\n");
            if (head < 0 || !p.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String content = p.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static JsonObject config() {
        JsonObject o = new JsonObject();
        o.addProperty("minQuantity", 10);
        o.addProperty("maxQuantity", 50000);
        JsonObject payTypes = new JsonObject();
        for (String fiat : new String[]{"CNY", "VND"}) {
            JsonArray list = new JsonArray();
            for (String[] t : "VND".equals(fiat) ? VND_PAY_TYPES : PAY_TYPES) {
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
