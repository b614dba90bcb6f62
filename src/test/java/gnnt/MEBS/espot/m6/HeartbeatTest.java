/*
 * Drives UserService's two heartbeat threads after a login and checks what the app does with their
 * replies: a session the server has ended, a new trade day, and a stop followed by a new login.
 * Each test logs in through EspotLogin and changes state on the shared server object, taking
 * server().lock() where it touches market data. It then brings a poll forward with poll, which
 * interrupts the thread read out of UserService by reflection. Outcomes arrive from those threads,
 * so they are awaited with waitFor or runFor rather than checked at once.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.EspotLogin.mainLoggedIn;
import static gnnt.MEBS.testsupport.Screen.alertSaying;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.server;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.espot.m6.activity.BankInterfaceActivity;
import gnnt.MEBS.espot.m6.activity.BaseActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.stubs.server.EspotMarket;
import gnnt.MEBS.stubs.server.EspotTradeHandlers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Job: the session heartbeat. After login UserService polls check_user and sys_time_query (Config's
 * intervals); a poll is brought forward here by waking the thread from its sleep, as the code's own
 * pleaseStop does.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    /**
     * Runs after every test, even a failed one, because all tests work on the one
     * UserService.getInstance() and the same server object.
     */
    @After
    public void logOut() {
        EspotLogin.reset();
    }

    @Test
    public void whenTheServerEndsTheSessionTheAppShowsItsLoginFailureDialog() throws Exception {
        final MainActivity main = mainLoggedIn("demo", "123456");
        // The bank screen is opened after the main screen so the test can check that a screen
        // needing the login is closed when the session ends.
        final BankInterfaceActivity bank = (BankInterfaceActivity) BankInterfaceTest.open(E_M6FundsFunctionKey.InOutMoney).getActivity();
        // endSessionsOf returns how many sessions it ended. A zero would leave check_user nothing
        // to report, and the dialog check below would then fail for the wrong reason.
        assertTrue(server().endSessionsOf("demo") > 0);

        // Sends check_user now instead of after its configured interval.
        poll("mCheckUserLoginThread");
        AlertDialog failure = alertSaying(main.getString(R.string.e_main_login_failure));
        assertFalse(UserService.getInstance().isLogin());
        assertTrue(bank.isFinishing()); // a screen that needs the login closes
        assertFalse(main.isFinishing());

        // its login button leads to the login screen
        while (shadowOf(main).getNextStartedActivity() != null) ; // those of the boot and login
        // The empty while loop above drains the intents started earlier, so the intent read after
        // this click is the one the positive button starts.
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the click's work 100 ms of run time before the started intent is read.
        runFor(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewTradeDayReachesOnTradeDayChanged() throws Exception {
        mainLoggedIn("demo", "123456");
        // Builds a DayWatcher so the test has a screen that can receive onTradeDayChanged.
        final DayWatcher watcher = Robolectric.buildActivity(DayWatcher.class).setup().get();
        EspotMarket market = server().group(EspotTradeHandlers.class).market();
        String today = market.tradeDay;
        assertEquals(today, UserService.getInstance().getTradeDay());
        // The finally block puts back the original trade day, so later tests in this JVM see the
        // market as it was.
        try {
            String next;
            // Both the change and the restore in finally happen under server().lock().
            synchronized (server().lock()) {
                next = market.nextTradeDay();
            }
            poll("mSystemTimeThread");
            // The callback comes from the heartbeat's reply, not from this thread, so the count is
            // polled until it is above zero.
            waitFor("onTradeDayChanged", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return watcher.changes > 0;
                }
            });
            assertEquals(next, UserService.getInstance().getTradeDay());
            // A new trade day leaves the login in place.
            assertTrue(UserService.getInstance().isLogin());
        } finally {
            synchronized (server().lock()) {
                market.tradeDay = today;
            }
        }
    }

    @Test
    public void theHeartbeatStopsWithTheServiceAndANewLoginGetsItsOwnCheck() throws Exception {
        mainLoggedIn("demo", "123456");
        // Both threads are read by their field names, so renaming those fields in UserService
        // breaks these lookups.
        Thread check = ReflectionHelpers.getField(UserService.getInstance(), "mCheckUserLoginThread");
        Thread time = ReflectionHelpers.getField(UserService.getInstance(), "mSystemTimeThread");
        assertTrue(check.isAlive() && time.isAlive());

        UserService.getInstance().stopService();
        // Each join is bounded at 5 s, so a thread that keeps running fails the isAlive check
        // instead of hanging the test.
        check.join(5000);
        time.join(5000);
        assertFalse(check.isAlive() || time.isAlive());

        mainLoggedIn("T002", "888888");
        Thread again = ReflectionHelpers.getField(UserService.getInstance(), "mCheckUserLoginThread");
        // The new login must start a new Thread object, not reuse the stopped one.
        assertNotSame(check, again);
        assertTrue(again.isAlive());

        // logged out and in again while the time thread's request is under way: its late reply
        // leaves the new session running
        Thread late = ReflectionHelpers.getField(UserService.getInstance(), "mSystemTimeThread");
        // The user is kept so startService can restart the same session below.
        User user = UserService.getInstance().getUser();
        synchronized (server().lock()) {
            // The 300 ms sleep gives the woken time thread time to send its request before
            // stopService and startService run, all inside the server lock.
            poll("mSystemTimeThread");
            Thread.sleep(300);
            UserService.getInstance().stopService();
            UserService.getInstance().startService(user);
        }
        // Waits for the old time thread, captured before the restart, to finish, so its reply has
        // been handled before the login state is checked.
        late.join(5000);
        assertTrue(UserService.getInstance().isLogin());
    }

    /** Wakes the heartbeat thread from its sleep, so its next request goes out now. */
    private static void poll(String thread) {
        Thread t = ReflectionHelpers.getField(UserService.getInstance(), thread);
        // If the thread is not sleeping at that moment, only its interrupt flag is set, and its
        // next sleep ends at once.
        t.interrupt();
    }

    /** A screen of espot's kind (BaseActivity) that counts the trade-day changes it is told of. */
    public static class DayWatcher extends BaseActivity {
        /**
         * Volatile so that the test thread, reading the count inside waitFor, sees the value the
         * callback writes.
         */
        volatile int changes;

        @Override
        public void onTradeDayChanged() {
            changes++;
        }

        @Override
        public boolean isNeedUserLogin() {
            // Unlike the bank screen in the first test, this screen is not one that needs the
            // login.
            return false;
        }

        /**
         * Left empty because the watcher sends no requests of its own.
         */
        @Override
        protected void onReceiveRep(RepVO repVO) {
        }
    }
}
