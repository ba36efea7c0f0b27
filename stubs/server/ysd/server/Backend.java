/*
 * Answers the app's HTTP API from one local process. Requests are parsed by hand and matched to a
 * handler in routes. Each handler runs under the State lock, one request at a time, so no handler
 * sees another's changes half done.
 */
package ysd.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the lending platform's backend (and the depository bank's pages): a small HTTP/1.1
 * server on 127.0.0.1 with in-memory state (State), answering each endpoint the app calls with
 * JSON shaped as the app's bean. Endpoints live in one table, see Endpoints.
 * HTTP is written here on a plain socket rather than com.sun.net.httpserver, because that server
 * rewrites header names ("Set-cookie") and the app finds its session with the case-sensitive text
 * "Set-Cookie".
 */
public class Backend {
    /** A handler answers a JSON-able object (Map, List, ...) or a Raw response. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: path without leading "/" and trimmed; query, form, JSON and multipart fields merged in p. */
    public static class Req {
        public String method, path, tail;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] file;
        public String fileName;
        public State.User user;

        public String s(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        public double d(String key, double def) {
            try {
                return Double.parseDouble(p.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static class Raw {
        public int status = 200;
        public String type;
        public byte[] body;
        public final List<String> headers = new ArrayList<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public final State state = new State().seed();
    /** Path (or "first/*") -> handler; tests may put one in for an answer the state does not give. */
    public final Map<String, Handler> routes = new LinkedHashMap<>();
    final Set<String> open = new HashSet<>(Arrays.asList("appLogin", "smsService/send", "smsService/sendByModule", "users/register",
            "users/findPwdByMobile", "configs/*", "configs/update/android_update_json", "loanInfo/*",
            "loanInfo/listAppLoanByTypeAndStatus", "loanInfo/appGetLoanDetail", "invests/listInvestAndHidePhone",
            "pictures/list", "pictures/*", "nodes/list", "nodes/*", "bankCodes/*", "bank/*", "upload/*", "apk/*"));
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    /** Requests being answered now, and when the last one ended: tests wait for quiet. */
    public final AtomicInteger active = new AtomicInteger();
    public volatile long lastActive;
    /** The path of every request received, in order: tests check which were (not) sent. */
    public final List<String> paths = java.util.Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private ExecutorService pool;

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        Endpoints.register(b);
        // Listens on the loopback address only, so it can be reached only from this machine, not
        // from other hosts as the platform's server is.
        b.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ysd-server");
            t.setDaemon(true);
            return t;
        });
        b.pool.execute(b::acceptLoop);
        return b;
    }

    public int port() {
        return server.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                sockets.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves requests on one connection until the client closes it (keep-alive). */
    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                Req r = new Req();
                r.method = parts[0];
                String target = parts.length > 1 ? parts[1] : "/";
                while (!(line = readLine(in)).isEmpty()) {
                    int c = line.indexOf(':');
                    if (c > 0) r.headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
                }
                active.incrementAndGet();
                byte[] body = readBody(in, r.headers);
                Raw resp = handle(r, target, body);
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                StringBuilder h = new StringBuilder("HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\n");
                h.append("Content-Type: ").append(resp.type).append("\r\n");
                h.append("Content-Length: ").append(resp.body.length).append("\r\n");
                for (String x : resp.headers) h.append(x).append("\r\n");
                h.append("\r\n");
                head.write(h.toString().getBytes(StandardCharsets.UTF_8));
                head.write(resp.body);
                out.write(head.toByteArray());
                out.flush();
                lastActive = System.currentTimeMillis();
                active.decrementAndGet();
                if ("close".equalsIgnoreCase(r.headers.get("connection"))) break;
            }
        } catch (IOException ignored) {
        } finally {
            sockets.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        new DataInputStream(in).readFully(b);
        return b;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int n;
            while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                b.write(readN(in, n));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) ;
            return b.toByteArray();
        }
        String len = headers.get("content-length");
        return readN(in, len == null ? 0 : Integer.parseInt(len));
    }

    /** Parses the request, finds its handler, checks the session and runs it under the state lock. */
    Raw handle(Req r, String target, byte[] body) {
        try {
            // The app passes "path?query" through Retrofit's @Path, which sends the "?" as %3F.
            if (target.indexOf('?') < 0) target = target.replaceFirst("%3[Ff]", "?");
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q)).trim();
            while (r.path.startsWith("/")) r.path = r.path.substring(1);
            if (q >= 0) parseForm(target.substring(q + 1), r.p);
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            } else if (type.startsWith("application/json") && body.length > 0) {
                flatten("", JsonParser.parseString(new String(body, StandardCharsets.UTF_8)), r.p);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            }
            paths.add(r.path);
            String key = r.path;
            Handler h = routes.get(key);
            if (h == null && r.path.contains("/")) {
                int slash = r.path.indexOf('/');
                key = r.path.substring(0, slash) + "/*";
                r.tail = r.path.substring(slash + 1);
                h = routes.get(key);
            }
            if (h == null) return json(404, Endpoints.fail("NOT_FOUND", "接口不存在"));
            synchronized (state) {
                r.user = sessionUser(r.headers.get("cookie"));
                // Any path outside open needs a SESSION cookie. A token stays valid until the
                // server stops, because no expiry is kept or checked.
                if (r.user == null && !open.contains(key)) return json(403, Endpoints.fail("403", "请先登录"));
                if (r.user != null) Endpoints.settle(state, r.user);
                Object o = h.handle(r);
                return o instanceof Raw ? (Raw) o : json(200, o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, Endpoints.fail("ERROR", String.valueOf(e)));
        }
    }

    private Raw json(int status, Object o) {
        return new Raw(status, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The user of the SESSION cookie (the app may send it with a leading space). */
    private State.User sessionUser(String cookie) {
        if (cookie == null) return null;
        for (String c : cookie.split(";")) {
            c = c.trim();
            if (c.startsWith("SESSION=")) {
                String phone = state.sessions.get(c.substring(8));
                if (phone != null) return state.user(phone);
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            p.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    /** JSON fields become strings; nested objects also give "outer.inner" keys (bankCard.id). */
    private static void flatten(String prefix, JsonElement e, Map<String, String> p) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                p.put(prefix + x.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                if (v.isJsonObject()) flatten(prefix + x.getKey() + ".", v, p);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                r.file = data.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = file;
            } else if (name != null) {
                r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
