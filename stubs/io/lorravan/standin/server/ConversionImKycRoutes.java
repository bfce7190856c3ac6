// Stand-in exchange server for tests and runs (no real exchange can be reached here): quick exchange records, the OTC chat's IM token, the identity SDK's sessions.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * rmex_assets/exchange/ExchangeRecordActivity: getConversionBill?page&rows -> ExchangeRecordBean
 * {rows, prevId, nextId} from the account's quick exchanges. util/IMUtil (ApiPaths.otcImTokenPath):
 * the account's IM id and connect token (IMInfo {accid, token}). kyc/IxrerexKycLauncher (paths of ours, named in README): ixrerex/token opens an
 * identity-SDK session {sdkToken, ixrerexId}; ixrerex/result reports the session finished, which
 * moves the account's KYC to level 2, passed.
 */
final class ConversionImKycRoutes {

    private ConversionImKycRoutes() {
    }

    static void register(Router router, final ExchangeState state) {
        router.add("*", "v1/asset/accounts/getConversionBill", true, r -> {
            int page = Math.max(1, r.intParam("page", 1));
            int rows = Math.max(1, r.intParam("rows", 20));
            List<ExchangeState.Conversion> all = state.conversions(r.account.userId);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
                ExchangeState.Conversion c = all.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("uuid", c.uuid);
                o.addProperty("userId", String.valueOf(c.userId));
                o.addProperty("status", 1);
                o.addProperty("exchangePlatform", "1");
                o.addProperty("price", c.price);
                o.addProperty("sourceCurrencyCode", c.source);
                o.addProperty("sourceCurrencyId", state.currency(c.source).id);
                o.addProperty("sourceChangeNum", c.sourceAmount);
                o.addProperty("exchangeSuccessAmount", c.sourceAmount);
                o.addProperty("targetCurrencyCode", c.target);
                o.addProperty("targetCurrencyId", state.currency(c.target).id);
                o.addProperty("targetChangeNum", c.targetAmount);
                o.addProperty("commission", "0");
                o.addProperty("exchangeFee", "0");
                o.addProperty("createdDate", c.createdDate);
                o.addProperty("updatedDate", c.createdDate);
                list.add(o);
            }
            return Router.page(list, page, rows, all.size());
        });

        final Map<Long, String> imTokens = new ConcurrentHashMap<>();
        router.add("GET", "v1/asset/otc/im/token", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("accid", "im" + r.account.uid);
            o.addProperty("token", imTokens.computeIfAbsent(r.account.userId, id -> state.newToken()));
            return o;
        });

        final Map<String, Long> kycSessions = new ConcurrentHashMap<>();
        router.add("*", "v1/users/kyc/ixrerex/token", true, r -> {
            String id = "IX" + state.newToken().substring(0, 12);
            kycSessions.put(id, r.account.userId);
            JsonObject o = new JsonObject();
            o.addProperty("sdkToken", state.newToken());
            o.addProperty("ixrerexId", id);
            return o;
        });
        router.add("*", "v1/users/kyc/ixrerex/result", true, r -> {
            Long owner = kycSessions.remove(r.require("ixrerexId"));
            if (owner == null || owner != r.account.userId) throw new ExchangeState.Refused("unknown verification session");
            r.account.kycLevel = 2;
            r.account.kycStatus = "pass";
            return "ok";
        });
    }
}
