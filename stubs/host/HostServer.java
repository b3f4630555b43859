// Stand-in for the app's servers (README: stubs): one local HTTP server (the JDK's com.sun.net.httpserver) answering
// the aiAsst API (scenes, banners, openers, text check, shared tones), the voice list API, the cloud-control profile
// service, the privacy service and the file store, from its own state and the data files in stubs/host/data.
// host.Host starts it and points the app at it.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HostServer {
    private static HostServer instance;
    private static String[] refusedWords;
    private final HttpServer server;
    /** Scene replies by device id (aivsId); a device starts with the scenes of scenes.json. */
    private final Map<String, JSONArray> scenes = new ConcurrentHashMap<>();
    /** speech_recognition by device id, as last posted. */
    private final Map<String, Boolean> privacy = new ConcurrentHashMap<>();
    /** Uploaded files by path; other paths are served from data/files. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private HostServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The running server (started on first use); a new program start gets a server with no stored state. */
    static synchronized HostServer restart() throws IOException {
        if (instance == null) instance = new HostServer();
        instance.scenes.clear();
        instance.privacy.clear();
        instance.files.clear();
        return instance;
    }

    int port() {
        return server.getAddress().getPort();
    }

    /** The text check's rule: the first word of refused_words.txt that the text holds, or null. */
    public static synchronized String refusedWord(String text) {
        if (refusedWords == null) refusedWords = new String(data("refused_words.txt"), StandardCharsets.UTF_8).trim().split("\\s+");
        for (String word : refusedWords) {
            if (text != null && text.contains(word)) return word;
        }
        return null;
    }

    /** What a refusal tells the user ("" for a passed text). */
    public static String hint(String word) {
        return word == null ? "" : "含有不支持的词：" + word;
    }

    private static byte[] data(String name) {
        try (InputStream in = HostServer.class.getResourceAsStream("/host/data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** A data file of stubs/host/data as text. */
    public static String text(String name) {
        return new String(data(name), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        try (InputStream in = exchange.getRequestBody()) {
            out = answer(exchange, in.readAllBytes());
            if (out == null) code = 404;
        } catch (Exception e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private byte[] answer(HttpExchange exchange, byte[] body) throws Exception {
        URI uri = exchange.getRequestURI();
        String method = exchange.getRequestMethod();
        String device = exchange.getRequestHeaders().getFirst("aivsId");
        String request = new String(body, StandardCharsets.UTF_8);
        switch (uri.getPath()) {
            case "/get-commonsceneV2":
                return ok().put("data", scenesOf(device)).toString().getBytes(StandardCharsets.UTF_8);
            case "/update-commonsceneV2":
                return updateScene(scenesOf(device), new JSONObject(request).getJSONObject("commonScenes"));
            case "/revoke-authorize/commonscene":
                scenes.remove(String.valueOf(device));
                return ok().toString().getBytes(StandardCharsets.UTF_8);
            case "/api/banner-fetch":
                return ok().put("data", new JSONArray(text("banners.json"))).toString().getBytes(StandardCharsets.UTF_8);
            case "/opener-list":
                return ok().put("data", new JSONObject(text("openers.json"))).toString().getBytes(StandardCharsets.UTF_8);
            case "/corpus/checkmosilodu":
                String word = refusedWord(formField(request, "query"));
                JSONObject msg = new JSONObject().put("status", word != null).put("word", word == null ? "" : word)
                        .put("hint", hint(word));
                return ok().put("msg", msg).put("time", System.currentTimeMillis()).toString().getBytes(StandardCharsets.UTF_8);
            case "/aicall_sharedTone/getToneInfo":
                return ok().put("context", new JSONArray(text("tones.json"))).toString().getBytes(StandardCharsets.UTF_8);
            case "/speech/v1.0/ptts/list":
                JSONObject models = new JSONObject().put("Owner", new JSONArray(text("voices.json")));
                return ok().put("models", models).toString().getBytes(StandardCharsets.UTF_8);
            case "/api/profile/getProfile.do":
                byte[] bean = data(query(uri, "bucketName") + ".json");
                if (bean == null) return null;
                JSONObject profile = new JSONObject().put("call_screen", new String(bean, StandardCharsets.UTF_8));
                return new JSONObject().put("profile", profile.toString()).toString().getBytes(StandardCharsets.UTF_8);
            case "/voiceassistant/privacy/v2":
                if ("POST".equals(method)) {
                    JSONObject posted = new JSONObject(request);
                    privacy.put(String.valueOf(posted.opt("device_id")),
                            posted.getJSONObject("privacy_set").getBoolean("speech_recognition"));
                    return ok().toString().getBytes(StandardCharsets.UTF_8);
                }
                JSONObject set = new JSONObject().put("speechRecognition",
                        privacy.getOrDefault(String.valueOf(query(uri, "deviceId")), false));
                return ok().put("data", new JSONObject().put("privacy_set", set)).toString().getBytes(StandardCharsets.UTF_8);
            default:
                if ("PUT".equals(method) || "POST".equals(method)) {
                    files.put(uri.getPath(), body);
                    return new byte[0];
                }
                byte[] file = files.get(uri.getPath());
                return file != null ? file : data("files" + uri.getPath());
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200).put("message", "ok");
    }

    private JSONArray scenesOf(String device) throws Exception {
        JSONArray stored = scenes.get(String.valueOf(device));
        if (stored == null) {
            stored = new JSONArray(text("scenes.json"));
            scenes.put(String.valueOf(device), stored);
        }
        return stored;
    }

    /** Stores one reply's text and state; a selected reply deselects the others of its scene. */
    private static byte[] updateScene(JSONArray stored, JSONObject posted) throws Exception {
        for (int i = 0; i < stored.length(); i++) {
            JSONObject scene = stored.getJSONObject(i);
            JSONArray replies = scene.getJSONArray("scenesList");
            int order = posted.getInt("order");
            if (!scene.getString("scenesName").equals(posted.optString("scenesName")) || order >= replies.length()) continue;
            for (int j = 0; j < replies.length(); j++) {
                if ("1".equals(posted.optString("status"))) replies.getJSONObject(j).put("status", "0");
            }
            replies.getJSONObject(order).put("sceneTalk", posted.getString("sceneTalk")).put("status", posted.optString("status"));
            return ok().toString().getBytes(StandardCharsets.UTF_8);
        }
        return new JSONObject().put("code", 404).put("message", "没有这个场景").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String query(URI uri, String name) throws Exception {
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return null;
    }

    /** A text field of a multipart form body. */
    private static String formField(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        int start = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }
}
