package gnnt.MEBS.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gnnt.MEBS.stubs.server.StandInServer;

import java.util.concurrent.Callable;

/**
 * Shared support of the tests (not a test): one stand-in server for the whole test JVM, set as the
 * JVM's proxy and trust store before the first request, and waiting for background work the way a
 * user waits on the phone (the main looper runs while worker threads answer).
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /**
     * The stand-in server shared by the tests of this JVM, started on first use and made the JVM's
     * proxy again on each call (a test class with a server of its own may have pointed it elsewhere).
     */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start(0);
        }
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper (and lets background threads work) until done, at most 20 s. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while (work that should lead to nothing, or to a settled screen). */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
