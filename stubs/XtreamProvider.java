/*
 * Stand-in for the IPTV provider (an Xtream Codes server), for runs and tests of the app on this machine.
 * It is a small working server, not canned answers: it reads a catalogue from a data file (stubs/xtream-data.json)
 * and answers the Xtream Codes API from it, generating the XMLTV guide and the M3U playlist from the same data.
 *
 *   java stubs/XtreamProvider.java [port] [data-file]      (defaults: 8089, stubs/xtream-data.json)
 *
 * Listens on 127.0.0.1 only. Plain JDK. Serves:
 *   /player_api.php?username=&password=[&action=...]   account info; get_live_categories, get_live_streams,
 *       get_vod_categories, get_vod_streams, get_series_categories, get_series (optional category_id),
 *       get_vod_info&vod_id=, get_series_info&series_id=
 *   /xmltv.php?username=&password=                      XMLTV guide generated around the current time
 *   /get.php?username=&password=&type=m3u_plus|m3u[&output=ts|m3u8]   M3U playlist of the live channels
 *   /live/{u}/{p}/{id}.m3u8|.ts, /movie/{u}/{p}/{id}.{ext}, /series/{u}/{p}/{id}.{ext},
 *   /timeshift/{u}/{p}/{minutes}/{yyyy-MM-dd:HH-mm}/{id}.ts   small bodies, no real media
 *   /images/{name}.png                                  a plain generated picture for logos and posters
 * Wrong credentials get {"user_info":{"auth":0}}; a disabled account gets auth 0 with its status, an expired one
 * auth 1 with status "Expired"; stream, guide and playlist paths answer 401/403 to them.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class XtreamProvider {
    static Map<String, Object> data;
    static ZoneId zone;
    static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    static final DateTimeFormatter SHIFT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/xtream-data.json");
        data = map(new JsonReader(Files.readString(file)).read());
        zone = ZoneId.of(str(map(data.get("server")), "timezone", "UTC"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", XtreamProvider::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("IPTV provider stand-in on http://127.0.0.1:" + port + "/ serving " + file);
    }

    // ---- routing ----

    static void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            status = route(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain", "error: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    static int route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        String[] seg = path.substring(1).split("/");
        switch (seg[0]) {
            case "player_api.php": return playerApi(ex, q, base);
            case "xmltv.php": {
                int refused = refusal(ex, q.get("username"), q.get("password"));
                return refused != 0 ? refused : send(ex, 200, "application/xml; charset=utf-8", xmltv(base));
            }
            case "get.php": {
                int refused = refusal(ex, q.get("username"), q.get("password"));
                return refused != 0 ? refused : send(ex, 200, "audio/x-mpegurl; charset=utf-8",
                        m3u(base, q.get("username"), q.get("password"), q.getOrDefault("type", "m3u_plus"), q.getOrDefault("output", "ts")));
            }
            case "live": case "movie": case "series": case "timeshift": return stream(ex, seg);
            case "images": return seg.length == 2 ? send(ex, 200, "image/png", picture(seg[1])) : send(ex, 404, "text/plain", "not found");
            default: return send(ex, 404, "text/plain", "not found");
        }
    }

    // ---- accounts ----

    static Map<String, Object> account(String user, String pass) {
        for (Object o : list(data.get("accounts"))) {
            Map<String, Object> a = map(o);
            if (str(a, "username", "").equals(user) && str(a, "password", "").equals(pass)) return a;
        }
        return null;
    }

    /** The status the provider reports now: the stored one, or "Expired" once exp_date has passed. */
    static String status(Map<String, Object> a) {
        String stored = str(a, "status", "Active");
        return stored.equalsIgnoreCase("Active") && expiry(a) <= Instant.now().getEpochSecond() ? "Expired" : stored;
    }

    static long expiry(Map<String, Object> a) {
        return Instant.now().truncatedTo(ChronoUnit.DAYS).getEpochSecond() + num(a, "expires_in_days") * 86400;
    }

    static Map<String, Object> userInfo(Map<String, Object> a) {
        if (a == null) return obj("auth", 0L);
        String status = status(a), created = String.valueOf(Instant.now().getEpochSecond() - num(a, "created_days_ago") * 86400);
        // The connection fields are only reported here: active_cons is always "0" and
        // max_connections is never enforced, since stream requests are not counted; a real IPTV
        // provider counts the streams an account has open and refuses new ones beyond
        // max_connections.
        return obj("username", a.get("username"), "password", a.get("password"), "message", "",
                "auth", status.equalsIgnoreCase("Disabled") || status.equalsIgnoreCase("Banned") ? 0L : 1L, "status", status,
                "exp_date", String.valueOf(expiry(a)), "is_trial", String.valueOf(num(a, "is_trial")), "active_cons", "0",
                "created_at", created, "max_connections", String.valueOf(num(a, "max_connections")),
                "allowed_output_formats", List.of("m3u8", "ts"));
    }

    /** 0 when the credentials name an active account, else the refusal already sent (401 unknown, 403 not active). */
    static int refusal(HttpExchange ex, String user, String pass) throws IOException {
        Map<String, Object> a = account(user, pass);
        if (a == null) return send(ex, 401, "text/plain", "invalid credentials");
        String status = status(a);
        return status.equalsIgnoreCase("Active") ? 0 : send(ex, 403, "text/plain", "account " + status);
    }

    // ---- player_api.php ----

    static int playerApi(HttpExchange ex, Map<String, String> q, String base) throws IOException {
        Map<String, Object> a = account(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        if (a == null || action.isEmpty() || !status(a).equalsIgnoreCase("Active")) {
            return sendJson(ex, a == null ? obj("user_info", userInfo(a)) : obj("user_info", userInfo(a), "server_info", serverInfo(ex)));
        }
        String category = q.get("category_id");
        switch (action) {
            case "get_live_categories": return sendJson(ex, categories("live_categories"));
            case "get_vod_categories": return sendJson(ex, categories("vod_categories"));
            case "get_series_categories": return sendJson(ex, categories("series_categories"));
            case "get_live_streams": return sendJson(ex, liveStreams(base, category));
            case "get_vod_streams": return sendJson(ex, vodStreams(base, category));
            case "get_series": return sendJson(ex, seriesList(base, category));
            case "get_vod_info": return sendJson(ex, vodInfo(base, q.get("vod_id")));
            case "get_series_info": return sendJson(ex, seriesInfo(base, q.get("series_id")));
            default: return sendJson(ex, List.of());
        }
    }

    static Map<String, Object> serverInfo(HttpExchange ex) {
        return obj("url", "127.0.0.1", "port", String.valueOf(ex.getLocalAddress().getPort()), "https_port", "",
                "server_protocol", "http", "rtmp_port", "", "timezone", zone.getId(), "timestamp_now", Instant.now().getEpochSecond(),
                "time_now", LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    static List<Object> categories(String key) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(data.get(key))) {
            Map<String, Object> c = new LinkedHashMap<>(map(o));
            c.put("parent_id", 0L);
            out.add(c);
        }
        return out;
    }

    static List<Map<String, Object>> items(String key, String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get(key))) {
            Map<String, Object> m = map(o);
            if (category == null || category.isEmpty() || category.equals(str(m, "category_id", ""))) out.add(m);
        }
        return out;
    }

    static List<Object> liveStreams(String base, String category) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : items("live", category)) {
            // Every channel gets the same added time, 30 days before the request, and an empty
            // custom_sid and direct_source; a real provider reports the time each channel was
            // added and its own source fields.
            out.add(obj("num", (long) out.size() + 1, "name", c.get("name"), "stream_type", "live", "stream_id", c.get("stream_id"),
                    "stream_icon", image(base, str(c, "icon", "")),
                    "epg_channel_id", str(c, "epg_channel_id", "").isEmpty() ? null : c.get("epg_channel_id"),
                    "added", daysAgo(30), "category_id", c.get("category_id"),
                    "category_ids", List.of(Long.parseLong(str(c, "category_id", "0"))), "custom_sid", "",
                    "tv_archive", num(c, "tv_archive"), "direct_source", "", "tv_archive_duration", num(c, "tv_archive_duration")));
        }
        return out;
    }

    static List<Object> vodStreams(String base, String category) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : items("vod", category)) {
            out.add(obj("num", (long) out.size() + 1, "name", v.get("name"), "stream_type", "movie", "stream_id", v.get("stream_id"),
                    "stream_icon", image(base, str(v, "icon", "")), "rating", v.get("rating"), "rating_5based", rating5(v),
                    "added", daysAgo(num(v, "added_days_ago")), "category_id", v.get("category_id"),
                    "container_extension", v.get("container_extension"), "plot", v.get("plot"), "release_date", v.get("release_date"),
                    "duration", String.valueOf(num(v, "duration_secs")), "custom_sid", "", "direct_source", ""));
        }
        return out;
    }

    static Map<String, Object> seriesFields(String base, Map<String, Object> v) {
        return obj("name", v.get("name"), "series_id", v.get("series_id"), "cover", image(base, str(v, "icon", "")),
                "plot", v.get("plot"), "cast", "", "director", "", "genre", v.get("genre"),
                "releaseDate", v.get("release_date"), "release_date", v.get("release_date"),
                "last_modified", daysAgo(num(v, "added_days_ago")), "rating", v.get("rating"), "rating_5based", rating5(v),
                "backdrop_path", backdrops(base, v), "youtube_trailer", "", "episode_run_time", v.get("episode_run_time"),
                "category_id", v.get("category_id"));
    }

    static List<Object> seriesList(String base, String category) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : items("series", category)) {
            Map<String, Object> s = obj("num", (long) out.size() + 1);
            s.putAll(seriesFields(base, v));
            out.add(s);
        }
        return out;
    }

    static Object vodInfo(String base, String id) {
        Map<String, Object> v = find("vod", "stream_id", id);
        if (v == null) return List.of();
        String icon = image(base, str(v, "icon", ""));
        // Every movie here gets country "France" and an empty director and cast, whatever the data
        // file holds; a real provider fills these from each movie's stored details.
        return obj("info", obj("name", v.get("name"), "o_name", v.get("name"), "movie_image", icon, "cover_big", icon,
                        "backdrop_path", backdrops(base, v), "plot", v.get("plot"), "description", v.get("plot"), "genre", v.get("genre"),
                        "releasedate", v.get("release_date"), "duration_secs", num(v, "duration_secs"),
                        "duration", hms(num(v, "duration_secs")), "rating", v.get("rating"), "country", "France", "director", "", "cast", ""),
                "movie_data", obj("stream_id", v.get("stream_id"), "name", v.get("name"), "added", daysAgo(num(v, "added_days_ago")),
                        "category_id", v.get("category_id"), "container_extension", v.get("container_extension"),
                        "custom_sid", "", "direct_source", ""));
    }

    static Object seriesInfo(String base, String id) {
        Map<String, Object> v = find("series", "series_id", id);
        if (v == null) return List.of();
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Object so : list(v.get("seasons"))) {
            Map<String, Object> season = map(so);
            long n = num(season, "season_number");
            List<Object> eps = new ArrayList<>();
            for (Object eo : list(season.get("episodes"))) {
                Map<String, Object> e = map(eo);
                Map<String, Object> info = obj("movie_image", image(base, str(v, "icon", "")), "plot", e.get("plot"),
                        "duration_secs", num(e, "duration_secs"), "duration", hms(num(e, "duration_secs")),
                        "releasedate", v.get("release_date"), "rating", v.get("rating"), "season", n);
                Map<String, Object> ep = obj("id", String.valueOf(e.get("id")), "episode_num", (long) eps.size() + 1, "title", e.get("title"),
                        "container_extension", e.get("container_extension"), "info", info, "custom_sid", "",
                        "added", daysAgo(num(v, "added_days_ago")), "season", n, "direct_source", "");
                eps.add(ep);
            }
            Map<String, Object> s = obj("air_date", v.get("release_date"), "episode_count", (long) eps.size(), "id", n,
                    "name", "Saison " + n, "overview", "", "season_number", n, "cover", image(base, str(v, "icon", "")));
            seasons.add(s);
            episodes.put(String.valueOf(n), eps);
        }
        return obj("seasons", seasons, "info", seriesFields(base, v), "episodes", episodes);
    }

    // ---- XMLTV and M3U ----

    static String xmltv(String base) {
        Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
        for (Map<String, Object> c : items("live", null)) {
            String id = str(c, "epg_channel_id", "");
            if (!id.isEmpty()) channels.putIfAbsent(id, c);
        }
        Map<String, Object> epg = map(data.get("epg"));
        List<Object> slots = list(epg.get("slot_minutes")), titles = list(epg.get("titles"));
        ZonedDateTime now = ZonedDateTime.now(zone).truncatedTo(ChronoUnit.HOURS);
        ZonedDateTime from = now.minusHours(num(epg, "hours_before")), until = now.plusHours(num(epg, "hours_after") + 1);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n");
        x.append("<tv generator-info-name=\"XtreamProvider stand-in\">\n");
        channels.forEach((id, c) -> x.append("  <channel id=\"").append(xml(id)).append("\"><display-name>").append(xml(str(c, "name", "")))
                .append("</display-name><icon src=\"").append(xml(image(base, str(c, "icon", "")))).append("\"/></channel>\n"));
        for (Map.Entry<String, Map<String, Object>> ch : channels.entrySet()) {
            int i = Math.abs(ch.getKey().hashCode()) % titles.size();
            String name = str(ch.getValue(), "name", "");
            for (ZonedDateTime start = from; start.isBefore(until); i++) {
                ZonedDateTime stop = start.plusMinutes((Long) slots.get(i % slots.size()));
                Map<String, Object> t = map(titles.get(i % titles.size()));
                x.append("  <programme start=\"").append(start.format(XMLTV_TIME)).append("\" stop=\"").append(stop.format(XMLTV_TIME))
                        .append("\" channel=\"").append(xml(ch.getKey())).append("\">\n    <title lang=\"fr\">").append(xml(str(t, "title", "")))
                        .append("</title>\n    <desc lang=\"fr\">").append(xml(str(t, "title", "") + " sur " + name + ", à " + start.toLocalTime()))
                        .append(".</desc>\n    <category lang=\"fr\">").append(xml(str(t, "category", ""))).append("</category>\n  </programme>\n");
                start = stop;
            }
        }
        return x.append("</tv>\n").toString();
    }

    static String m3u(String base, String user, String pass, String type, String output) {
        boolean plus = !type.equalsIgnoreCase("m3u");
        String ext = output.equalsIgnoreCase("ts") ? "ts" : "m3u8";
        Map<String, String> groups = new LinkedHashMap<>();
        for (Object o : list(data.get("live_categories"))) groups.put(str(map(o), "category_id", ""), str(map(o), "category_name", ""));
        StringBuilder m = new StringBuilder(plus ? "#EXTM3U url-tvg=\"" + base + "/xmltv.php?username=" + user + "&password=" + pass + "\"\n" : "#EXTM3U\n");
        for (Map<String, Object> c : items("live", null)) {
            String name = str(c, "name", "");
            m.append("#EXTINF:-1");
            if (plus) m.append(" tvg-id=\"").append(str(c, "epg_channel_id", "")).append("\" tvg-name=\"").append(name)
                    .append("\" tvg-logo=\"").append(image(base, str(c, "icon", ""))).append("\" group-title=\"")
                    .append(groups.getOrDefault(str(c, "category_id", ""), "")).append('"');
            m.append(',').append(name).append('\n').append(base).append("/live/").append(user).append('/').append(pass).append('/')
                    .append(c.get("stream_id")).append('.').append(ext).append('\n');
        }
        return m.toString();
    }

    // ---- streams ----

    static int stream(HttpExchange ex, String[] seg) throws IOException {
        boolean shift = seg[0].equals("timeshift");
        if (seg.length != (shift ? 6 : 4)) return send(ex, 404, "text/plain", "not found");
        int refused = refusal(ex, seg[1], seg[2]);
        if (refused != 0) return refused;
        String file = seg[seg.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
        switch (seg[0]) {
            case "live": {
                if (find("live", "stream_id", id) == null || !(ext.equals("ts") || ext.equals("m3u8"))) break;
                // A live .ts request gets a fixed body of 40 null packets, 40 × 188 = 7,520 bytes,
                // and then the response ends, so a player sees the stream finish at once; a real
                // provider keeps the response open and sends the channel without end.
                if (ext.equals("ts")) return send(ex, 200, "video/mp2t", nullPackets(40));
                long seq = Instant.now().getEpochSecond() / 6;
                StringBuilder hls = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
                for (int i = 0; i < 3; i++) hls.append("#EXTINF:6.0,\n").append(id).append(".ts?seq=").append(seq + i).append('\n');
                return send(ex, 200, "application/vnd.apple.mpegurl", hls.toString());
            }
            case "movie": {
                Map<String, Object> v = find("vod", "stream_id", id);
                if (v == null || !ext.equals(str(v, "container_extension", "mp4"))) break;
                // The Range header is ignored here: a movie or episode always gets the whole short
                // body with status 200, so seeking gets no partial answer; a real provider answers
                // range requests on these files with 206 and the asked-for bytes.
                return send(ex, 200, mediaType(ext), ext.equals("mp4") ? MP4_FTYP : nullPackets(20));
            }
            case "series": {
                String known = episodeExtension(id);
                if (known == null || !known.equals(ext)) break;
                return send(ex, 200, mediaType(ext), ext.equals("mp4") ? MP4_FTYP : nullPackets(20));
            }
            default: {
                Map<String, Object> c = find("live", "stream_id", id);
                if (c == null || !ext.equals("ts") || num(c, "tv_archive") != 1) break;
                try {
                    long minutes = Long.parseLong(seg[3]);
                    ZonedDateTime start = LocalDateTime.parse(seg[4], SHIFT_START).atZone(zone);
                    ZonedDateTime now = ZonedDateTime.now(zone);
                    // Only the start time and the archive window are checked; the minutes value
                    // just has to be at least 1 and never changes the answer, which is always the
                    // same 40 null packets, while a real provider sends the recorded span that the
                    // start time and minutes select.
                    if (minutes < 1 || start.isAfter(now) || start.isBefore(now.minusDays(num(c, "tv_archive_duration")))) break;
                } catch (RuntimeException e) {
                    return send(ex, 400, "text/plain", "bad timeshift request");
                }
                return send(ex, 200, "video/mp2t", nullPackets(40));
            }
        }
        return send(ex, 404, "text/plain", "not found");
    }

    static String episodeExtension(String id) {
        for (Map<String, Object> s : items("series", null))
            for (Object so : list(s.get("seasons")))
                for (Object eo : list(map(so).get("episodes")))
                    if (String.valueOf(map(eo).get("id")).equals(id)) return str(map(eo), "container_extension", "mp4");
        return null;
    }

    static final byte[] MP4_FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    /** MPEG-TS null packets (PID 0x1FFF): a valid transport stream that carries nothing. */
    static byte[] nullPackets(int count) {
        byte[] b = new byte[188 * count];
        for (int i = 0; i < count; i++) {
            b[i * 188] = 0x47; b[i * 188 + 1] = 0x1F; b[i * 188 + 2] = (byte) 0xFF; b[i * 188 + 3] = 0x10;
            java.util.Arrays.fill(b, i * 188 + 4, (i + 1) * 188, (byte) 0xFF);
        }
        return b;
    }

    static String mediaType(String ext) {
        switch (ext) {
            case "mp4": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "avi": return "video/x-msvideo";
            default: return "video/mp2t";
        }
    }

    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.75f);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, (x < 8 || y < 8 || x > 151 || y > 81) ? c.darker().getRGB() : c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
        return out.toByteArray();
    }

    // ---- helpers ----

    static Map<String, Object> find(String key, String idField, String id) {
        for (Map<String, Object> m : items(key, null)) if (String.valueOf(m.get(idField)).equals(id)) return m;
        return null;
    }

    static String image(String base, String icon) {
        return icon.isEmpty() ? "" : icon.startsWith("http") ? icon : base + "/images/" + icon;
    }

    static List<Object> backdrops(String base, Map<String, Object> v) {
        String b = str(v, "backdrop", "");
        return b.isEmpty() ? List.of() : List.of(image(base, b));
    }

    static String daysAgo(long days) { return String.valueOf(Instant.now().getEpochSecond() - days * 86400); }

    static String hms(long s) { return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60); }

    static Object rating5(Map<String, Object> v) {
        try { return Math.round(Double.parseDouble(String.valueOf(v.get("rating"))) * 5) / 10.0; } catch (NumberFormatException e) { return 0L; }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static int sendJson(HttpExchange ex, Object body) throws IOException {
        StringBuilder b = new StringBuilder();
        json(b, body);
        return send(ex, 200, "application/json; charset=utf-8", b.toString());
    }

    static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        return send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        return status;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : Map.of(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : List.of(); }

    static String str(Map<String, Object> m, String k, String dflt) { Object v = m.get(k); return v == null ? dflt : String.valueOf(v); }

    static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(String.valueOf(v));
    }

    // ---- JSON (write and read) ----

    static void json(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof String) quote(b, (String) v);
        else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) { if (i > 0) b.append(','); json(b, ((List<?>) v).get(i)); }
            b.append(']');
        } else b.append(v);
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    static final class JsonReader {
        final String s;
        int i;

        JsonReader(String s) { this.s = s; }

        Object read() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (peek() == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = (String) read();
                    expect(':');
                    m.put(k, read());
                    if (next() == '}') return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (peek() == ']') { i++; return l; }
                while (true) {
                    l.add(read());
                    if (next() == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d != '\\') { b.append(d); continue; }
                    d = s.charAt(++i);
                    switch (d) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                        default: b.append(d);
                    }
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eEtruefalsn".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            switch (t) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default: return t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
            }
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        char peek() { ws(); return s.charAt(i); }

        char next() {
            char c = peek();
            if (c != ',' && c != '}' && c != ']') throw new IllegalArgumentException("bad JSON at " + i);
            i++;
            return c;
        }

        void expect(char c) { if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i); i++; }
    }
}
