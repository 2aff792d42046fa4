// Stand-in for the Unsplash API used for local runs and tests: HTTP server, routing and endpoints.
package stub.unsplash;

import static stub.unsplash.Store.o;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class UnsplashStub {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String BAD_TOKEN = "OAuth error: The access token is invalid";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store st;

    private static final class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static final class Out {
        final int status;
        final JsonElement json;
        final byte[] png;
        final Map<String, String> headers = new LinkedHashMap<>();

        Out(int status, JsonElement json, byte[] png) {
            this.status = status;
            this.json = json;
            this.png = png;
        }
    }

    private record Req(String method, List<String> seg, Map<String, String> p, Store.User viewer) {
        String s(int i) {
            return i < seg.size() ? seg.get(i) : "";
        }

        boolean is(String m, int size) {
            return method.equals(m) && seg.size() == size;
        }

        Store.User me() {
            if (viewer == null) throw fail(401, BAD_TOKEN);
            return viewer;
        }
    }

    private UnsplashStub(int port, Reader data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/", data);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "unsplash-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static UnsplashStub start(int port) {
        InputStream in = UnsplashStub.class.getResourceAsStream("/stub-data.json");
        if (in == null) throw new IllegalStateException("stub-data.json not on the classpath");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new UnsplashStub(port, r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static UnsplashStub start(int port, Path data) {
        try (Reader r = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            return new UnsplashStub(port, r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return st.base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = 8080;
        String data = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--data")) data = args[++i];
        }
        UnsplashStub s = data == null ? start(port) : start(port, Path.of(data));
        System.out.println("Unsplash stub listening on " + s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static Fail fail(int status, String msg) {
        JsonArray a = new JsonArray();
        a.add(msg);
        return new Fail(status, o("errors", a));
    }

    private static Out ok(JsonElement json) {
        return new Out(200, json, null);
    }

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = parse(ex);
            synchronized (st) {
                out = route(r, ex);
            }
        } catch (Fail f) {
            out = new Out(f.status, f.body, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Out(500, o("errors", el(String.valueOf(e))), null);
        }
        try (ex) {
            out.headers.forEach(ex.getResponseHeaders()::set);
            byte[] b = out.png != null ? out.png : out.json != null ? GSON.toJson(out.json).getBytes(StandardCharsets.UTF_8) : null;
            if (b != null) ex.getResponseHeaders().set("Content-Type", out.png != null ? "image/png" : "application/json; charset=utf-8");
            boolean empty = b == null || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(out.status, empty ? -1 : b.length);
            if (!empty) try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }

    private static JsonArray el(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e ->
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else form(body, p);
        List<String> seg = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        String method = ex.getRequestMethod().toUpperCase();
        if (method.equals("HEAD")) method = "GET";
        Store.User viewer = null;
        if (!seg.isEmpty() && !seg.get(0).equals("images") && !seg.get(0).equals("oauth")) {
            String a = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).trim();
            if (a.regionMatches(true, 0, "Bearer ", 0, 7)) {
                synchronized (st) {
                    Store.Grant g = st.tokens.get(a.substring(7).trim());
                    if (g == null) throw fail(401, BAD_TOKEN);
                    viewer = g.user();
                }
            } else if (!a.regionMatches(true, 0, "Client-ID ", 0, 10) || a.substring(10).isBlank()) throw fail(401, BAD_TOKEN);
        }
        return new Req(method, seg, p, viewer);
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private Out route(Req r, HttpExchange ex) {
        switch (r.s(0)) {
            case "images": return images(r);
            case "oauth": return oauth(r, ex);
            case "photos": return photos(r);
            case "users": return users(r);
            case "me": return me(r);
            case "collections": return collections(r);
            case "search": return search(r);
            default: throw fail(404, "Not found");
        }
    }

    private <T> List<T> slice(List<T> all, Req r, Out out) {
        int per = Math.min(30, Math.max(1, num(r.p, "per_page", 10)));
        int page = Math.max(1, num(r.p, "page", 1));
        if (out != null) {
            // Only X-Total and X-Per-Page are set. Unlike Unsplash, this stub sends no Link
            // pagination header and no X-Ratelimit headers.
            out.headers.put("X-Total", String.valueOf(all.size()));
            out.headers.put("X-Per-Page", String.valueOf(per));
        }
        int from = (int) Math.min((long) (page - 1) * per, all.size());
        return all.subList(from, Math.min(all.size(), from + per));
    }

    private <T> Out list(List<T> all, Req r, Function<T, JsonElement> fn) {
        JsonArray a = new JsonArray();
        Out out = ok(a);
        for (T t : slice(all, r, out)) a.add(fn.apply(t));
        return out;
    }

    private Out photoList(List<Store.Photo> l, Req r) {
        return list(l, r, p -> st.photo(p, r.viewer));
    }

    private Store.Photo photo(String id) {
        Store.Photo p = st.photos.get(id);
        if (p == null) throw fail(404, "Couldn't find Photo");
        return p;
    }

    private Out photos(Req r) {
        if (r.is("GET", 1)) return photoList(st.sortPhotos(new ArrayList<>(st.photos.values()), r.p.get("order_by")), r);
        if (r.is("GET", 2) && r.s(1).equals("random")) return random(r);
        Store.Photo p = photo(r.s(1));
        if (r.is("GET", 2)) return ok(st.photo(p, r.viewer));
        // Only running totals are returned. Unsplash's statistics response also breaks downloads,
        // views and likes down over time under a historical field; this stub has no historical
        // data.
        if (r.is("GET", 3) && r.s(2).equals("statistics"))
            return ok(o("id", p.id, "downloads", o("total", p.downloads), "views", o("total", p.views), "likes", o("total", st.likes(p))));
        if (r.is("GET", 3) && r.s(2).equals("download")) {
            p.downloads++;
            return ok(o("url", st.urls(p).get("full")));
        }
        if (r.seg.size() == 3 && r.s(2).equals("like") && (r.method.equals("POST") || r.method.equals("DELETE"))) {
            // Any valid bearer token may like or unlike, and the same holds for the /me update and
            // collection writes. The scope recorded in the grant is never checked. Unsplash
            // instead refuses a token that lacks the matching write scope, such as write_likes.
            Store.User me = r.me();
            me.liked.remove(p);
            if (r.method.equals("POST")) me.liked.add(p);
            return new Out(r.method.equals("POST") ? 201 : 200, o("photo", o("id", p.id, "likes", st.likes(p),
                    "liked_by_user", me.liked.contains(p)), "user", st.user(me, me, false)), null);
        }
        throw fail(404, "Not found");
    }

    private Out random(Req r) {
        List<Store.Photo> l = new ArrayList<>(st.photos.values());
        String ids = r.p.get("collections");
        if (ids != null && !ids.isBlank()) {
            Set<Store.Photo> in = Arrays.stream(ids.split(",")).map(s -> st.colls.get(parseId(s)))
                    .filter(c -> c != null && Store.visible(c, r.viewer)).flatMap(c -> c.items.stream()).collect(Collectors.toSet());
            l.retainAll(in);
        }
        if (r.p.containsKey("featured") && !r.p.get("featured").equals("false")) {
            Set<Store.Photo> in = st.colls.values().stream().filter(c -> c.featured && !c.priv).flatMap(c -> c.items.stream()).collect(Collectors.toSet());
            l.retainAll(in);
        }
        String user = r.p.get("username"), query = r.p.get("query");
        l.removeIf(p -> user != null && !user.isBlank() && !p.owner.username.equalsIgnoreCase(user)
                || query != null && !query.isBlank() && !Store.matches(p, query) || !Store.oriented(p, r.p.get("orientation")));
        if (l.isEmpty()) throw fail(404, "Couldn't find Photo");
        Collections.shuffle(l, RANDOM);
        if (!r.p.containsKey("count")) return ok(st.photo(l.get(0), r.viewer));
        JsonArray a = new JsonArray();
        l.stream().limit(Math.min(30, Math.max(1, num(r.p, "count", 1)))).forEach(p -> a.add(st.photo(p, r.viewer)));
        return ok(a);
    }

    private Out users(Req r) {
        Store.User u = r.seg.size() >= 2 ? st.user(r.s(1)) : null;
        if (u == null || !r.method.equals("GET") || r.seg.size() > 3) throw fail(404, u == null ? "Couldn't find User" : "Not found");
        if (r.seg.size() == 2) return ok(st.user(u, r.viewer, false));
        String order = r.p.getOrDefault("order_by", "latest");
        switch (r.s(2)) {
            case "photos":
                return photoList(st.sortPhotos(st.photos.values().stream().filter(p -> p.owner == u).collect(Collectors.toList()), order), r);
            case "likes":
                List<Store.Photo> l = new ArrayList<>(u.liked);
                if (order.equals("popular")) st.sortPhotos(l, order);
                else if (!order.equals("oldest")) Collections.reverse(l);
                return photoList(l, r);
            case "collections":
                return list(st.collsOf(u, r.viewer), r, c -> st.coll(c, r.viewer));
            default:
                throw fail(404, "Not found");
        }
    }

    private Out me(Req r) {
        Store.User me = r.me();
        if (r.is("GET", 1)) return ok(st.user(me, me, true));
        if (!r.is("PUT", 1)) throw fail(404, "Not found");
        String name = r.p.get("username");
        if (name != null) {
            if (name.isBlank()) throw fail(422, "Username can't be blank");
            Store.User other = st.user(name.trim());
            if (other != null && other != me) throw fail(422, "Username has already been taken");
            me.username = name.trim();
        }
        me.first_name = r.p.getOrDefault("first_name", me.first_name);
        me.last_name = r.p.getOrDefault("last_name", me.last_name);
        me.email = r.p.getOrDefault("email", me.email);
        me.portfolio_url = r.p.getOrDefault("url", me.portfolio_url);
        me.location = r.p.getOrDefault("location", me.location);
        me.bio = r.p.getOrDefault("bio", me.bio);
        if (r.p.containsKey("first_name") || r.p.containsKey("last_name"))
            me.name = ((me.first_name == null ? "" : me.first_name) + " " + (me.last_name == null ? "" : me.last_name)).trim();
        return ok(st.user(me, me, true));
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Store.Coll coll(Req r, boolean owner) {
        Store.User me = owner ? r.me() : null;
        Store.Coll c = st.colls.get(parseId(r.s(1)));
        if (c == null || !Store.visible(c, r.viewer)) throw fail(404, "Couldn't find Collection");
        if (owner && c.ownerU != me) throw fail(403, "You don't have access to this collection");
        return c;
    }

    private void edit(Store.Coll c, Req r) {
        c.title = r.p.getOrDefault("title", c.title).trim();
        c.description = r.p.getOrDefault("description", c.description);
        if (r.p.containsKey("private")) c.priv = Boolean.parseBoolean(r.p.get("private").trim());
        c.updated_at = Store.now();
    }

    private Out collections(Req r) {
        if (r.is("GET", 1) || r.is("GET", 2) && r.s(1).equals("featured")) {
            boolean featured = r.seg.size() == 2;
            return list(Store.sortColls(st.colls.values().stream().filter(c -> !c.priv && (c.featured || !featured))
                    .collect(Collectors.toList())), r, c -> st.coll(c, r.viewer));
        }
        if (r.is("POST", 1)) {
            Store.User me = r.me();
            if (r.p.getOrDefault("title", "").isBlank()) throw fail(422, "Title can't be blank");
            Store.Coll c = new Store.Coll();
            c.id = st.nextCollId++;
            c.ownerU = me;
            c.items = new ArrayList<>();
            c.published_at = Store.now();
            edit(c, r);
            st.colls.put(c.id, c);
            return new Out(201, st.coll(c, me), null);
        }
        if (r.is("GET", 2)) return ok(st.coll(coll(r, false), r.viewer));
        if (r.is("GET", 3) && r.s(2).equals("photos")) return photoList(coll(r, false).items, r);
        if (r.is("PUT", 2)) {
            Store.Coll c = coll(r, true);
            if (r.p.containsKey("title") && r.p.get("title").isBlank()) throw fail(422, "Title can't be blank");
            edit(c, r);
            return ok(st.coll(c, r.viewer));
        }
        if (r.is("DELETE", 2)) {
            st.colls.remove(coll(r, true).id);
            return new Out(204, null, null);
        }
        boolean add = r.is("POST", 3) && r.s(2).equals("add");
        if (add || r.is("DELETE", 3) && r.s(2).equals("remove")) {
            Store.Coll c = coll(r, true);
            Store.Photo p = photo(r.p.getOrDefault("photo_id", ""));
            c.items.remove(p);
            if (add) c.items.add(0, p);
            c.updated_at = Store.now();
            return new Out(add ? 201 : 200, o("photo", st.photo(p, r.viewer), "collection", st.coll(c, r.viewer), "user", st.user(r.viewer, r.viewer, false)), null);
        }
        throw fail(404, "Not found");
    }

    private <T> Out envelope(List<T> all, Req r, Function<T, JsonElement> fn) {
        int per = Math.min(30, Math.max(1, num(r.p, "per_page", 10)));
        JsonArray a = new JsonArray();
        Out out = ok(o("total", all.size(), "total_pages", (all.size() + per - 1) / per, "results", a));
        for (T t : slice(all, r, out)) a.add(fn.apply(t));
        return out;
    }

    private Out search(Req r) {
        String q = r.p.getOrDefault("query", "").trim();
        if (!r.method.equals("GET") || r.seg.size() != 2) throw fail(404, "Not found");
        if (q.isEmpty()) throw fail(400, "query is missing");
        switch (r.s(1)) {
            case "photos":
                return envelope(st.sortPhotos(st.photos.values().stream().filter(p -> Store.matches(p, q) && Store.oriented(p, r.p.get("orientation")))
                        .collect(Collectors.toList()), r.p.getOrDefault("order_by", "relevant")), r, p -> st.photo(p, r.viewer));
            case "collections":
                return envelope(Store.sortColls(st.colls.values().stream().filter(c -> !c.priv
                        && Store.matches(c.title + " " + c.description, q)).collect(Collectors.toList())), r, c -> st.coll(c, r.viewer));
            case "users":
                return envelope(st.users.stream().filter(u -> Store.matches(u.username + " " + u.name, q))
                        .collect(Collectors.toList()), r, u -> st.user(u, r.viewer, false));
            default:
                throw fail(404, "Not found");
        }
    }

    private Out oauth(Req r, HttpExchange ex) {
        if (r.is("GET", 2) && r.s(1).equals("authorize")) {
            // Unsplash's authorize page makes the user log in and approve the app before it
            // redirects. This stub shows no page. It issues a code at once for the user named by
            // the login parameter, and client_id is ignored.
            Store.User u = st.user(r.p.getOrDefault("login", "alice"));
            if (u == null) throw fail(404, "Couldn't find User");
            String redirect = r.p.getOrDefault("redirect_uri", "");
            if (redirect.isEmpty()) throw new Fail(400, o("error", "invalid_request", "error_description", "redirect_uri is missing"));
            String code = token();
            st.codes.put(code, new Store.Grant(u, r.p.getOrDefault("scope", "public")));
            String state = r.p.get("state");
            Out out = new Out(302, null, null);
            out.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                    + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
            return out;
        }
        if (r.is("POST", 2) && r.s(1).equals("token")) {
            // Only the code is checked, and each code works once because remove consumes it. The
            // client_id, client_secret, redirect_uri and grant_type that Unsplash requires here
            // are all ignored.
            Store.Grant g = st.codes.remove(r.p.getOrDefault("code", ""));
            if (g == null) throw new Fail(401, o("error", "invalid_grant", "error_description", "The provided authorization grant is invalid"));
            String t = token();
            st.tokens.put(t, g);
            // The refresh_token is freshly random and is not stored anywhere. No request in this
            // stub accepts it.
            return ok(o("access_token", t, "token_type", "Bearer", "refresh_token", token(), "scope", g.scope(),
                    "created_at", System.currentTimeMillis() / 1000, "user_id", g.user().id, "username", g.user().username));
        }
        throw fail(404, "Not found");
    }

    private Out images(Req r) {
        Color color;
        int w, h;
        if (r.seg.size() == 2 && st.photos.containsKey(r.s(1))) {
            Store.Photo p = st.photos.get(r.s(1));
            int n = num(r.p, "w", 200);
            w = Math.min(n < 1 ? 200 : n, 400);
            h = Math.max(1, (int) Math.round(w * (double) p.height / p.width));
            color = Color.decode(p.color);
        } else if (r.seg.size() == 3 && r.s(1).equals("u") && st.user(r.s(2)) != null) {
            int n = num(r.p, "s", 64);
            w = h = Math.min(n < 1 ? 64 : n, 256);
            color = Color.decode(st.user(r.s(2)).color);
        } else throw fail(404, "Not found");
        // Unsplash's image host serves the actual photo. This stub draws a solid PNG in the
        // photo's or user's colour. Photo width defaults to 200 and is capped at 400, with height
        // kept to the stored aspect ratio. For example, w=300 on a 4000x3000 photo gives 300x225.
        // Avatars are square, 64 by default and at most 256.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Out out = new Out(200, null, bos.toByteArray());
        out.headers.put("Cache-Control", "max-age=3600");
        return out;
    }
}
