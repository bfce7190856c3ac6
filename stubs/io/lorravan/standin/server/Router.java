// Stand-in exchange server for tests and runs (no real exchange can be reached here): REST routing and the {code, msg, data} envelope.
package io.lorravan.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request with HTTP 200 and the app's envelope (BaseHttpResult: code, msg, data).
 * Success is code "0" (HttpRequestResultStatus.REQ_SUCCESS, compared as a string by
 * BaseHttpResult.isRequsetSuccess); a missing or unknown token gives "800", the code the app's
 * TokeExpireIntercept is registered for (config/NetConfigImpl.getCookies). Routes register per
 * area class (AccountRoutes, AssetRoutes, ...) through add().
 */
final class Router implements HttpHandler {

    static final String OK = "0";
    static final String TOKEN_LOST = "800";
    static final String BAD_REQUEST = "400";
    static final String NOT_FOUND = "404";
    static final String SERVER_ERROR = "500";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Route {
        Object handle(Req r) throws ApiError, ExchangeState.Refused;
    }

    /** A refused request: answered as an error envelope with this code and message. */
    static final class ApiError extends Exception {
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    /** One parsed request; params merge the query string with a JSON or form body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> pathVars = new HashMap<>();
        final String token;
        ExchangeState.Account account;
        /** The raw body and its content type (multipart uploads read them). */
        byte[] body = new byte[0];
        String contentType;

        Req(String method, String path, String token) { this.method = method; this.path = path; this.token = token; }

        String param(String name) { return params.get(name); }

        String require(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(BAD_REQUEST, name + " is required");
            return v.trim();
        }

        int intParam(String name, int def) {
            try { return Integer.parseInt(params.get(name)); } catch (RuntimeException e) { return def; }
        }
    }

    private static final class Entry {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final boolean auth;
        final Route route;
        Entry(String method, Pattern pattern, List<String> names, boolean auth, Route route) {
            this.method = method; this.pattern = pattern; this.names = names; this.auth = auth; this.route = route;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final ExchangeState state;

    Router(ExchangeState state) { this.state = state; }

    /**
     * Registers a route. template is the app's path without query, with or without the leading
     * slash, "{name}" for a path variable; method "*" accepts any method (the app's HttpClient
     * helpers send some calls as GET and some as POST). auth: the session token must be valid.
     */
    void add(String method, String template, boolean auth, Route route) {
        String t = template.startsWith("/") ? template : "/" + template;
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(t);
        StringBuffer re = new StringBuffer();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(t.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(t.substring(last)));
        entries.add(new Entry(method, Pattern.compile(re.toString() + "/?"), names, auth, route));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            reply = dispatch(ex);
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (ExchangeState.Refused e) {
            reply = envelope(BAD_REQUEST, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply = envelope(SERVER_ERROR, "server error: " + e, null);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(HttpExchange ex) throws IOException, ApiError, ExchangeState.Refused {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Req r = new Req(method, path, token(ex));
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.body = parseBody(ex, r.params);
        for (Entry e : entries) {
            Matcher m = e.pattern.matcher(path);
            if (!m.matches() || !("*".equals(e.method) || e.method.equals(method))) continue;
            for (int i = 0; i < e.names.size(); i++) r.pathVars.put(e.names.get(i), decode(m.group(i + 1)));
            if (e.auth) {
                r.account = state.accountForToken(r.token);
                if (r.account == null) throw new ApiError(TOKEN_LOST, "login expired, please log in again");
            }
            return envelope(OK, "success", GSON.toJsonTree(e.route.handle(r)));
        }
        throw new ApiError(NOT_FOUND, "no such endpoint: " + method + " " + path);
    }

    /**
     * The token the app sends: X-Authorization (net/http/header/LorravanHeader.create, used by
     * both the Retrofit and the HttpClient stacks), else the "session" header
     * (common/interceptor/CommonParamsInterceptor), else a "session" query parameter (AccountApi).
     */
    private static String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("X-Authorization");
        if (t == null || t.isEmpty()) t = ex.getRequestHeaders().getFirst("session");
        if ((t == null || t.isEmpty()) && ex.getRequestURI().getRawQuery() != null) {
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            t = q.get("session");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** One page of a list as the app's paged screens read it: {rows, prevId, nextId}, page numbers (0: none). */
    static JsonObject page(JsonArray rows, int page, int size, int total) {
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("prevId", page > 1 ? page - 1 : 0);
        o.addProperty("nextId", page * size < total ? page + 1 : 0);
        return o;
    }

    private static byte[] parseBody(HttpExchange ex, Map<String, String> into) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty() || body.startsWith("--")) return buf.toByteArray();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    into.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignore) {
                // not JSON after all; leave the params from the query
            }
        } else {
            parseForm(body, into);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }
}
