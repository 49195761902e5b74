// Stands in for the app's api.php backend: a small local HTTP server that answers every
// api.php query the app sends, computed from one catalogue file (stubs/backend/catalogue.json).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final String CATALOGUE = "stubs/backend/catalogue.json";
    static final int PAGE_SIZE = 10;
    static final String[] VIDEO_KEYS = {"id", "cat_id", "category_name", "video_url", "video_id", "video_title",
            "video_duration", "video_description", "video_thumbnail_b", "video_type", "total_views"};
    static final String[] RELATED_KEYS = {"category_name", "video_url", "video_id", "video_title",
            "video_duration", "video_thumbnail_b", "video_type", "total_views"};

    private final HttpServer server;
    private final JSONObject app;
    private final JSONArray categories;
    private final List<JSONObject> videos = new ArrayList<>();

    private ApiServer() throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8));
        app = catalogue.getJSONObject("app");
        categories = catalogue.getJSONArray("categories");
        Map<String, String> categoryNames = new HashMap<>();
        for (int i = 0; i < categories.length(); i++) {
            categoryNames.put(categories.getJSONObject(i).getString("cid"), categories.getJSONObject(i).getString("category_name"));
        }
        JSONArray all = catalogue.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            video.put("category_name", categoryNames.get(video.getString("cat_id")));
            videos.add(video);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException, JSONException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (!exchange.getRequestURI().getPath().endsWith("api.php")) {
            status = 404;
            body = new byte[0];
        } else {
            try {
                body = new JSONObject().put("HD_VIDEO", answer(exchange.getRequestURI().getRawQuery()))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 500;
                body = e.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String rawQuery) throws JSONException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        if (rawQuery == null || rawQuery.isEmpty()) {
            return new JSONArray().put(app);
        } else if (q.containsKey("video_id")) {
            return videoDetails(q.get("video_id"));
        } else if (q.containsKey("search_text")) {
            String text = q.get("search_text").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject video : videos) {
                if (video.getString("video_title").toLowerCase().contains(text)) {
                    found.add(video);
                }
            }
            return rows(found);
        } else if (q.containsKey("cat_id")) {
            List<JSONObject> inCategory = new ArrayList<>();
            for (JSONObject video : videos) {
                if (video.getString("cat_id").equals(q.get("cat_id"))) {
                    inCategory.add(video);
                }
            }
            return page(inCategory, q.get("page"));
        } else if (q.containsKey("all_videos")) {
            return page(videos, q.get("page"));
        } else if (q.containsKey("cat_list")) {
            return categories;
        } else if (q.containsKey("home")) {
            List<JSONObject> featured = new ArrayList<>();
            for (JSONObject video : videos) {
                if (video.optString("featured").equals("true")) {
                    featured.add(video);
                }
            }
            return new JSONObject()
                    .put("featured_videos", rows(featured))
                    .put("most_viewed", rows(sorted("total_views").subList(0, Math.min(10, videos.size()))))
                    .put("latest_video", rows(sorted("id").subList(0, Math.min(10, videos.size()))))
                    .put("all_video_cat", categories);
        } else if (q.containsKey("latest")) {
            return rows(sorted("id"));
        } else if (q.containsKey("most_viewed")) {
            return rows(sorted("total_views"));
        }
        return new JSONArray();
    }

    // All videos, highest numeric value of the key first.
    private List<JSONObject> sorted(String key) {
        List<JSONObject> list = new ArrayList<>(videos);
        list.sort(Comparator.comparingLong((JSONObject v) -> Long.parseLong(v.optString(key))).reversed());
        return list;
    }

    // Page n (from 1) of ten rows, each with num = the size of the whole list.
    private JSONArray page(List<JSONObject> list, String pageParam) throws JSONException {
        int pageNumber = pageParam == null || pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam);
        int from = Math.min(list.size(), Math.max(0, (pageNumber - 1) * PAGE_SIZE));
        JSONArray result = rows(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
        for (int i = 0; i < result.length(); i++) {
            result.getJSONObject(i).put("num", String.valueOf(list.size()));
        }
        return result;
    }

    private JSONArray videoDetails(String id) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject video : videos) {
            if (!video.getString("id").equals(id)) {
                continue;
            }
            JSONArray related = new JSONArray();
            for (JSONObject other : videos) {
                if (other != video && other.getString("cat_id").equals(video.getString("cat_id"))) {
                    JSONObject rel = new JSONObject().put("rel_vid", other.getString("id"));
                    for (String key : RELATED_KEYS) {
                        rel.put(key, other.getString(key));
                    }
                    related.put(rel);
                }
            }
            result.put(row(video).put("related", related));
        }
        return result;
    }

    private JSONArray rows(List<JSONObject> list) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject video : list) {
            result.put(row(video));
        }
        return result;
    }

    private static JSONObject row(JSONObject video) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : VIDEO_KEYS) {
            row.put(key, video.getString(key));
        }
        return row;
    }
}
