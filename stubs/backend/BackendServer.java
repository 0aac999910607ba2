// Stand-in for the app's own REST backend (it can't be had here): one in-memory HTTPS server on
// this machine's loopback (the app's OkHttp takes TLS 1.2 only; the server's certificate, made with
// the JDK's keytool at start, becomes this JVM's trust store), answering BASE_API_URL/mobile/v1/<group>/<method> as RfServerAnswer
// {status, code, data}, each answer computed from what earlier requests stored. The groups register
// their methods (Identities, Users, Files, ...). Started by the tests and the README's start, which
// point the setting briralix.base_url at it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** One method of a group: reads the request body, returns the answer's data. */
    public interface Method {
        Object call(Request request);
    }

    /** Ends a method with status "error" (or "warning") and this code. */
    public static final class Answer extends RuntimeException {
        final String status;
        final String code;
        final Object data;

        public Answer(String status, String code, Object data) {
            super(code);
            this.status = status;
            this.code = code;
            this.data = data;
        }

        public static Answer error(String code) {
            return new Answer("error", code, null);
        }
    }

    /** A request: its JSON body and the device and user its secret names, if any. */
    public final class Request {
        public final JsonObject body;
        public final Store.Device device;
        public final Store.User user;

        Request(JsonObject body) {
            this.body = body;
            this.device = store.deviceBySecret(Json.string(body, "secret"));
            this.user = device == null ? null : store.users.get(device.userId);
        }

        /** The signed-in user, or the NOT_LOGGED_IN error the app logs out on. */
        public Store.User user() {
            if (user == null) {
                throw Answer.error("NOT_LOGGED_IN");
            }
            return user;
        }

        public JsonObject object() {
            JsonElement object = body.get("object");
            return object != null && object.isJsonObject() ? object.getAsJsonObject() : new JsonObject();
        }
    }

    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong fileIds = new AtomicLong();
    private final HttpsServer http;

    private BackendServer(int port) throws Exception {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::serve);
        Identities.register(this);
        Users.register(this);
        Files.register(this);
        Zones.register(this);
        Contacts.register(this);
        Chats.register(this);
        Supports.register(this);
        Billings.register(this);
        Commons.register(this);
        http.start();
    }

    /** Starts a server on this port (0: any free one) and points the app's setting at it. */
    public static BackendServer start(int port) throws Exception {
        BackendServer server = new BackendServer(port);
        System.setProperty("briralix.base_url", server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A certificate for 127.0.0.1 that this JVM trusts, so the app's TLS-only client connects. */
    private static SSLContext tls() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("backend").toFile();
        File store = new File(dir, "backend.p12");
        String password = "backend";
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", keys.getCertificate("backend"));
        File trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, password.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    public void stop() {
        http.stop(0);
    }

    void add(String group, String name, Method method) {
        methods.put("/mobile/v1/" + group + "/" + name, method);
    }

    /** Keeps an uploaded file and returns the path it is read back from. */
    String newFilePath(String subPath) {
        return "/files/" + (subPath == null ? "" : subPath + "/") + fileIds.incrementAndGet();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] in = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] out;
        synchronized (this) {
            if (path.startsWith("/files/")) {
                if ("PUT".equals(exchange.getRequestMethod())) {
                    files.put(path, in);
                    out = new byte[0];
                } else {
                    out = files.get(path);
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                }
            } else {
                Method method = methods.get(path);
                if (method == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = answer(method, in).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                }
            }
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private String answer(Method method, byte[] in) {
        JsonObject answer = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            Object data = method.call(new Request(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
            answer.addProperty("status", "success");
            answer.add("data", GSON.toJsonTree(data));
        } catch (Answer a) {
            answer.addProperty("status", a.status);
            answer.addProperty("code", a.code);
            answer.add("data", GSON.toJsonTree(a.data));
        }
        return GSON.toJson(answer);
    }
}
