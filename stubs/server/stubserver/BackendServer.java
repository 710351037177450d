// Stand-in for the app's backend server (and the WeChat OAuth and Qiniu upload hosts it calls).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working backend in memory. Every path answers HTTP 200 with
 * {"errCode":int,"errMsg":String,"data":...}; the app's POSTs send form fields (or multipart) and
 * its Retrofit calls send GET query parameters, both are read the same way. A trailing or doubled
 * "/" in a path is ignored.
 */
public class BackendServer {

    /** A handler answers with a reply object (see ok/Raw) or throws ApiError. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    interface UserHandler {
        Object handle(Req r, Store.User u) throws Exception;
    }

    /** An answer with an errCode other than 0; data is sent too when given. */
    static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A reply that is not the envelope (outside hosts, files). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(int status, Object o) {
            return new Raw(status, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its fields (query and form), file parts, and what follows a "/*" route. */
    static class Req {
        String method, path, rest = "", base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            String v = s(k);
            if (v.isEmpty()) throw fail(1, "缺少参数 " + k);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** An absolute URL on this server for a path of it; full URLs are kept. */
        String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }

    /** Every seeded picture (/img/...): one light-blue pixel. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOoX3EDAAOpAgBo/A7JAAAAAElFTkSuQmCC");

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        AccountApi.register(s);
        ServiceApi.register(s);
        VideoApi.register(s);
        SettingsApi.register(s);
        FriendApi.register(s);
        s.outside();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::exchange);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server root without a trailing "/", e.g. http://127.0.0.1:8686 */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("backend at " + s.baseUrl());
    }

    // ---- routing ----

    /** Registers a path; a path ending in "/*" takes everything below it (Req.rest). */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a path that needs a live session (form or query field "session"). */
    void user(String path, UserHandler h) {
        on(path, r -> h.handle(r, auth(r)));
    }

    Store.User auth(Req r) {
        String session = r.s("session");
        if (session.isEmpty()) throw fail(11, "请先登录");
        String ended = store.endedSessions.get(session);
        if (ended != null) throw fail(11, ended);
        Store.User u = store.userOfSession(session);
        if (u == null) throw fail(11, "登录已失效，请重新登录");
        return u;
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg, null);
    }

    static JSONObject ok(Object data) {
        return envelope(0, "", data == null ? new JSONObject() : data);
    }

