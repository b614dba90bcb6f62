package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import gnnt.MEBS.stubs.host.HostActivity;
import gnnt.MEBS.stubs.server.StandInServer;
import gnnt.MEBS.testsupport.StandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Support of the framework's tests (not a test): the stand-in server of this JVM (StandIn), and the framework
 * started as its host starts it (host stand-in HostActivity: sign-in, MemoryData, TradeMainFragment).
 */
public abstract class HostStart {

    /** An espot trader of the stand-in's seed data (stubs/server/data/espot-data.txt). */
    static final String TRADER = "demo";
    static final String PASSWORD = "123456";

    static StandInServer server;

    ActivityController<HostActivity> host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    /** Starts the host, signs the trader in and waits until TradeMainFragment shows the mode pages. */
    HostActivity signIn() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup();
        final HostActivity activity = host.get();
        ((EditText) activity.findViewById(android.R.id.text1)).setText(TRADER);
        ((EditText) activity.findViewById(android.R.id.text2)).setText(PASSWORD);
        activity.findViewById(android.R.id.button1).performClick();
        waitFor("the mode pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tm_tv_espot_home) != null
                        && activity.findViewById(R.id.tm6_tv_sale_buy) != null;
            }
        });
        return activity;
    }

    /** Ends the host as the phone does (finish, then destroy), which tears the framework down. */
    void closeHost() {
        if (host != null) {
            host.get().finish();
            host.pause().stop().destroy();
            host = null;
        }
    }

    @After
    public void tearDownHost() {
        closeHost();
    }

    /** The next activity the host started, waiting for the background work that leads to it. */
    static Intent nextStarted(final HostActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity to be started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
