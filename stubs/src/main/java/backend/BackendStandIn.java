// Stand-in for the widget backend, which can't be had here (see README.md). It serves, over HTTPS on this
// machine, what the SDK calls: widget configs from the data files in resources backend/configs/<id>.json
// (304, nothing newer, when the code already holds the file's version),
// plain placeholder images for every asset path under the asset host, the token record and the cooldown
// computed from what was recorded, and it keeps the analytics and log posts for a run to read.
// The code's hosts reach it through settings only: jdk.net.hosts.file (stubs/backend.hosts) and a trust store
// holding its certificate (javax.net.ssl.trustStore), both made at build time under stubs/target/backend.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStandIn extends Dispatcher {
    public static final String ASSET_HOST = "assets.service.example";
    public static final String LOG_HOST = "logs.example";

    private static final String SERVER = "backend.standin.server";

    /**
     * Bodies of the token records (with the time they were recorded), analytics events and log batches, in the
     * order they came. They are kept once per JVM, as is the server, so that every Robolectric sandbox of a run
     * (each loads this class anew) reads the same stand-in.
     */
    public final List<JSONObject> tokens = new AbstractList<JSONObject>() {
        @Override public JSONObject get(int index) {
            try {
                return new JSONObject(shared("tokens").get(index));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public int size() {
            return shared("tokens").size();
        }
    };
    public final List<String> analytics = shared("analytics");
    public final List<String> logs = shared("logs");

    @SuppressWarnings("unchecked")
    private static List<String> shared(String name) {
        return (List<String>) System.getProperties().computeIfAbsent("backend.standin." + name, key -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** Starts the stand-in once per JVM on backend.port (443) of 127.0.0.1. */
    public static BackendStandIn start() throws Exception {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            if (!jvm.containsKey(SERVER)) {
                MockWebServer server = new MockWebServer();
                server.setDispatcher(new BackendStandIn());
                server.useHttps(sslContext().getSocketFactory(), false);
                server.setProtocols(List.of(Protocol.HTTP_1_1)); // keeps the Host header that tells the hosts apart
                server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("backend.port", 443));
                jvm.put(SERVER, server);
            }
        }
        return new BackendStandIn();
    }

    public static void stop() throws IOException {
        Object server = System.getProperties().remove(SERVER);
        if (server != null) ((Closeable) server).close();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/target/backend/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public void clear() {
        shared("tokens").clear();
        analytics.clear();
        logs.clear();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = String.valueOf(request.getHeader("Host")).replaceFirst(":\\d+$", "");
        String path = request.getRequestUrl().encodedPath();
        String body = request.getBody().readUtf8();
        try {
            if (host.equals(ASSET_HOST) && "GET".equals(request.getMethod())) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(placeholder(path)));
            }
            if (host.equals(LOG_HOST) && "POST".equals(request.getMethod())) {
                logs.add(body);
                return json("{}");
            }
            if (path.matches("/api/widgets/[^/]+/config-json")) {
                String config = config(path.split("/")[3]);
                if (config == null) return new MockResponse().setResponseCode(404);
                // Nothing newer than the version the code holds: 304, which the code takes as a failed fetch.
                String version = request.getRequestUrl().queryParameter("version");
                boolean current = version != null && Integer.parseInt(version) >= new JSONObject(config).optInt("version");
                return current ? new MockResponse().setResponseCode(304) : json(config);
            }
            if (path.equals("/api/sdk/tokens/record") && "POST".equals(request.getMethod())) {
                JSONObject token = new JSONObject(body);
                token.put("recordedAt", System.currentTimeMillis());
                shared("tokens").add(token.toString());
                return json(body);
            }
            if (path.startsWith("/api/sdk/tokens/cooldown/")) {
                return json(cooldown(path.substring("/api/sdk/tokens/cooldown/".length())).toString());
            }
            if (path.equals("/api/analytics/track") && "POST".equals(request.getMethod())) {
                analytics.add(body);
                return json("{}");
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * The data file of a widget id, or null when the stand-in has none. A split's halves (ids
     * {@code <split id>.<alignment>}) are kept in the split's file under "halves", by their ids.
     */
    public static String config(String widgetId) throws Exception {
        int dot = widgetId.lastIndexOf('.');
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend/configs/" + (dot < 0 ? widgetId : widgetId.substring(0, dot)) + ".json")) {
            String file = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (dot < 0 || file == null) return file;
            JSONObject halves = new JSONObject(file).optJSONObject("halves");
            return halves == null || !halves.has(widgetId) ? null : halves.getJSONObject(widgetId).toString();
        }
    }

    /**
     * The cooldown window of a user's last recorded token: it starts when the token was recorded and lasts
     * the cooldown of that widget's game type in the widget's config (wheel, scratch or harvest).
     */
    private JSONObject cooldown(String userId) throws Exception {
        JSONObject last = null;
        for (JSONObject token : new ArrayList<>(tokens)) {
            if (userId.equals(token.optString("user_id"))) last = token;
        }
        JSONObject answer = new JSONObject()
                .put("endTime", JSONObject.NULL).put("widgetId", JSONObject.NULL).put("startTime", JSONObject.NULL)
                .put("cooldown", 0).put("timeLeft", 0).put("isStillCoolDown", false);
        if (last == null) return answer;
        String widgetId = last.optString("widget_id");
        String config = config(widgetId);
        long seconds = 0;
        JSONObject widget = config == null ? null : new JSONObject(config);
        if (widget != null && widget.has("data")) widget = widget.getJSONArray("data").getJSONObject(0); // the versioned envelope
        JSONObject game = widget == null ? null : widget.optJSONObject(last.optString("widget_type").toLowerCase());
        JSONObject components = game == null ? null : game.optJSONObject("cooldownComponents");
        if (components != null) {
            seconds = components.optLong("hours") * 3600 + components.optLong("minutes") * 60 + components.optLong("seconds");
        }
        long start = last.getLong("recordedAt");
        long end = start + seconds * 1000;
        long left = Math.max(0, (end - System.currentTimeMillis()) / 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return answer.put("widgetId", widgetId)
                .put("startTime", format.format(new Date(start)))
                .put("endTime", format.format(new Date(end)))
                .put("cooldown", seconds)
                .put("timeLeft", left)
                .put("isStillCoolDown", left > 0);
    }

    /** A 32x32 PNG of one solid square, its colour taken from the asset's path so that parts differ. */
    static byte[] placeholder(String path) throws IOException {
        int rgb = (path.hashCode() & 0xFFFFFF) | 0x404040;
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xFF);
        out.write(value >>> 8 & 0xFF);
        out.write(value & 0xFF);
    }
}