    static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errCode", code);
        o.put("errMsg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    /** A JSON object from key, value pairs, in that order. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object reply;
        try {
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host == null ? baseUrl() : "http://" + host;
            String uri = ex.getRequestURI().toString();      // as sent: "//user/x" has no authority
            r.path = uri.split("\\?")[0].replaceAll("/+", "/");
            if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
            r.path = URLDecoder.decode(r.path, "UTF-8");
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) in.write(buf, 0, n);
            byte[] body = in.toByteArray();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            System.out.println("[backend] " + r.method + " " + r.path + " " + r.p.keySet() + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
            Handler h = routes.get(r.path);
            for (String prefix = r.path; h == null && prefix.lastIndexOf('/') > 0; ) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                h = routes.get(prefix + "/*");
                r.rest = r.path.substring(prefix.length() + 1);
            }
            if (h == null) throw fail(1, "没有这个接口: " + r.path);
            synchronized (store) {
                reply = h.handle(r);
            }
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), e.data);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(1, "服务器错误: " + e, null);
        }
        Raw raw = reply instanceof Raw ? (Raw) reply : Raw.json(200, reply);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;                       // after "--boundary\r\n"
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);   // minus "\r\n"
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                r.files.put(name, value);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- outside hosts and files ----

    private void outside() {
        // WeChat OAuth (api.weixin.qq.com/sns/...): a code from Store.issueWxCode -> token -> user info
        on("/wx/sns/oauth2/access_token", r -> {
            // Only "code" is read here, so a request missing appid, secret or grant_type still
            // gets a token, unlike WeChat's access_token endpoint, which requires all three.
            Store.WxUser w = store.wxCodes.remove(r.s("code"));
            if (w == null) return Raw.json(200, obj("errcode", 40029, "errmsg", "invalid code"));
            String token = "wxat" + UUID.randomUUID().toString().replace("-", "");
            store.wxTokens.put(token, w);
            return Raw.json(200, obj("access_token", token, "expires_in", 7200, "refresh_token", "r" + token,
                    "openid", w.openid, "scope", "snsapi_userinfo"));
        });
        on("/wx/sns/userinfo", r -> {
            Store.WxUser w = store.wxTokens.get(r.s("access_token"));
            if (w == null || !w.openid.equals(r.s("openid")))
                return Raw.json(200, obj("errcode", 40001, "errmsg", "invalid credential"));
            // WeChat's userinfo reply also carries province, city, country and privilege (and
            // unionid where the app is bound); this stub gives only these five fields.
            return Raw.json(200, obj("openid", w.openid, "nickname", w.nickname, "sex", 0, "headimgurl", w.headimgurl));
        });
        // NetEase IM server API: create an IM account (accid, token); the IM stand-in signs it in
        on("/nimserver/user/create.action", r -> {
            // No AppKey, Nonce, CurTime or CheckSum header is checked here, while NetEase's server
            // API rejects a request without a valid CheckSum. The token is also stored exactly as
            // sent, even when empty, whereas the real API generates one when none is given.
            if (r.s("accid").isEmpty()) return Raw.json(200, obj("code", 414, "desc", "accid is empty"));
            if (store.nimAccounts.putIfAbsent(r.s("accid"), r.s("token")) != null)
                return Raw.json(200, obj("code", 414, "desc", "already register"));
            return Raw.json(200, obj("code", 200, "info", obj("accid", r.s("accid"), "token", r.s("token"))));
        });
        // Qiniu form upload: multipart "file", "token", "key" POSTed to the up host's root
        on("/", r -> {
            if (!qiniuTokenOk(r.s("token"))) return Raw.json(401, obj("error", "bad token"));
            byte[] data = r.files.get("file");
            if (data == null) return Raw.json(400, obj("error", "file not specified"));
            String hash = etag(data);
            String key = r.s("key").isEmpty() ? hash : r.s("key");
            store.files.put(key, data);
            return Raw.json(200, obj("key", key, "hash", hash));
        });
        on("/files/*", r -> {
            byte[] b = store.files.get(r.rest);
            if (b == null) return new Raw(404, "text/plain", new byte[0]);
            return new Raw(200, r.rest.endsWith(".png") ? "image/png" : r.rest.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", b);
        });
        on("/img/*", r -> new Raw(200, "image/png", PNG));
        on("/download/dh.apk", r -> new Raw(200, "application/vnd.android.package-archive", store.releaseApk));
        on("/page/*", r -> {
            String title = store.pages.get(r.rest.replace(".html", ""));
            if (title == null) return new Raw(404, "text/plain", new byte[0]);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + title + "（示例文本）</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** An upload token in Qiniu's form: accessKey:sign:urlsafe-base64(policy). */
    String qiniuToken() {
        String policy = JSON.toJSONString(obj("scope", "voh", "deadline", System.currentTimeMillis() / 1000 + 3600));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return "stubak:" + sign(encoded) + ":" + encoded;
    }

    private boolean qiniuTokenOk(String token) {
        String[] t = token.split(":");
        if (t.length != 3 || !t[1].equals(sign(t[2]))) return false;
        // The policy's scope is never compared with anything, so any scope passes, unlike Qiniu,
        // which rejects an upload to a bucket other than the one the policy names.
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") > System.currentTimeMillis() / 1000;
    }

    private String sign(String s) {
        // Qiniu signs with HMAC-SHA1 keyed by the secret key. Here the sign is a plain SHA-1 over
        // the secret followed by the string. A token made by a Qiniu SDK therefore fails
        // qiniuTokenOk, and a token made by qiniuToken would fail at Qiniu.
        return Base64.getUrlEncoder().encodeToString(sha1((store.qiniuSecret + s).getBytes(StandardCharsets.UTF_8)));
    }

    private static String etag(byte[] data) {
        // Qiniu's etag is 0x16 followed by the SHA-1 only for data up to 4 MB; larger data gets
        // 0x96 and a SHA-1 taken over the SHA-1s of each 4 MB block. This stub always uses the
        // small-file form.
        byte[] d = sha1(data), e = new byte[21];
        e[0] = 0x16;
        System.arraycopy(d, 0, e, 1, 20);
        return Base64.getUrlEncoder().encodeToString(e);
    }

    private static byte[] sha1(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
