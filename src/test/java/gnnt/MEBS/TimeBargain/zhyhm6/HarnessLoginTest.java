/*
 * Checks the login path a user takes. A known user gets through both logins into MainActivity, and
 * the server's session is stored in MemoryData. A wrong password stops at the server's message,
 * and an empty name is refused before any request.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.TestLoginActivity;

import static gnnt.MEBS.testsupport.Screen.alertMessage;
import static gnnt.MEBS.testsupport.Screen.click;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The harness login job (TestLoginActivity): front login, trade login, then MainActivity's trade menu. */
@RunWith(RobolectricTestRunner.class)
public class HarnessLoginTest extends Harness {
    @Test
    public void knownUserReachesTheTradeMenu() throws Exception {
        MainActivity m = logIn();
        // the module got the trade session the server issued
        assertEquals(USER, MemoryData.getInstance().getUserID());
        // The session id and market id come from the trade login reply; a positive id shows that
        // one was issued.
        assertTrue(MemoryData.getInstance().getSessionID() > 0);
        assertEquals(2, MemoryData.getInstance().getMarketID());

        click(m.findViewById(R.id.rdBtn_trade));
        runFor(100);
        // The trade tab shows the menu entries the other tests open.
        assertTrue(m.findViewById(R.id.tv_trade_buy).isShown());
        assertTrue(m.findViewById(R.id.tv_trade_delay_query).isShown());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final TestLoginActivity a = loginScreen().get();
        frontLogin(a, USER, "000000");
        waitFor("the error dialog", () -> alertMessage() != null);
        assertEquals("密码错误", alertMessage());
        // The trade login section stays hidden, so the flow stopped after the front login.
        assertFalse(a.findViewById(R.id.ll_trade_login).isShown());
    }

    @Test
    public void emptyUserNameShowsTheCodesWarning() throws Exception {
        TestLoginActivity a = loginScreen().get();
        frontLogin(a, "", PASSWORD);
        // No reply is awaited, so runFor(200) gives a fixed time before checking that nothing
        // happened.
        runFor(200);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(alertMessage());
        assertTrue(a.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
        // No activity was started, so the login went no further.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
