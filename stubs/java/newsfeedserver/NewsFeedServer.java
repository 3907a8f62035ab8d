/*
 * Stand-in for the company's news feed server, which can't be had here. It answers every call the
 * app's ApiConfig declares, as form POSTs, on data it loads from stubs/seed.json and keeps in
 * memory: sign-in with api keys, feed pages with module filter, text search and single feed,
 * favourites, comments, the user-name list, device tokens and app status. It also serves a plain
 * placeholder PNG for every image URL it hands out.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=newsfeedserver.NewsFeedServer
 *        -Dexec.classpathScope=test [-Dport=8080]
 */
package newsfeedserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class NewsFeedServer {

    static final int PAGE_SIZE = 10;

    static class User {
        String name, username, password, bukrs, email;
    }

    static class Comment {
        String news_feed_data_id, comments, created_by, username, created_at;
    }

    static class Feed {
        String id, module, company_code, created_by, email, text, via, created, author_img, feed_img;
        List<Comment> comments = new ArrayList<>();
    }

    static class Seed {
        List<User> users;
        List<Feed> feeds;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Seed data;
    private final Map<String, User> apiKeys = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** Per user name: the fields of the last token call, and the time of the last app-status call. */
    private final Map<String, Map<String, String>> tokens = new HashMap<>();
    private final Map<String, String> lastRun = new HashMap<>();

    public NewsFeedServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("newsfeed.seed", "stubs/seed.json")))) {
            data = gson.fromJson(reader, Seed.class);
        }
        for (Feed feed : data.feeds) {
            for (Comment comment : feed.comments) {
                comment.news_feed_data_id = feed.id;
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NewsFeedServer server = new NewsFeedServer(Integer.parseInt(System.getProperty("port", "8080")));
        System.out.println("News feed stand-in server on http://localhost:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            sendImage(exchange, path);
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.equals("we_login")) {
            send(exchange, 200, signIn(form));
            return;
        }
        User user = apiKeys.get(form.get("api_key"));
        if (user == null) {
            send(exchange, 401, Map.of("type", "error", "status", "false", "msg", "Invalid api key"));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        switch (path) {
            case "api/news_feed_list":
                send(exchange, 200, list(user, form, base, false));
                break;
            case "api/news_feed_list_cmnt":
                send(exchange, 200, list(user, form, base, true));
                break;
            case "api/news_feed_save_comment":
                send(exchange, 200, saveComment(user, form));
                break;
            case "api/news_feed_save_favourites":
                send(exchange, 200, saveFavourite(user, form));
                break;
            case "api/newsfeed_usernames":
                send(exchange, 200, Map.of("data", data.users.stream()
                        .filter(u -> u.bukrs.equals(user.bukrs))
                        .map(u -> Map.of("name", u.name, "username", u.username))
                        .collect(Collectors.toList())));
                break;
            case "api/web_gen_fcm_tokens":
                form.remove("api_key");
                tokens.put(user.username, form);
                send(exchange, 200, Map.of("status", "true"));
                break;
            case "api/news_feed_app_status":
                lastRun.put(user.username, now());
                send(exchange, 200, Map.of("status", "true", "last_run", lastRun.get(user.username)));
                break;
            default:
                send(exchange, 404, Map.of("type", "error", "status", "false", "msg", "Unknown call"));
        }
    }

    private Map<String, Object> signIn(Map<String, String> form) {
        for (User user : data.users) {
            if (user.bukrs.equals(form.get("bukrs")) && user.username.equals(form.get("username"))
                    && user.password.equals(form.get("password"))) {
                String key = UUID.randomUUID().toString();
                apiKeys.put(key, user);
                return Map.of("status", "true", "msg", "Login successful", "api_key", key, "name", user.name);
            }
        }
        return Map.of("status", "false", "msg", "Invalid company code, user name or password");
    }

    /**
     * One page of the user's company feeds, newest first: filtered by mod, srch_prm, type=fav and
     * (for the commented list) having comments; or the one feed named by id.
     */
    private Map<String, Object> list(User user, Map<String, String> form, String base, boolean commentedOnly) {
        Set<String> favs = favourites.getOrDefault(user.username, Set.of());
        String mod = form.getOrDefault("mod", "");
        String search = form.getOrDefault("srch_prm", "").toLowerCase(Locale.ROOT);
        String id = form.get("id");
        List<Feed> matches = data.feeds.stream()
                .filter(f -> f.company_code.equals(user.bukrs))
                .filter(f -> id == null || f.id.equals(id))
                .filter(f -> mod.isEmpty() || f.module.equals(mod))
                .filter(f -> search.isEmpty() || f.text.toLowerCase(Locale.ROOT).contains(search)
                        || f.created_by.toLowerCase(Locale.ROOT).contains(search))
                .filter(f -> !"fav".equals(form.get("type")) || favs.contains(f.id))
                .filter(f -> !commentedOnly || !f.comments.isEmpty())
                .collect(Collectors.toList());
        int page = id == null ? Integer.parseInt(form.getOrDefault("page", "1")) : 1;
        int totalPages = (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Feed f : matches.subList(Math.min(matches.size(), (page - 1) * PAGE_SIZE), Math.min(matches.size(), page * PAGE_SIZE))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", f.id);
            row.put("news_feed_id", f.id);
            row.put("email", f.email);
            row.put("created_by", f.created_by);
            row.put("text", f.text);
            row.put("via", f.via);
            row.put("module", f.module);
            row.put("company_code", f.company_code);
            row.put("created", f.created);
            row.put("fav", String.valueOf(favs.contains(f.id)));
            row.put("image", List.of(Map.of("created_by_img", base + f.author_img,
                    "feed_img", f.feed_img.isEmpty() ? "" : base + f.feed_img)));
            row.put("comments", f.comments);
            rows.add(row);
        }
        return Map.of("type", "success", "data", Map.of("total_records", String.valueOf(matches.size()),
                "total_pages", String.valueOf(totalPages), "curr_page", String.valueOf(page), "list", rows));
    }

    private Map<String, Object> saveComment(User user, Map<String, String> form) {
        Feed feed = feed(user, form.get("news_feed_id"));
        if (feed == null || form.getOrDefault("comment", "").isEmpty()) {
            return Map.of("status", "false", "msg", "No such feed or empty comment");
        }
        Comment comment = new Comment();
        comment.news_feed_data_id = feed.id;
        comment.comments = form.get("comment");
        comment.created_by = form.getOrDefault("username", user.username);
        comment.username = form.getOrDefault("send_to", "");
        comment.created_at = now();
        feed.comments.add(comment);
        return Map.of("status", "true", "msg", "Comment saved");
    }

    private Map<String, Object> saveFavourite(User user, Map<String, String> form) {
        Feed feed = feed(user, form.get("news_feed_id"));
        if (feed == null) {
            return Map.of("status", "false", "msg", "No such feed");
        }
        Set<String> favs = favourites.computeIfAbsent(user.username, k -> new HashSet<>());
        if ("true".equals(form.get("fav"))) {
            favs.add(feed.id);
            return Map.of("status", "true", "msg", "Favourite Added To NewsFeed");
        }
        favs.remove(feed.id);
        return Map.of("status", "true", "msg", "Favourite Removed From NewsFeed");
    }

    private Feed feed(User user, String id) {
        return data.feeds.stream().filter(f -> f.id.equals(id) && f.company_code.equals(user.bukrs)).findFirst().orElse(null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(exchange, code, bytes);
    }

    /** A solid square whose colour follows the image's name, so different images look apart. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        write(exchange, 200, png.toByteArray());
    }

    private static void write(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
