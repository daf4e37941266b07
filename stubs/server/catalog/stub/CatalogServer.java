/*
 * Stand-in for the catalogue server (https://www.catalog.example/), which can't be had here.
 * A small HTTP server on this machine (JDK com.sun.net.httpserver) whose answers are computed from
 * its own data file, stubs/server/catalog.json:
 *   POST tool/melon/getConfig       the app config (categories, game packages, page urls, total)
 *   POST /tool/melon/list           one page of published mods (page, keyword, categoryId, order)
 *   POST tool/melon/detail          one mod by id; code 200021 for an unpublished mod
 *   POST /tool/melon/download/<id>  the mod archive, encoded as app.archive.ArchiveBase decodes it
 *   GET  /files/img/*.png, /files/icon/*.png, /files/video/*.mp4, /page/*.html
 * The data file writes urls relative to the server ("page/help.html") and "{base}" in text for its
 * address; the answers make them absolute with the address the client used to reach it.
 *
 * Start (from the project root; arguments: [port [data file]]):
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=catalog.stub.CatalogServer -Dexec.arguments=8080
 * (-Dexec.arguments, not -Dexec.args: exec.args would also replace the arguments of the build's aapt step)
 * then point the app at it with the Java system property -Dcatalog.baseUrl=http://127.0.0.1:8080/
 */
