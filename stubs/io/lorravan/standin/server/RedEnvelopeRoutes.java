// Stand-in exchange server for tests and runs (no real exchange can be reached here): red envelopes.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * Sending red envelopes (red_envelope/RedEnvelopeViewModel): preSendCheck checks the fund
 * password and the balance; send, with the code of the security verification, pays the total
 * from the asset USDT and answers SendRedEnvelopeResultBean (reid, username, subject, inviteCode);
 * sendRecords lists the sender's envelopes (RedEnvelopeRecordBean, pages from 1), receivedRecords
 * the received ones; activate pays a received share into the asset account; detail gives an
 * envelope with its claims.
 */
final class RedEnvelopeRoutes {

    private RedEnvelopeRoutes() {
    }

    /** One page (page from 1, pageSize) of a list. */
    private static <T> List<T> page(List<T> all, Router.Req r) {
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static void register(Router router, final ExchangeState state) {
        router.add("POST", "v1/asset/redEnvelop/preSendCheck", true, r -> {
            state.sendRedEnvelope(r.account.userId, r.require("assetPwd"), null, Integer.parseInt(r.require("type")),
                    Integer.parseInt(r.require("number")), r.require("totalAmount"), r.param("subject"));
            return "ok";
        });
        router.add("POST", "v1/asset/redEnvelop/send", true, r -> {
            ExchangeState.RedEnvelope e = state.sendRedEnvelope(r.account.userId, r.require("assetPwd"), r.require("code"),
                    Integer.parseInt(r.require("type")), Integer.parseInt(r.require("number")), r.require("totalAmount"), r.param("subject"));
            JsonObject o = new JsonObject();
            o.addProperty("reid", e.id);
            o.addProperty("username", r.account.nickname);
            o.addProperty("subject", e.subject);
            o.addProperty("inviteCode", r.account.uid);
            return o;
        });
        // Envelopes are claimed on the share page, outside the app (ExchangeState.claimRedEnvelope):
        // the received records list the account's shares, status 1 until activated, 2 after.
        router.add("GET", "v1/asset/redEnvelop/receivedRecords", true, r -> {
            List<ExchangeState.RedEnvelope> all = state.receivedRedEnvelopes(r.account.userId);
            BigDecimal total = BigDecimal.ZERO;
            JsonArray records = new JsonArray();
            for (ExchangeState.RedEnvelope e : all) {
                ExchangeState.Claim c = ExchangeState.claimOf(e, r.account.userId);
                total = total.add(c.amount);
            }
            for (ExchangeState.RedEnvelope e : page(all, r)) {
                ExchangeState.Claim c = ExchangeState.claimOf(e, r.account.userId);
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                o.addProperty("redEnvelopId", e.id);
                o.addProperty("nickName", state.account(e.senderId).nickname);
                o.addProperty("subject", e.subject);
                o.addProperty("type", e.type);
                o.addProperty("status", c.activated ? 2 : 1);
                o.addProperty("statusDesc", c.activated ? "Activated" : "Not activated");
                o.addProperty("amount", c.amount);
                o.addProperty("triggerTime", c.createdDate);
                o.addProperty("createdDate", e.createdDate);
                records.add(o);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalNumber", all.size());
            page.addProperty("totalAmount", total.toPlainString());
            page.add("records", records);
            return page;
        });
        router.add("PUT", "v1/asset/redEnvelop/activate", true, r -> {
            state.activateRedEnvelope(r.account.userId, r.require("redEnvelopId"));
            return r.require("redEnvelopId");
        });
        // RedEnvelopeDetailsBean: the envelope with its claims so far.
        router.add("GET", "v1/asset/redEnvelop/detail", true, r -> {
            ExchangeState.RedEnvelope e = state.redEnvelope(r.require("redEnvelopId"));
            if (e == null) throw new ExchangeState.Refused("red envelope not found");
            ExchangeState.Account sender = state.account(e.senderId);
            BigDecimal claimed = BigDecimal.ZERO, luckiest = BigDecimal.ZERO;
            for (ExchangeState.Claim c : e.claims) {
                claimed = claimed.add(c.amount);
                luckiest = luckiest.max(c.amount);
            }
            JsonArray records = new JsonArray();
            for (ExchangeState.Claim c : e.claims) {
                JsonObject o = new JsonObject();
                o.addProperty("nickName", state.account(c.userId).nickname);
                o.addProperty("triggerTime", c.createdDate);
                o.addProperty("amount", c.amount);
                o.addProperty("isLuckiest", e.type == 2 && e.claims.size() == e.number && c.amount.compareTo(luckiest) == 0 ? 1 : 0);
                records.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("reid", e.id);
            o.addProperty("nickName", sender.nickname);
            o.addProperty("subject", e.subject);
            o.addProperty("invitationCode", sender.uid);
            o.addProperty("createTime", e.createdDate);
            o.addProperty("number", e.claims.size());
            o.addProperty("totalNumber", e.number);
            o.addProperty("amount", claimed);
            o.addProperty("totalAmount", e.total);
            o.add("records", records);
            return o;
        });
        router.add("GET", "v1/asset/redEnvelop/sendRecords", true, r -> {
            List<ExchangeState.RedEnvelope> all = state.sentRedEnvelopes(r.account.userId);
            BigDecimal total = BigDecimal.ZERO;
            for (ExchangeState.RedEnvelope e : all) total = total.add(e.total);
            int size = r.param("pageSize") == null ? 20 : Integer.parseInt(r.param("pageSize"));
            int from = Math.max(0, (r.param("page") == null ? 0 : Integer.parseInt(r.param("page")) - 1) * size);
            JsonArray records = new JsonArray();
            for (ExchangeState.RedEnvelope e : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.id);
                o.addProperty("redEnvelopId", e.id);
                o.addProperty("nickName", r.account.nickname);
                o.addProperty("subject", e.subject);
                o.addProperty("type", e.type);
                o.addProperty("status", e.status);
                o.addProperty("amount", e.total);
                o.addProperty("number", e.number);
                o.addProperty("receivedNumber", e.claims.size());
                o.addProperty("createdDate", e.createdDate);
                records.add(o);
            }
            JsonObject page = new JsonObject();
            page.addProperty("totalNumber", all.size());
            page.addProperty("totalAmount", total.toPlainString());
            page.add("records", records);
            return page;
        });
    }
}
