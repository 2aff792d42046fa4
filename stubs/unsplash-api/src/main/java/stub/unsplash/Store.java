// Stand-in for the Unsplash API used for local runs and tests: in-memory state and JSON rendering.
package stub.unsplash;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import java.io.Reader;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    static final class User {
        String id, username, name, first_name, last_name, email, bio, location, portfolio_url, color;
        transient List<Photo> liked;
    }

    static final class Photo {
        String id, user, created_at, updated_at, color, description;
        int width, height;
        long likes, views, downloads;
        List<String> tags;
        JsonElement exif;
        transient User owner;
        transient long time;
    }

    static final class Coll {
        int id;
        String title, description, owner, published_at, updated_at;
        @SerializedName("private") boolean priv;
        boolean featured;
        List<String> photos;
        transient User ownerU;
        transient List<Photo> items;
    }

    static final class Data {
        List<User> users;
        List<Photo> photos;
        Map<String, List<String>> likes;
        List<Coll> collections;
    }

    record Grant(User user, String scope) {}

    final String base;
    final List<User> users;
    final Map<String, Photo> photos = new LinkedHashMap<>();
    final Map<Integer, Coll> colls = new LinkedHashMap<>();
    final Map<String, Grant> codes = new HashMap<>();
    final Map<String, Grant> tokens = new HashMap<>();
    int nextCollId;

    Store(String base, Reader json) {
        this.base = base;
        Data d = new Gson().fromJson(json, Data.class);
        users = new ArrayList<>(d.users);
        for (User u : users) u.liked = new ArrayList<>();
        for (Photo p : d.photos) {
            p.owner = req(user(p.user), "user " + p.user);
            if (p.updated_at == null) p.updated_at = p.created_at;
            if (p.tags == null) p.tags = List.of();
            p.time = OffsetDateTime.parse(p.created_at).toEpochSecond();
            photos.put(p.id, p);
        }
        if (d.likes != null) d.likes.forEach((name, ids) -> {
            User u = req(user(name), "user " + name);
            for (String id : ids) u.liked.add(req(photos.get(id), "photo " + id));
        });
        for (Coll c : d.collections) {
            c.ownerU = req(user(c.owner), "user " + c.owner);
            c.items = new ArrayList<>();
            for (String id : c.photos) c.items.add(req(photos.get(id), "photo " + id));
            if (c.published_at == null) c.published_at = now();
            if (c.updated_at == null) c.updated_at = c.published_at;
            colls.put(c.id, c);
            nextCollId = Math.max(nextCollId, c.id + 1);
        }
    }

    private static <T> T req(T v, String what) {
        if (v == null) throw new IllegalArgumentException("stub data refers to unknown " + what);
        return v;
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(-5)).format(TIME);
    }

    User user(String name) {
        for (User u : users) if (u.username.equalsIgnoreCase(name)) return u;
        return null;
    }

    long likes(Photo p) {
        return p.likes + users.stream().filter(u -> u.liked.contains(p)).count();
    }

    static boolean visible(Coll c, User viewer) {
        return !c.priv || c.ownerU == viewer;
    }

    List<Coll> collsOf(User owner, User viewer) {
        return sortColls(colls.values().stream().filter(c -> c.ownerU == owner && visible(c, viewer)).collect(Collectors.toList()));
    }

    static List<Coll> sortColls(List<Coll> l) {
        l.sort(Comparator.comparing((Coll c) -> OffsetDateTime.parse(c.published_at)).thenComparingInt(c -> c.id).reversed());
        return l;
    }

    List<Photo> sortPhotos(List<Photo> l, String orderBy) {
        Comparator<Photo> latest = Comparator.comparingLong((Photo p) -> p.time).reversed();
        // The "popular" branch also takes "relevant", ordering by likes (the seeded count plus
        // stub users' likes), with the newest first on ties. The Unsplash API ranks "relevant" by
        // how well a photo fits the search query, which this stub does not do.
        if ("oldest".equals(orderBy)) l.sort(Comparator.comparingLong(p -> p.time));
        else if ("popular".equals(orderBy) || "relevant".equals(orderBy)) l.sort(Comparator.comparingLong((Photo p) -> likes(p)).reversed().thenComparing(latest));
        else l.sort(latest);
        return l;
    }

    static boolean matches(String text, String query) {
        String t = text.toLowerCase(Locale.ROOT);
        return Arrays.stream(query.toLowerCase(Locale.ROOT).trim().split("\\s+")).allMatch(t::contains);
    }

    static boolean matches(Photo p, String query) {
        return matches(p.description + " " + String.join(" ", p.tags) + " " + p.owner.name + " " + p.owner.username, query);
    }

    static boolean oriented(Photo p, String orientation) {
        if (orientation == null || orientation.isEmpty()) return true;
        switch (orientation) {
            case "landscape": return p.width > p.height;
            case "portrait": return p.height > p.width;
            case "squarish": return p.width == p.height;
            default: return true;
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return new JsonPrimitive(v.toString());
    }

    JsonObject user(User u, User viewer, boolean withEmail) {
        String self = base + "users/" + u.username;
        JsonObject o = o("id", u.id, "username", u.username, "name", u.name, "first_name", u.first_name,
                "last_name", u.last_name, "bio", u.bio, "location", u.location, "portfolio_url", u.portfolio_url,
                "total_photos", photos.values().stream().filter(p -> p.owner == u).count(),
                "total_likes", u.liked.size(), "total_collections", collsOf(u, viewer).size(),
                "profile_image", o("small", avatar(u, 32), "medium", avatar(u, 64), "large", avatar(u, 128)),
                "links", o("self", self, "html", self, "photos", self + "/photos", "likes", self + "/likes", "portfolio", self + "/portfolio"));
        if (withEmail) o.addProperty("email", u.email);
        return o;
    }

    String avatar(User u, int s) {
        return base + "images/u/" + u.username + "?s=" + s;
    }

    JsonObject urls(Photo p) {
        String u = base + "images/" + p.id + "?w=";
        return o("raw", u + 2000, "full", u + 1600, "regular", u + 1080, "small", u + 400, "thumb", u + 200);
    }

    JsonObject photo(Photo p, User viewer) {
        String self = base + "photos/" + p.id;
        JsonArray tags = new JsonArray();
        for (String t : p.tags) tags.add(o("title", t));
        JsonArray mine = new JsonArray();
        if (viewer != null) for (Coll c : collsOf(viewer, viewer))
            if (c.items.contains(p)) mine.add(o("id", c.id, "title", c.title, "published_at", c.published_at, "updated_at", c.updated_at));
        return o("id", p.id, "created_at", p.created_at, "updated_at", p.updated_at, "width", p.width, "height", p.height,
                "color", p.color, "description", p.description, "alt_description", p.description, "likes", likes(p),
                "liked_by_user", viewer != null && viewer.liked.contains(p), "views", p.views, "downloads", p.downloads,
                "urls", urls(p), "links", o("self", self, "html", self, "download", self + "/download", "download_location", self + "/download"),
                "user", user(p.owner, viewer, false), "exif", p.exif, "tags", tags, "current_user_collections", mine);
    }

    JsonObject coll(Coll c, User viewer) {
        String self = base + "collections/" + c.id;
        JsonArray preview = new JsonArray();
        c.items.stream().limit(3).forEach(p -> preview.add(o("id", p.id, "urls", urls(p))));
        return o("id", c.id, "title", c.title, "description", c.description, "published_at", c.published_at,
                "updated_at", c.updated_at, "featured", c.featured, "total_photos", c.items.size(), "private", c.priv,
                "share_key", Long.toHexString(c.id * 0x9E3779B97F4A7C15L),
                "cover_photo", c.items.isEmpty() ? null : photo(c.items.get(0), viewer), "preview_photos", preview,
                "user", user(c.ownerU, viewer, false), "links", o("self", self, "html", self, "photos", self + "/photos"));
    }
}
