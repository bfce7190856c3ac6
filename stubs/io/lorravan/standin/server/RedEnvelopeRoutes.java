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
 * the received ones.
 */
final class RedEnvelopeRoutes {

    private RedEnvelopeRoutes() {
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
        // Envelopes are claimed on the share page, outside the app, which the stand-in does not
        // serve: nobody has received one here.
        router.add("GET", "v1/asset/redEnvelop/receivedRecords", true, r -> {
            JsonObject page = new JsonObject();
            page.addProperty("totalNumber", 0);
            page.addProperty("totalAmount", "0");
            page.add("records", new JsonArray());
            return page;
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
                o.addProperty("receivedNumber", 0);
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
