/*
 * Tests ChangeFundsPWDActivity's two modes and its form rules. The screen first asks the server
 * through init_money_pwd whether the funds password is still the initial one, and shows or hides
 * the old-password field to match. openWhenAnswered therefore waits for that reply before a test
 * looks at the layout. For demo, the first test sets a password without an old one, then changes
 * it back to 111111 using the old one. For T002, the second test hits each client-side rule once
 * and checks that the screen never finishes.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.EspotLogin.mainLoggedIn;
import static gnnt.MEBS.testsupport.Screen.progressClosed;
import static gnnt.MEBS.testsupport.Screen.takeAlertMessage;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.espot.m6.activity.ChangeFundsPWDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job: the funds password, init_money_pwd then change_funds_password, ChangeFundsPWDActivity after login. */
@RunWith(RobolectricTestRunner.class)
public class FundsPasswordTest {

    @After
    public void logOut() {
        EspotLogin.reset();
    }

    @Test
    public void theInitialPasswordIsSetWithoutTheOldOneThenChangedWithIt() throws Exception {
        // demo's funds password (111111) is still the initial one: no old password is asked
        mainLoggedIn("demo", "123456");
        // The layout is read only once init_money_pwd has answered, since that reply decides which
        // fields show.
        ChangeFundsPWDActivity first = openWhenAnswered();
        assertEquals(View.GONE, first.findViewById(R.id.layout_old_password).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_init_hint).getVisibility());
        // An empty old password is accepted because the field is hidden in initial mode.
        submit(first, "", "123123", "123123");
        waitFinished(first);
        assertEquals(first.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());

        // now the old password is asked, and the server checks it
        ChangeFundsPWDActivity second = openWhenAnswered();
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_old_password).getVisibility());
        // A wrong old password passes every form rule, so it reaches the server, whose refusal
        // shows as an alert rather than a toast.
        submit(second, "000000", "111111", "111111");
        assertEquals("原资金密码错误", takeAlertMessage());
        assertFalse(second.isFinishing());
        // Changes demo's funds password back to 111111, the value it had when the test began.
        submit(second, "123123", "111111", "111111");
        waitFinished(second);
    }

    @Test
    public void theFormsRulesStopTheRequestWithTheirMessages() throws Exception {
        mainLoggedIn("T002", "888888");
        ChangeFundsPWDActivity screen = openWhenAnswered();
        // T002's password is not the initial one, so the old-password field shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_old_password).getVisibility());
        // Each submit breaks exactly one rule, in order: empty old, five-digit new, new equal to
        // old, and a repeat that differs in its last digit.
        submit(screen, "", "654321", "654321");
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(screen, "222222", "12345", "12345");
        assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
        submit(screen, "222222", "222222", "222222");
        assertEquals("新旧密码不能相同", ShadowToast.getTextOfLatestToast());
        submit(screen, "222222", "654321", "654320");
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        // None of the rejected submits closes the screen.
        assertFalse(screen.isFinishing());
    }

    /** ChangeFundsPWDActivity once its init_money_pwd reply has been handled (its progress dialog is gone). */
    private static ChangeFundsPWDActivity openWhenAnswered() throws Exception {
        final ChangeFundsPWDActivity screen = Robolectric.buildActivity(ChangeFundsPWDActivity.class).setup().get();
        // Waits until the progress dialog tied to init_money_pwd has closed.
        progressClosed("init_money_pwd");
        runFor(300); // the reply, posted to the main thread after the dialog closed
        return screen;
    }

    /**
     * Fills all three fields and presses submit without waiting; each caller checks the outcome
     * itself.
     */
    private static void submit(ChangeFundsPWDActivity screen, String old, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd_rep)).setText(again);
        screen.findViewById(R.id.tv_change_pwd_submit).performClick();
    }

    /**
     * Polls until the screen finishes, which the tests expect only after a successful
     * change_funds_password reply.
     */
    private static void waitFinished(final ChangeFundsPWDActivity screen) throws Exception {
        waitFor("change_funds_password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }
}
