package gnnt.MEBS.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gnnt.MEBS.stubs.server.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared support of the tests (not a test): one stand-in server for the whole test JVM (or a fresh one for a
 * test class whose numbers need a fresh state), set as the JVM's proxy and trust store before the first request,
 * and waiting for background work the way a user waits on the phone (the main looper runs, its clock moving
 * with real time, so delayed posts come due, while worker threads answer).
 */
public final class StandIn {

    /** One step of the main looper's clock, and of real time between two looks. */
    private static final long STEP_MS = 20;

    private static StandInServer server;

    private StandIn() {
    }

    /**
     * The stand-in server shared by the tests of this JVM, started on first use and made the JVM's
     * proxy again on each call (a test class with a server of its own may have pointed it elsewhere).
     */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = freshServer();
        }
        server.useAsProxy();
        return server;
    }

    /** A new stand-in server with its seed state, made the JVM's proxy (the caller stops it). */
    public static StandInServer freshServer() throws Exception {
        StandInServer fresh = new StandInServer();
        fresh.start(0);
        fresh.useAsProxy();
        return fresh;
    }

    /** Runs the main looper (and lets background threads work) until done, at most 30 s. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            runDue();
            Boolean ok = done.call();
            if (ok != null && ok) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(STEP_MS);
        }
    }

    /** Runs the main looper for a while (work that should lead to nothing, or to a settled screen). */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runDue();
            Thread.sleep(STEP_MS);
        }
    }

    /** Moves the main looper's clock one step on and runs what has come due. */
    private static void runDue() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }
}
