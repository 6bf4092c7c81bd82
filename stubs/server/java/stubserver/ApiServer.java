// Replacement of the app's backend for running and testing here (not app code): an HTTPS server on
// 127.0.0.1 that takes the app's requests as SongActions.buildApiRequest builds them (POST
// multipart/form-data, field "data" = Base64 of a JSON object with salt, sign, method_name and the
// method's fields; "up_file" = the photo of user_profile_update), checks the sign like Md5Signer, answers
// {"ONLINE_MP3":[...]} through Backend, and serves the audio and images its URLs point at (/media/...).
//
// The certificate (server.p12 beside catalogue.json; password "changeit") was made once with:
//   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500 \
//     -dname "CN=localhost" -ext SAN=ip:127.0.0.1,dns:localhost -storetype PKCS12 \
//     -keystore stubs/server/server.p12 -storepass changeit -keypass changeit
// The same file is the trust store of the app's JVM:
//   -Djavax.net.ssl.trustStore=stubs/server/server.p12 -Djavax.net.ssl.trustStorePassword=changeit
//   -Djavax.net.ssl.trustStoreType=PKCS12
// and AppState.apiUrl = apiUrl() of the running server (https://127.0.0.1:<port>/api.app.php).
//
// Run: java -cp <out>:<gson.jar> stubserver.ApiServer [port, 0 = any free port] [dir, default stubs/server]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    public static final String STORE_PASSWORD = "changeit";
    static final int MAX_BODY = 16 * 1024 * 1024;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private final String baseUrl;
    private final Path dir;

    private ApiServer(int port, Path dir) throws IOException, GeneralSecurityException {
        this.dir = dir;
        backend = new Backend(dir);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("server.p12"))));
        server.createContext("/media/", this::media);
        server.createContext("/", this::api);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "https://127.0.0.1:" + server.getAddress().getPort();
        backend.baseUrl = baseUrl;
    }

    /** Starts on the port (0 = any free one) with the data in stubs/server, or -Dstubserver.dir. */
    public static ApiServer start(int port) throws IOException, GeneralSecurityException {
        return start(port, defaultDir());
    }

    public static ApiServer start(int port, Path dir) throws IOException, GeneralSecurityException {
        return new ApiServer(port, dir);
    }

    /** https://127.0.0.1:<port> */
    public String baseUrl() {
        return baseUrl;
    }

    /** The value for AppState.apiUrl. */
    public String apiUrl() {
        return baseUrl + "/api.app.php";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The keystore that doubles as the client trust store (PKCS12, password "changeit"). */
    public Path trustStore() {
        return dir.resolve("server.p12").toAbsolutePath();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Paths.get(args[1]) : defaultDir();
        ApiServer s = start(port, dir);
        System.out.println("[stubserver] listening on " + s.baseUrl());
        System.out.println("[stubserver] AppState.apiUrl = " + s.apiUrl());
        System.out.println("[stubserver] trust store: -Djavax.net.ssl.trustStore=" + s.trustStore()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }

    static Path defaultDir() {
        String d = System.getProperty("stubserver.dir");
        return Paths.get(d != null ? d : "stubs/server");
    }

    static SSLContext sslContext(Path p12) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- the API endpoint --------------------------------------------------------------------

    private void api(HttpExchange ex) throws IOException {
        try {
            JsonArray reply;
            if (!ex.getRequestMethod().equals("POST")) {
                reply = Backend.one(Backend.status("0", "POST a multipart/form-data field \"data\""));
            } else {
                reply = answer(ex);
            }
            JsonObject root = new JsonObject();
            root.add("ONLINE_MP3", reply);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonArray answer(HttpExchange ex) throws IOException {
        byte[] body = readBody(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = new HashMap<>();
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parts = parseMultipart(body, boundary(contentType));
        } else if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    Part p = new Part();
                    p.data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
                    parts.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), p);
                }
            }
        }
        Part data = parts.get("data");
        if (data == null) {
            log("-", "0", "no \"data\" field");
            return Backend.one(Backend.status("0", "Missing field \"data\""));
        }
        JsonObject req;
        try {
            // android Base64.DEFAULT puts a line break every 76 characters; the MIME decoder skips them.
            String json = new String(Base64.getMimeDecoder().decode(data.data), StandardCharsets.UTF_8);
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            log("-", "0", "undecodable \"data\"");
            return Backend.one(Backend.status("0", "The field \"data\" is not Base64 of a JSON object"));
        }
        String method = Backend.str(req, "method_name");
        if (!md5(Backend.SECRET + Backend.str(req, "salt")).equals(Backend.str(req, "sign"))) {
            log(method, "-1", "bad sign");
            return Backend.one(Backend.status("-1", "Unauthorized access: invalid sign"));
        }
        Part file = parts.get("up_file");
        JsonArray reply = backend.handle(req, file != null ? file.fileName : null, file != null ? file.data : null);
        String success = "";
        if (reply.size() > 0 && reply.get(reply.size() - 1).getAsJsonObject().has("success")) {
            success = reply.get(reply.size() - 1).getAsJsonObject().get("success").getAsString();
        }
        log(method, success, reply.size() + " element(s)");
        return reply;
    }

    private static void log(String method, String success, String what) {
        System.out.println("[stubserver] " + method + " -> " + (success.isEmpty() ? "data" : "success " + success) + ", " + what);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- multipart/form-data -----------------------------------------------------------------

    static class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    /** Splits the body at "--boundary" lines; each part is headers, a blank line, and its bytes. */
    static Map<String, Part> parseMultipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        if (boundary.isEmpty()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            // The part ends with the CRLF that precedes the next delimiter.
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int dataStart = headerEnd + 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                dataStart = headerEnd + 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r?\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = headerParam(line, "name");
                        part.fileName = headerParam(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                part.data = java.util.Arrays.copyOfRange(body, Math.min(dataStart, end), end);
                if (name != null) {
                    parts.put(name, part);
                }
            }
            pos = next;
        }
        return parts;
    }

    static String headerParam(String line, String param) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(param + "=")) {
                String v = p.substring(param.length() + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    static int skipLineBreak(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) {
                throw new IOException("request body too large");
            }
        }
        return out.toByteArray();
    }

    // ---- media -------------------------------------------------------------------------------

    /**
     * /media/audio/<song id>.<ext>: the song's audio file; a request from the start counts a listen
     * (total_views). /media/users/<file>: an uploaded photo. /media/<file>: a file in media/.
     */
    private void media(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/media/".length());
            byte[] content = null;
            Backend.Song listened = null;
            if (path.startsWith("audio/")) {
                String name = path.substring("audio/".length());
                String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
                Backend.Song s = backend.songForAudio(id);
                if (s != null) {
                    content = readMedia(s.audio);
                    listened = s;
                }
            } else if (path.startsWith("users/")) {
                content = backend.upload(path);
            } else {
                content = readMedia(path);
            }
            if (content == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = contentType(path);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            int code = 200;
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String[] r = range.substring(6).split("-", -1);
                try {
                    if (r[0].isEmpty()) {
                        from = Math.max(0, content.length - Integer.parseInt(r[1]));
                    } else {
                        from = Integer.parseInt(r[0]);
                        if (!r[1].isEmpty()) {
                            to = Math.min(to, Integer.parseInt(r[1]));
                        }
                    }
                    if (from > to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                        send(ex, 416, type, new byte[0]);
                        return;
                    }
                    code = 206;
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
                } catch (NumberFormatException e) {
                    from = 0;
                    to = content.length - 1;
                }
            }
            if (listened != null && method.equals("GET") && from == 0) {
                backend.countListen(listened);
            }
            byte[] slice = java.util.Arrays.copyOfRange(content, from, to + 1);
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.getResponseHeaders().set("Content-Length", String.valueOf(slice.length));
                ex.sendResponseHeaders(code, -1);
            } else {
                send(ex, code, type, slice);
            }
        } finally {
            ex.close();
        }
    }

    private byte[] readMedia(String name) throws IOException {
        Path media = dir.resolve("media").toAbsolutePath().normalize();
        Path file = media.resolve(name).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            return null;
        }
        return Files.readAllBytes(file);
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".webp")) {
            return "image/webp";
        } else if (p.endsWith(".wav")) {
            return "audio/wav";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
