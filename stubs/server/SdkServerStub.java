// Stand-in for the SDK's server, a sign-in and billing service that can't be reached from here.
// It answers the seven paths that Api calls from what it is sent, keeps its users and tokens in
// memory, and answers every Google purchase verification as unpaid. Not part of the SDK's jar.
// Run: java stubs/server/SdkServerStub.java [port]   (port 8080 when none is given)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServerStub {
    private static final long ACCESS_LIFE = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_LIFE = 30 * 24 * 60 * 60 * 1000L;
    private static final Pattern JSON_MEMBER =
            Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    private static class Account {
        String id;
        String grantType;
        String accessToken;
        String refreshToken;
        long refreshExpiresAt;
    }

    // the default executor runs one exchange at a time, so plain maps do
    private final Map<String, String> idsBySignIn = new HashMap<>();
    private final Map<String, Account> byAccessToken = new HashMap<>();
    private final Map<String, Account> byRefreshToken = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new SdkServerStub()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SDK server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = body.trim().startsWith("{") ? parseJson(body) : parseForm(body);
        Account caller = byAccessToken.get(exchange.getRequestHeaders().getFirst("accessToken"));
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/sdk/open/oauth/login.json":
                answer = login(params);
                break;
            case "/api/sdk/open/account/bind.json":
                answer = caller == null ? answer(1003, "invalid access token", null) : bind(caller, params);
                break;
            case "/api/authz/user/set/pwd.json":
                answer = caller == null ? answer(1003, "invalid access token", null) : setPassword(caller, params);
                break;
            case "/api/sdk/open/agreement/entry.json":
                answer = agreement(params.get("project_id"));
                break;
            case "/api/trade/google/order/verify.json":
                Map<String, String> order = parseJson(params.getOrDefault("json", ""));
                answer = unpaid(order.get("orderId"), order.get("productId"), order.get("purchaseToken"));
                break;
            case "/api/sdk/open/transaction/verification/google":
                answer = unpaid(params.get("orderId"), params.get("productId"), params.get("token"));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(Map<String, String> params) {
        String grantType = params.get("grant_type");
        String inputToken = params.get("input_token");
        if (isEmpty(grantType) || isEmpty(inputToken)) {
            return answer(1001, "grant_type and input_token are required", null);
        }
        if ("refresh_token".equals(grantType)) {
            Account account = byRefreshToken.remove(inputToken);
            if (account == null || account.refreshExpiresAt < System.currentTimeMillis()) {
                return answer(1002, "invalid refresh token", null);
            }
            byAccessToken.remove(account.accessToken);
            return issue(account.id, account.grantType);
        }
        String id = idsBySignIn.computeIfAbsent(grantType + ":" + inputToken, k -> String.valueOf(10001 + idsBySignIn.size()));
        return issue(id, grantType);
    }

    private String bind(Account caller, Map<String, String> params) {
        String type = params.get("type");
        String inputToken = params.get("input_token");
        if (isEmpty(type) || isEmpty(inputToken)) {
            return answer(1001, "type and input_token are required", null);
        }
        idsBySignIn.put(type + ":" + inputToken, caller.id);
        byAccessToken.remove(caller.accessToken);
        byRefreshToken.remove(caller.refreshToken);
        return issue(caller.id, type);
    }

    private String setPassword(Account caller, Map<String, String> params) {
        if (isEmpty(params.get("pwd"))) {
            return answer(1001, "pwd is required", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", caller.id);
        result.put("account", "yy_" + caller.id);
        return answer(0, "ok", result);
    }

    private String agreement(String projectId) {
        if (isEmpty(projectId)) {
            return answer(1001, "project_id is required", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("project_id", projectId);
        result.put("content", "Terms of service of project " + projectId);
        return answer(0, "ok", result);
    }

    private String unpaid(String orderId, String productId, String purchaseToken) {
        if (isEmpty(orderId) || isEmpty(purchaseToken)) {
            return answer(1001, "orderId and purchase token are required", null);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderId", orderId);
        result.put("productId", productId);
        result.put("paid", false);
        return answer(2001, "purchase is not paid", result);
    }

    private String issue(String id, String grantType) {
        long now = System.currentTimeMillis();
        Account account = new Account();
        account.id = id;
        account.grantType = grantType;
        account.accessToken = UUID.randomUUID().toString();
        account.refreshToken = UUID.randomUUID().toString();
        account.refreshExpiresAt = now + REFRESH_LIFE;
        byAccessToken.put(account.accessToken, account);
        byRefreshToken.put(account.refreshToken, account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("account", "yy_" + id);
        user.put("grant_type", grantType);
        user.put("state", 1);
        user.put("access_token", account.accessToken);
        user.put("refresh_token", account.refreshToken);
        user.put("expires_at", now + ACCESS_LIFE);
        user.put("refresh_expires_at", account.refreshExpiresAt);
        return answer(0, "ok", user);
    }

    private static String answer(int code, String message, Map<String, Object> result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("result", result);
        return toJson(answer);
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(toJson(member.getKey())).append(':').append(toJson(member.getValue()));
            }
            return json.append('}').toString();
        }
        if (value instanceof String) {
            StringBuilder json = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                json.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return json.append('"').toString();
        }
        return String.valueOf(value);
    }

    /** Reads the members of a flat JSON object; values that are not strings are kept as written. */
    private static Map<String, String> parseJson(String json) {
        Map<String, String> members = new HashMap<>();
        Matcher matcher = JSON_MEMBER.matcher(json);
        while (matcher.find()) {
            members.put(unescape(matcher.group(1)), matcher.group(2) != null ? unescape(matcher.group(2)) : matcher.group(3));
        }
        return members;
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            c = text.charAt(++i);
            switch (c) {
                case 'u': out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
