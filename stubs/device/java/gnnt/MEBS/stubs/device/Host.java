/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Host is the part of the phone that lives OUTSIDE the Robolectric sandbox: the stand-in server (on a
 * free port of 127.0.0.1, started before the first https call of the JVM, so the proxy and trust store
 * properties are in force for every request the app makes) and the source of the typed commands
 * (standard input or a script file, read by a daemon thread). Phone.Runner keeps this class and the
 * server's package out of the sandbox's class loader, so the sandboxed Console sees the same statics.
 * Everything the sandbox calls is public: the two class loaders make two runtime packages.
 * The server holds each answer back as a phone's network would (--latency=MS or -Dphone.latency=MS,
 * default 100 ms), so a reply never comes before the screen that asked has had its first frames.
 */
package gnnt.MEBS.stubs.device;

import gnnt.MEBS.stubs.server.EspotStartHandlers;
import gnnt.MEBS.stubs.server.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Host {
    /** Returned by {@link #nextLine} once the input has ended. */
    public static final String END = "\u0000end of input";

    private static final BlockingQueue<String> LINES = new LinkedBlockingQueue<String>();
    private static StandInServer server;
    private static String activity;
    private static boolean androidLog;
    private static long latencyMs = Long.getLong("phone.latency", 100);

    private Host() {
    }

    /** args: ACTIVITY-CLASS [SCRIPT-FILE | -] [--log=on|off] [--latency=MS]. */
    static void start(String[] args) throws Exception {
        String script = "-";
        List<String> plain = new ArrayList<String>();
        for (String a : args) {
            if (a.startsWith("--log=")) {
                androidLog = a.endsWith("=on");
            } else if (a.startsWith("--latency=")) {
                latencyMs = Long.parseLong(a.substring("--latency=".length()).trim());
            } else {
                plain.add(a);
            }
        }
        if (plain.isEmpty()) {
            throw new IllegalArgumentException("usage: Phone ACTIVITY-CLASS [SCRIPT-FILE|-] [--log=on] [--latency=MS]");
        }
        activity = plain.get(0);
        if (plain.size() > 1 && !plain.get(1).trim().isEmpty()) script = plain.get(1).trim();

        server = new StandInServer();
        // -Dhttp.proxyPort=P given at JVM start: bind P (useAsProxy then sets the same values)
        int port = server.start(Integer.getInteger("http.proxyPort", 0));
        server.useAsProxy();
        server.setLatency(latencyMs);
        System.out.println("stand-in server on 127.0.0.1:" + port + ", trust store "
                + System.getProperty("javax.net.ssl.trustStore") + ", latency " + latencyMs + " ms");

        final InputStream in = "-".equals(script) ? System.in : new FileInputStream(new File(script));
        System.out.println("commands from " + ("-".equals(script) ? "standard input" : script));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line; (line = r.readLine()) != null; ) {
                        LINES.add(line);
                    }
                } catch (Exception e) {
                    System.out.println("! reading commands: " + e);
                }
                LINES.add(END);
            }
        }, "phone-input");
        reader.setDaemon(true);
        reader.start();
    }

    /** The program's first activity, as given on the command line. */
    public static String activity() {
        return activity;
    }

    /** --log=on: Android's log (android.util.Log) goes to standard output. */
    public static boolean androidLog() {
        return androidLog;
    }

    /** The next command line, null if none came within waitMillis, {@link #END} after the last. */
    public static String nextLine(long waitMillis) throws InterruptedException {
        String line = LINES.poll(waitMillis, TimeUnit.MILLISECONDS);
        if (line == END) LINES.add(END); // stays at the end
        return line;
    }

    /** "server ..." commands: what the stand-in server offers to its operator. */
    public static String server(String line) {
        String[] w = line.trim().split("\\s+");
        String verb = w[0];
        if ("port".equals(verb)) {
            return "127.0.0.1:" + server.port();
        } else if ("end-session".equals(verb) && w.length == 2) {
            return server.endSession(Long.parseLong(w[1])) ? "session " + w[1] + " ended" : "no live session " + w[1];
        } else if ("end-user".equals(verb) && w.length == 2) {
            return server.endSessionsOf(w[1]) + " session(s) of " + w[1] + " ended";
        } else if ("version".equals(verb) && (w.length == 2 || w.length == 3 && "force".equals(w[2]))) {
            server.group(EspotStartHandlers.class).setVersion(w[1], w.length == 3);
            return "espot version file: versionNum " + w[1] + (w.length == 3 ? ", forced update" : "");
        } else if ("errors".equals(verb)) {
            StringBuilder sb = new StringBuilder();
            for (Throwable t : server.errors()) sb.append(t).append('\n');
            return sb.length() == 0 ? "no errors" : sb.toString().trim();
        }
        return "server commands: port | end-session SESSION-ID | end-user USER-ID | version N [force] (espot) | errors";
    }
}
