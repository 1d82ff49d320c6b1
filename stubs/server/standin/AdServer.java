// Plain stand-in for the ad server (an ad service is not rebuilt): answers each ad request with a
// well-formed ad for the placement, built from the request, and records the tracking calls the ads make.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer extends StandInServer {
    /**
     * What a placement answers: an image ad, an image ad without its image, a reward video, an app download, no ad
     * in "ads", or a list of sources: the ad network, a source the SDK lacks before it, or a network without an ad,
     * a source the SDK lacks and then the ad server's own ads.
     */
    public enum Format { IMAGE, NO_IMAGE, VIDEO, DOWNLOAD, EMPTY, FALLBACK, WATERFALL, NO_FILL }

    /** The size of the app file the download ads serve. */
    public static final int APP_SIZE = 50_000;

    private final AtomicInteger clicks = new AtomicInteger();

    private static final String CLICK_MACROS = "dx=A_CLK_PNT_DOWN_X&dy=A_CLK_PNT_DOWN_Y&ux=A_CLK_PNT_UP_X&uy=A_CLK_PNT_UP_Y"
            + "&adx=ABS_CLK_PNT_DOWN_X&ady=ABS_CLK_PNT_DOWN_Y&aux=ABS_CLK_PNT_UP_X&auy=ABS_CLK_PNT_UP_Y&t=TIME_MS&te=TIME_END_MS";

    private final Map<String, Format> placements = new ConcurrentHashMap<>();
    private final Map<String, Integer> styles = new ConcurrentHashMap<>();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    /** What the placement answers; null takes it away, so it answers no ad. */
    public AdServer placement(String pid, Format format) {
        if (format == null) placements.remove(pid);
        else placements.put(pid, format);
        return this;
    }

    /** Takes every placement and style away. */
    public AdServer reset() {
        placements.clear();
        styles.clear();
        return this;
    }

    /** The native view layout style (ns) the placement answers with. */
    public AdServer style(String pid, int ns) {
        styles.put(pid, ns);
        return this;
    }

    /** The calls made so far whose path and query start with prefix, e.g. "/track/show?pid=219904". */
    public List<String> hits(String prefix) {
        List<String> found = new ArrayList<>();
        for (String hit : hits) if (hit.startsWith(prefix)) found.add(hit);
        return found;
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        hits.add(path + (raw == null ? "" : "?" + raw));
        if (path.equals("/x")) {
            JsonObject request = new JsonParser().parse(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            send(exchange, 200, answer(request).toString());
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", png(path));
        } else if (path.equals("/dl/req")) {
            send(exchange, 200, "{\"data\":{\"dstlink\":\"" + root() + "files/" + query.get("pid") + ".apk\",\"clickid\":\"c" + clicks.incrementAndGet() + "\"}}");
        } else if (path.startsWith("/files/")) {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range == null ? "" : range);
            sendApp(exchange, path);
        } else if (path.startsWith("/landing/")) {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body>landing</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private JsonObject answer(JsonObject request) {
        String pid = request.has("pid") ? request.get("pid").getAsString() : "";
        String appKey = request.has("appkey") ? request.get("appkey").getAsString() : "";
        Format format = placements.get(pid);
        JsonObject answer = new JsonObject();
        if (format == null) {
            answer.addProperty("code", 204);
            answer.addProperty("msg", "no ad for " + pid);
            return answer;
        }
        answer.addProperty("ns", styles.getOrDefault(pid, 1));
        if (format == Format.FALLBACK || format == Format.WATERFALL || format == Format.NO_FILL) {
            answer.addProperty("code", 0);
            JsonArray q = new JsonArray();
            if (format == Format.WATERFALL) q.add(source(360, "", ""));
            q.add(source(99, "gdt-" + appKey, format == Format.NO_FILL ? "" : "gdt-" + pid));
            if (format == Format.NO_FILL) q.add(source(360, "", ""));
            if (format == Format.NO_FILL) q.add(source(4, "", ""));
            answer.add("q", q);
            return answer;
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("action_type", 0);
        ad.addProperty("title", "广告 " + pid);
        ad.addProperty("desc", "投放给 " + appKey + " 的广告");
        if (format != Format.NO_IMAGE) ad.add("image_url", urls(root() + "img/" + pid + ".png"));
        ad.addProperty("adtext", root() + "img/flag.png");
        ad.addProperty("adlogo", root() + "img/logo.png");
        ad.addProperty("icon", root() + "img/icon.png");
        ad.addProperty("adw", 600);
        ad.addProperty("adh", 400);
        ad.addProperty("landing_url", root() + "landing/" + pid + "?" + CLICK_MACROS);
        ad.addProperty("deeplink_url", "");
        ad.add("load_report", urls(root() + "track/load?pid=" + pid));
        ad.add("show_report", urls(root() + "track/show?pid=" + pid));
        // Which answer the ad came in: the number of ad requests made so far.
        ad.add("click_report", urls(root() + "track/click?pid=" + pid + "&" + CLICK_MACROS + "&ad=" + hits("/x").size()));
        ad.add("deeplink_report", urls(root() + "track/deeplink?pid=" + pid + "&" + CLICK_MACROS));
        if (format == Format.VIDEO) video(ad, pid);
        if (format == Format.DOWNLOAD) download(ad, pid);
        JsonArray ads = new JsonArray();
        if (format != Format.EMPTY) ads.add(ad);
        answer.addProperty("code", 200);
        answer.add("ads", ads);
        return answer;
    }

    /** An entry of the source list: its network code and the keys the network is asked with. */
    private static JsonObject source(int c, String k, String pid) {
        JsonObject entry = new JsonObject();
        entry.addProperty("c", c);
        entry.addProperty("k", k);
        entry.addProperty("pid", pid);
        return entry;
    }

    /** A three-second video with its end card and a report URL for each of its moments. */
    private void video(JsonObject ad, String pid) {
        ad.addProperty("duration", "3");
        ad.addProperty("video_url", root() + "video/" + pid + ".mp4");
        JsonObject endCard = new JsonObject();
        endCard.addProperty("title", "广告 " + pid);
        endCard.addProperty("desc", "视频广告 " + pid);
        endCard.addProperty("icon_url", root() + "img/icon.png");
        endCard.addProperty("image_url", root() + "img/end.png");
        JsonObject cover = new JsonObject();
        cover.add("end_native", endCard);
        ad.add("cover", cover);
        JsonObject play = new JsonObject();
        for (String mark : new String[]{"0", "0.25", "0.5", "0.75", "1"}) play.add(mark, urls(root() + "track/play?pid=" + pid + "&at=" + mark + "&d=VIDEO_DURATION"));
        JsonObject report = new JsonObject();
        report.add("play", play);
        for (String name : new String[]{"loadok", "loaderr", "mute", "unmute", "close", "incentive_callback"}) report.add(name, urls(root() + "track/" + name + "?pid=" + pid));
        ad.add("video_report", report);
    }

    /** An app to download: its link comes from req_download_url, with a click id for its reports. */
    private void download(JsonObject ad, String pid) {
        ad.addProperty("action_type", 1);
        ad.addProperty("package_name", "com.example." + pid);
        ad.addProperty("req_download_url", root() + "dl/req?pid=" + pid + "&" + CLICK_MACROS);
        for (String name : new String[]{"app_downstart_report", "app_downend_report", "app_installstart_report", "app_installend_report", "app_open_report"}) {
            ad.add(name, urls(root() + "track/" + name + "?pid=" + pid + "&click=__CLICK_ID__"));
        }
    }

    /** The bytes of an app file: the same for every download of it, so a resumed one can be checked. */
    public static byte[] app(String name) {
        byte[] bytes = new byte[APP_SIZE];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (name.hashCode() + i * 31);
        return bytes;
    }

    /** Serves an app file, or the part of it a Range header asks for. */
    private static void sendApp(HttpExchange exchange, String path) throws IOException {
        byte[] app = app(path);
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, "application/vnd.android.package-archive", app);
            return;
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (app.length - 1) + "/" + app.length);
        send(exchange, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(app, from, app.length));
    }

    /** The Range headers the app files were asked with, in order; "" for a whole file. */
    public List<String> ranges() {
        return ranges;
    }

    static JsonArray urls(String... urls) {
        JsonArray array = new JsonArray();
        for (String url : urls) array.add(url);
        return array;
    }

    /** A small solid image whose colour follows its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
