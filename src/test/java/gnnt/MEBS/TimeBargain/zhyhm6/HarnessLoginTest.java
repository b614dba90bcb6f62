package gnnt.MEBS.TimeBargain.zhyhm6;

import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.TestLoginActivity;
import gnnt.MEBS.stubs.server.StandInServer;

import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.click;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.dialogMessage;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.idleFor;
import static gnnt.MEBS.TimeBargain.zhyhm6.Harness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The harness login job (TestLoginActivity): front login, trade login, then MainActivity's trade menu. */
@RunWith(RobolectricTestRunner.class)
public class HarnessLoginTest {
    private static StandInServer server;

    @Before
    public void setUp() throws Exception {
        if (server == null) server = Harness.startServer();
    }

    @AfterClass
    public static void tearDown() {
        if (server != null) server.stop();
        server = null;
    }

    @Test
    public void knownUserReachesTheTradeMenu() throws Exception {
        ActivityController<MainActivity> c = Harness.login();
        try {
            MainActivity m = c.get();
            // the module got the trade session the server issued
            assertEquals(Harness.USER, MemoryData.getInstance().getUserID());
            assertTrue(MemoryData.getInstance().getSessionID() > 0);
            assertEquals(2, MemoryData.getInstance().getMarketID());

            click(m.findViewById(R.id.rdBtn_trade));
            idleFor(100);
            assertTrue(m.findViewById(R.id.tv_trade_buy).isShown());
            assertTrue(m.findViewById(R.id.tv_trade_delay_query).isShown());
        } finally {
            Harness.close(c);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final TestLoginActivity a = Harness.loginScreen().get();
        Harness.frontLogin(a, Harness.USER, "000000");
        idleUntil("the error dialog", () -> dialogMessage() != null);
        assertEquals("密码错误", dialogMessage());
        assertFalse(a.findViewById(R.id.ll_trade_login).isShown());
    }

    @Test
    public void emptyUserNameShowsTheCodesWarning() throws Exception {
        TestLoginActivity a = Harness.loginScreen().get();
        Harness.frontLogin(a, "", Harness.PASSWORD);
        idleFor(200);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(dialogMessage());
        assertTrue(a.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
