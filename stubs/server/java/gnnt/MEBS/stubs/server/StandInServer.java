/*
 * Stand-in server for the servers that can't be had (front login "nuclear", TimeBargain trade and
 * delivery, espot trade, custom market, bank, plain HTTP files). Not part of the product: a small
 * JDK-only program that the stand-in phone and the tests start in their own JVM.
 *
 * It listens on 127.0.0.1 and is also the HTTP proxy of the JVM that runs an app:
 *  - "GET|POST http://host:port/path" (proxy form) is answered here;
 *  - "CONNECT host:port" gets 200, then a TLS server handshake inside the tunnel with a key made by the
 *    JDK's keytool on first start (SANs: the https host names the code names), and the request inside
 *    the tunnel is answered here. Nothing is ever forwarded to another machine.
 * Requests are told apart by URL path (route) and, for the MEBS_MOBILE servlets, by REQ name
 * (MobileEndpoint). Every handler runs under one lock, so the state classes need no locking of their own.
 * Handler groups are registered in one place: Handlers.registerAll.
 */
package gnnt.MEBS.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StandInServer {

    /** Password of the key store and of the trust store beside it. */
    public static final String TRUST_STORE_PASSWORD = "standin";

    /** https host names named by the code (plus loopback); handler groups may add more before start. */
    private static final String[] CODE_TLS_HOSTS = {
            "trade-server.example", "trade.market-one.example", "test.exchange.example", "trade.exchange.example",
            "localhost"};

    /** One HTTP request as it reached the stand-in; uri is absolute (https://host:port/... inside a tunnel). */
    public static final class HttpRequest {
        public final String method, uri, host, path, query;
        public final int port;
        public final Map<String, String> headers;
        public final byte[] body;

        HttpRequest(String method, String uri, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
            URI u = URI.create(uri.trim());
            this.host = u.getHost() == null ? "" : u.getHost().toLowerCase(Locale.ROOT);
            this.port = u.getPort();
            this.path = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath();
            this.query = u.getRawQuery();
        }
    }

    /** A complete HTTP answer. */
    public static final class HttpReply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public HttpReply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static HttpReply text(int status, String text) {
            return new HttpReply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests of one route. Runs under {@link #lock()}. */
    public interface HttpHandler {
        HttpReply handle(HttpRequest request) throws Exception;
    }

    private final File dataFile;
    private final File keyDir;
    private final SeedData seed;
    private final Sessions sessions = new Sessions();
    private final Object lock = new Object();
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    private final Map<String, MobileEndpoint> mobileEndpoints = new LinkedHashMap<>();
    private final Map<Class<?>, Object> groups = new LinkedHashMap<>();
    private final Set<String> tlsHosts = new LinkedHashSet<>();
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private volatile ServerSocket server;
    private volatile long latencyMs;
    private SSLSocketFactory tls;

    /** Seed data and keys at their default places (see {@link #defaultDataFile()}). */
    public StandInServer() throws IOException {
        this(defaultDataFile(), null);
    }

    /** keyDir null: stubs/server/keys beside the data file's directory (or -Dstandin.keys). */
    public StandInServer(File dataFile, File keyDir) throws IOException {
        this.dataFile = dataFile;
        String keys = System.getProperty("standin.keys");
        this.keyDir = keyDir != null ? keyDir
                : keys != null ? new File(keys) : new File(dataFile.getAbsoluteFile().getParentFile().getParentFile(), "keys");
        this.seed = SeedData.load(dataFile);
        for (String h : CODE_TLS_HOSTS) tlsHosts.add(h);
        for (Map<String, String> r : seed.records("tls.host")) tlsHosts.add(r.get("name"));
        Handlers.registerAll(this);
    }

    /**
     * -Dstandin.data, else stubs/server/data/standin-data.txt under the working directory or the first
     * parent directory that holds it.
     */
    public static File defaultDataFile() {
        String p = System.getProperty("standin.data");
        if (p != null) return new File(p);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data/standin-data.txt");
            if (f.isFile()) return f;
        }
        return new File("stubs/server/data/standin-data.txt");
    }

    // ------------------------------------------------------------------ registration (before start)

    /** Route for a path on any host ("/nuclear/communicateServlet") or on one host ("host/path"). */
    public void route(String pathOrHostPath, HttpHandler handler) {
        routes.put(pathOrHostPath, handler);
    }

    /** The MEBS_MOBILE servlet at this path (any host), made and routed on first use. */
    public MobileEndpoint mobile(String path) {
        MobileEndpoint e = mobileEndpoints.get(path);
        if (e == null) {
            e = new MobileEndpoint(this, path);
            mobileEndpoints.put(path, e);
            route(path, e);
        }
        return e;
    }

    /** Adds a host name to the certificate's SAN (before start; the keys are remade when the SAN changes). */
    public void addTlsHost(String host) {
        tlsHosts.add(host);
    }

    /** Keeps a handler group so that tests and other groups can reach its state. */
    public <T> T addGroup(T group) {
        groups.put(group.getClass(), group);
        return group;
    }

    public <T> T group(Class<T> type) {
        return type.cast(groups.get(type));
    }

    public SeedData seed() {
        return seed;
    }

    public Sessions sessions() {
        return sessions;
    }

    /** Every handler runs while holding this lock. */
    public Object lock() {
        return lock;
    }

    // ------------------------------------------------------------------ life cycle

    /** Makes the keys if needed, binds 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) return server.getLocalPort();
        makeKeysIfNeeded();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon("standin-accept", new Runnable() {
            @Override public void run() { acceptLoop(); }
        });
        return server.getLocalPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing a listening socket
        }
        server = null;
    }

    public int port() {
        ServerSocket s = server;
        return s == null ? -1 : s.getLocalPort();
    }

    /** PKCS12 trust store holding the stand-in's certificate; password {@link #TRUST_STORE_PASSWORD}. */
    public File trustStore() {
        return new File(keyDir, "standin-trust.p12");
    }

    public File keyStore() {
        return new File(keyDir, "standin-key.p12");
    }

    public File dataFile() {
        return dataFile;
    }

    /**
     * Points this JVM at the stand-in: http(s) proxy, empty nonProxyHosts and (unless already set) the
     * trust store. Call after start and before the first https call of the JVM.
     */
    public void useAsProxy() {
        String p = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", trustStore().getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        }
    }

    /** Ends one session: the next request with its id gets the realm's session-ending code. */
    public boolean endSession(long sessionId) {
        synchronized (lock) {
            return sessions.end(sessionId);
        }
    }

    /** Ends every live session of a user (all realms); returns how many. */
    public int endSessionsOf(String userId) {
        synchronized (lock) {
            return sessions.endUser(userId);
        }
    }

    /** Each answer is held back this long before it is sent (a network's delay); 0, the default: none. */
    public void setLatency(long ms) {
        latencyMs = ms;
    }

    /** Failures seen while serving (connection errors, handler exceptions). */
    public List<Throwable> errors() {
        return errors;
    }

    void recordError(Throwable t) {
        errors.add(t);
        System.err.println("[stand-in] " + t);
    }

    // ------------------------------------------------------------------ keys

    private String san() {
        StringBuilder sb = new StringBuilder();
        for (String h : tlsHosts) sb.append("dns:").append(h).append(',');
        return sb.append("ip:127.0.0.1").toString();
    }

    private void makeKeysIfNeeded() throws IOException {
        File sanFile = new File(keyDir, "san.txt");
        String san = san();
        if (keyStore().isFile() && trustStore().isFile() && sanFile.isFile()
                && san.equals(new String(readN(new FileInputStream(sanFile), -1, true), StandardCharsets.UTF_8))) {
            return;
        }
        if (!keyDir.isDirectory() && !keyDir.mkdirs()) throw new IOException("cannot make " + keyDir);
        keyStore().delete();
        trustStore().delete();
        File cer = new File(keyDir, "standin.cer");
        cer.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=standin", "-ext", "SAN=" + san, "-storetype", "PKCS12",
                "-keystore", keyStore().getPath(), "-storepass", TRUST_STORE_PASSWORD, "-keypass", TRUST_STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "standin", "-keystore", keyStore().getPath(),
                "-storepass", TRUST_STORE_PASSWORD, "-file", cer.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cer.getPath(), "-storetype", "PKCS12",
                "-keystore", trustStore().getPath(), "-storepass", TRUST_STORE_PASSWORD);
        OutputStream out = new java.io.FileOutputStream(sanFile);
        try {
            out.write(san.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    private static void run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(readN(p.getInputStream(), -1, true), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed: " + out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted: " + String.join(" ", cmd));
        }
    }

    /**
     * Made on the first CONNECT with the provider list of that moment, never pinned to SunJSSE: first use
     * of SunJSSE while Robolectric has Conscrypt on top breaks SunJSSE for the whole JVM.
     */
    private synchronized SSLSocketFactory tls() throws Exception {
        if (tls == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keyStore());
            try {
                ks.load(in, TRUST_STORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TRUST_STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
        }
        return tls;
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptLoop() {
        ServerSocket s;
        while ((s = server) != null && !s.isClosed()) {
            try {
                final Socket socket = s.accept();
                daemon("standin-conn", new Runnable() {
                    @Override public void run() { serve(socket); }
                });
            } catch (IOException e) {
                if (server != null && !server.isClosed()) recordError(e);
            }
        }
    }

    private void serve(Socket raw) {
        try {
            try {
                raw.setSoTimeout(60000);
                // byte-wise reads, no buffering: nothing after CONNECT's header block may be swallowed
                String[] line = readLine(raw.getInputStream()).split(" ");
                Map<String, String> headers = readHeaders(raw.getInputStream());
                if (!line[0].equals("CONNECT")) {
                    String uri = line[1].startsWith("/") ? "http://" + headers.get("host") + line[1] : line[1];
                    answer(line[0], uri, headers, raw.getInputStream(), raw.getOutputStream());
                    return;
                }
                raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                raw.getOutputStream().flush();
                int colon = line[1].lastIndexOf(':');
                String host = line[1].substring(0, colon);
                SSLSocket ssl = (SSLSocket) tls().createSocket(raw, host, Integer.parseInt(line[1].substring(colon + 1)), true);
                try {
                    ssl.setUseClientMode(false);
                    String[] inner = readLine(ssl.getInputStream()).split(" ");
                    Map<String, String> innerHeaders = readHeaders(ssl.getInputStream());
                    String uri = inner[1].startsWith("/") ? "https://" + line[1] + inner[1] : inner[1];
                    answer(inner[0], uri, innerHeaders, ssl.getInputStream(), ssl.getOutputStream());
                } finally {
                    ssl.close();
                }
            } finally {
                raw.close();
            }
        } catch (Throwable t) {
            recordError(t);
        }
    }

    private void answer(String method, String uri, Map<String, String> headers, InputStream in, OutputStream out)
            throws IOException {
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                all.write(readN(in, n, false));
            }
            readHeaders(in); // trailers
            body = all.toByteArray();
        } else {
            String len = headers.get("content-length");
            body = readN(in, len == null ? 0 : Integer.parseInt(len.trim()), false);
        }
        HttpRequest request = new HttpRequest(method, uri, headers, body);
        HttpReply reply;
        HttpHandler handler = routes.get(request.host + request.path);
        if (handler == null) handler = routes.get(request.path);
        if (handler == null) {
            reply = HttpReply.text(404, "stand-in: nothing at " + request.path);
        } else {
            try {
                synchronized (lock) {
                    reply = handler.handle(request);
                }
            } catch (Exception e) {
                recordError(e);
                reply = HttpReply.text(500, "stand-in: " + e);
            }
        }
        if (latencyMs > 0) {
            try {
                Thread.sleep(latencyMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Error")
                + "\r\nContent-Type: " + reply.contentType + "\r\nContent-Length: " + reply.body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply.body);
        out.flush();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        for (String l; !(l = readLine(in)).isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
        }
        return h;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("connection closed mid-line: " + sb);
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    /** n bytes, or everything up to EOF when n < 0. */
    static byte[] readN(InputStream in, int n, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (n < 0 || out.size() < n)
                    && (r = in.read(buf, 0, n < 0 ? buf.length : Math.min(buf.length, n - out.size()))) >= 0; ) {
                out.write(buf, 0, r);
            }
            if (n >= 0 && out.size() < n) throw new IOException("body cut short: " + out.size() + " of " + n);
            return out.toByteArray();
        } finally {
            if (close) in.close();
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** Runs the stand-in on its own: java ... StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        List<String> paths = new ArrayList<>(s.routes.keySet());
        System.out.println("stand-in server on 127.0.0.1:" + port + " (data " + s.dataFile.getAbsolutePath() + ")");
        System.out.println("routes: " + paths);
        System.out.println("JVM flags: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port + " -Dhttp.nonProxyHosts="
                + " -Djavax.net.ssl.trustStore=" + s.trustStore().getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + TRUST_STORE_PASSWORD);
        Thread.currentThread().join();
    }
}