package catalog.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/catalog.json";

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_UNPUBLISHED = 200021;

    /** Repeating key the archive bytes are masked with (app.archive.ArchiveBase.XOR_KEY). */
    public static final byte[] XOR_KEY = "normal_archive".getBytes(StandardCharsets.US_ASCII);

    private final JSONObject data;
    private final int pageSize;
    private final Map<String, JSONObject> modsById = new LinkedHashMap<>();
    private final Map<Integer, String> categoryNames = new HashMap<>();
    private final Map<String, byte[]> archives = new HashMap<>();
    private HttpServer server;

    public CatalogServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        pageSize = data.getIntValue("pageSize");
        for (Object item : data.getJSONArray("categories")) {
            JSONObject category = (JSONObject) item;
            categoryNames.put(category.getInteger("id"), category.getString("name"));
        }
        for (Object item : data.getJSONArray("mods")) {
            JSONObject mod = (JSONObject) item;
            modsById.put(mod.getString("id"), mod);
            archives.put(mod.getString("id"), encodeArchive(buildZip(mod)));
        }
    }

    /** Starts on the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** args: [port [data file]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        CatalogServer catalog = new CatalogServer(dataFile);
        catalog.start(port);
        System.out.println("Catalogue stand-in at " + catalog.getBaseUrl() + " (data " + dataFile + ")");
        System.out.println("Point the app at it with -D" + "catalog.baseUrl=" + catalog.getBaseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = readParams(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.equals("/tool/melon/getConfig")) {
                sendJson(exchange, success(config(base)));
            } else if (path.equals("/tool/melon/list")) {
                sendJson(exchange, success(list(params, base)));
            } else if (path.equals("/tool/melon/detail")) {
                sendJson(exchange, detail(params.get("id"), base));
            } else if (path.startsWith("/tool/melon/download/")) {
                byte[] archive = servedArchive(path.substring("/tool/melon/download/".length()));
                send(exchange, archive == null ? 404 : 200, "application/octet-stream", archive);
            } else if (path.startsWith("/files/img/") || path.startsWith("/files/icon/")) {
                boolean known = isNamedFile(path.substring(1));
                send(exchange, known ? 200 : 404, "image/png", known ? png(path) : null);
            } else if (path.startsWith("/files/video/")) {
                boolean known = isNamedFile(path.substring(1));
                send(exchange, known ? 200 : 404, "video/mp4", known ? video(path) : null);
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                String name = path.substring("/page/".length(), path.length() - ".html".length());
                JSONObject page = data.getJSONObject("pages").getJSONObject(name);
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? null : html(page).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", null);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject success(Object body) {
        return envelope(CODE_SUCCESS, "success", body);
    }

    private static JSONObject envelope(int code, String msg, Object body) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", body);
        return result;
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- answers

    private JSONObject config(String base) {
        JSONObject source = data.getJSONObject("config");
        JSONObject config = new JSONObject(true);
        config.put("list", data.getJSONArray("categories"));
        config.put("total", published().size());
        config.put("packageNames", String.join("\r\n", source.getJSONArray("packageNames").toJavaList(String.class)));
        config.put("storePackage", source.getString("storePackage"));
        config.put("usingHelp", base + source.getString("usingHelp"));
        config.put("privacy", base + source.getString("privacy"));
        config.put("rateUs", base + source.getString("rateUs"));
        config.put("versionCode", source.getIntValue("versionCode"));
        config.put("downloadUrl", base + source.getString("downloadUrl"));
        JSONArray associations = new JSONArray();
        for (Object item : source.getJSONArray("associationList")) {
            JSONObject association = (JSONObject) ((JSONObject) item).clone();
            association.put("icon", base + association.getString("icon"));
            association.put("url", base + association.getString("url"));
            associations.add(association);
        }
        config.put("associationList", associations);
        config.put("shareContent", source.getString("shareContent").replace("{base}", base));
        config.put("autoCopyStatus", source.getIntValue("autoCopyStatus"));
        config.put("autoCopyText", source.getString("autoCopyText"));
        config.put("pmPropagandaStatus", source.getIntValue("pmPropagandaStatus"));
        config.put("pmPropagandaText", source.getString("pmPropagandaText"));
        return config;
    }

    /**
     * Published mods filtered by keyword (name or description) and category (-2 or none: all),
     * sorted by order (1: most downloaded first; otherwise newest first), cut to the page.
     */
    private JSONObject list(Map<String, String> params, String base) {
        String keyword = params.get("keyword");
        String categoryId = params.get("categoryId");
        int order = parseInt(params.get("order"), 1);
        int page = Math.max(1, parseInt(params.get("page"), 1));

        List<JSONObject> found = new ArrayList<>();
        for (JSONObject mod : published()) {
            if (keyword != null && !keyword.isEmpty() && !matches(mod, keyword)) {
                continue;
            }
            if (categoryId != null && !categoryId.isEmpty() && !"-2".equals(categoryId)
                    && !categoryId.equals(mod.getString("categoryId"))) {
                continue;
            }
            found.add(mod);
        }
        if (order == 1) {
            found.sort(Comparator.comparingInt((JSONObject mod) -> mod.getIntValue("downloads")).reversed());
        } else {
            found.sort(Comparator.comparingLong(this::releaseTime).reversed());
        }

        JSONArray items = new JSONArray();
        int from = (page - 1) * pageSize;
        for (int i = from; i < Math.min(found.size(), from + pageSize); i++) {
            items.add(archive(found.get(i), base));
        }
        JSONObject pageData = new JSONObject(true);
        pageData.put("list", items);
        pageData.put("currentPage", page);
        pageData.put("totalPage", (found.size() + pageSize - 1) / pageSize);
        pageData.put("totalCount", found.size());
        return pageData;
    }

    private JSONObject detail(String id, String base) {
        JSONObject mod = id == null ? null : modsById.get(id);
        if (mod == null) {
            return envelope(CODE_NOT_FOUND, "Mod not found", null);
        }
        if (!mod.getBooleanValue("published")) {
            return envelope(CODE_UNPUBLISHED, "This mod is no longer published", null);
        }
        return success(archive(mod, base));
    }

    private byte[] servedArchive(String id) {
        JSONObject mod = modsById.get(id);
        return mod == null || !mod.getBooleanValue("published") ? null : archives.get(id);
    }

    private List<JSONObject> published() {
        List<JSONObject> mods = new ArrayList<>();
        for (JSONObject mod : modsById.values()) {
            if (mod.getBooleanValue("published")) {
                mods.add(mod);
            }
        }
        return mods;
    }

    private static boolean matches(JSONObject mod, String keyword) {
        String needle = keyword.toLowerCase(Locale.ROOT);
        return mod.getString("name").toLowerCase(Locale.ROOT).contains(needle)
                || mod.getString("description").toLowerCase(Locale.ROOT).contains(needle);
    }

    /** The mod as the app's GameArchive reads it. */
    private JSONObject archive(JSONObject mod, String base) {
        String id = mod.getString("id");
        JSONObject archive = new JSONObject(true);
        archive.put("id", id);
        archive.put("archiveName", mod.getString("name"));
        archive.put("packageName", data.getString("gamePackage"));
        archive.put("imageUrl", base + iconFile(id));
        archive.put("description", mod.getString("description"));
        archive.put("optState", 0);
        archive.put("fileSize", archives.get(id).length);
        archive.put("optTime", releaseTime(mod));
        archive.put("versionName", mod.getString("gameVersion"));
        archive.put("versionCode", mod.getIntValue("versionCode"));
        archive.put("coverImage", base + coverFile(id));
        archive.put("gameArchiveCategoryName", categoryNames.get(mod.getInteger("categoryId")));
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= mod.getIntValue("pictures"); i++) {
            JSONObject pic = new JSONObject(true);
            pic.put("imageUrl", base + pictureFile(id, i));
            pic.put("width", 640);
            pic.put("height", 360);
            pics.add(pic);
        }
        archive.put("pics", pics);
        archive.put("video", mod.getBooleanValue("video") ? base + videoFile(id) : "");
        return archive;
    }

    private long releaseTime(JSONObject mod) {
        return LocalDate.parse(mod.getString("releaseDate")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- files named by the answers

    private static String iconFile(String id) {
        return "files/img/" + id + "-icon.png";
    }

    private static String coverFile(String id) {
        return "files/img/" + id + "-cover.png";
    }

    private static String pictureFile(String id, int n) {
        return "files/img/" + id + "-" + n + ".png";
    }

    private static String videoFile(String id) {
        return "files/video/" + id + ".mp4";
    }

    private boolean isNamedFile(String file) {
        for (Object item : data.getJSONObject("config").getJSONArray("associationList")) {
            if (file.equals(((JSONObject) item).getString("icon"))) {
                return true;
            }
        }
        for (JSONObject mod : modsById.values()) {
            String id = mod.getString("id");
            if (file.equals(iconFile(id)) || file.equals(coverFile(id))
                    || (mod.getBooleanValue("video") && file.equals(videoFile(id)))) {
                return true;
            }
            for (int i = 1; i <= mod.getIntValue("pictures"); i++) {
                if (file.equals(pictureFile(id, i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A one-colour PNG (colour from the name); icons are 128x128, pictures 640x360. */
    static byte[] png(String path) {
        boolean icon = path.startsWith("/files/icon/") || path.endsWith("-icon.png");
        int width = icon ? 128 : 640;
        int height = icon ? 128 : 360;
        int hash = path.hashCode();
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (hash >> 16);
            row[2 + x * 3] = (byte) (hash >> 8);
            row[3 + x * 3] = (byte) hash;
        }
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels, new Deflater(Deflater.BEST_COMPRESSION));
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
            deflater.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", pixels.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** The start of an MP4 file (an ftyp box and an empty mdat box): small bytes, not a playable film. */
    static byte[] video(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, 24);
        out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 0x200);
        out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 8);
        out.writeBytes("mdat".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private String html(JSONObject page) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page.getString("title"))).append("</title></head>\n<body>\n<h1>")
                .append(escape(page.getString("title"))).append("</h1>\n");
        for (Object text : page.getJSONArray("text")) {
            html.append("<p>").append(escape(String.valueOf(text))).append("</p>\n");
        }
        if (page.getBooleanValue("detailLink")) {
            // asks the app through its "legends" bridge; the answer comes back in legends_callback
            html.append("<p><a href=\"#\" id=\"detail\" onclick=\"askDetail(); return false;\">Details</a></p>\n")
                    .append("<p id=\"answer\"></p>\n")
                    .append("<script>\n")
                    .append("window.legends_callback = function (json) { document.getElementById('answer').textContent = json; };\n")
                    .append("function askDetail() { if (window.legends) { legends.invoke(JSON.stringify({code: 'detail', data: '")
                    .append(published().get(0).getString("id"))
                    .append("', sync: false, 'return': true})); } }\n")
                    .append("</script>\n");
        }
        html.append("</body></html>\n");
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- the mod archive

    /**
     * A zip of the files the mod puts into the game's folder: Android/data/<game>/files/Mods/<name>/.
     * Fixed entry times keep the bytes (and so fileSize) the same from run to run.
     */
    private byte[] buildZip(JSONObject mod) throws IOException {
        String folder = "Android/data/" + data.getString("gamePackage") + "/files/Mods/"
                + mod.getString("name").replace(' ', '_') + "/";
        JSONObject manifest = new JSONObject(true);
        manifest.put("id", mod.getString("id"));
        manifest.put("name", mod.getString("name"));
        manifest.put("gameVersion", mod.getString("gameVersion"));
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(folder + "mod.json", manifest.toJSONString().getBytes(StandardCharsets.UTF_8));
        files.put(folder + "readme.txt", mod.getString("description").getBytes(StandardCharsets.UTF_8));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            ZipEntry entry = new ZipEntry(file.getKey());
            entry.setTime(releaseTime(mod));
            zip.putNextEntry(entry);
            zip.write(file.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * The encoding ArchiveBase.extractArchive decodes: a 4-byte prefix (here the zip's length,
     * big-endian) before the zip, and every byte masked with the repeating key "normal_archive".
     */
    static byte[] encodeArchive(byte[] zip) {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        writeInt(plain, zip.length);
        plain.writeBytes(zip);
        byte[] bytes = plain.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= XOR_KEY[i % XOR_KEY.length];
        }
        return bytes;
    }
}
