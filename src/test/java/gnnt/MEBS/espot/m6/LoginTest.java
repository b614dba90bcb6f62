/*
 * Runs the login screen end to end against the server object from server(). It covers a login from
 * the user tab followed by exit through the back-press dialog, the form's validation toasts and
 * the server's error alerts, and a login that demands a password change. Each test fills
 * LoginActivity through submit, using the captcha read back from the screen. Where a logoff is
 * expected, the test waits for the server-side session to be marked ended. EspotLogin.reset runs
 * after each test.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.EspotLogin.captcha;
import static gnnt.MEBS.espot.m6.EspotLogin.submit;
import static gnnt.MEBS.testsupport.Screen.alertSaying;
import static gnnt.MEBS.testsupport.Screen.press;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.server;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.activity.ChangePWDActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: login (LoginActivity: local captcha, getnum and hqjmc on the custom-market server, user_login and
 * firm_info on the trade server, forced password change) and logout/exit (user_logoff).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void loginFromTheUserTabShowsTheUserCentreAndExitLogsOff() throws Exception {
        // The main screen opens without a login. The user tab's login link must then start
        // LoginActivity.
        MainActivity main = EspotLogin.main();
        main.findViewById(R.id.rb_main_user).performClick();
        runFor(50);
        main.findViewById(R.id.tv_login).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the very intent the main screen started, so it sees the
        // same extras.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // captcha(login) reads the code the screen shows, so the local captcha check passes and
        // the request reaches the server.
        submit(login, "demo", "123456", captcha(login));
        waitFor("the login", () -> login.isFinishing());
        runFor(50);
        assertEquals("演示交易员", ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString()); // firm_info
        assertEquals("demo", new SharedPreferenceUtils(main).getLastUsername());
        // The session id is parsed to a long because server().sessions() is keyed that way. The id
        // is used later to check that the session ended.
        final long session = Long.parseLong(UserService.getInstance().getUser().getSessionId());
        assertFalse(server().sessions().get(session).isEnded());

        // back, exit: user_logoff ends the session
        main.onBackPressed();
        // The exit dialog is found by its text, and its positive button is pressed.
        press(alertSaying(main.getString(R.string.e_exitMessage)), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // The ended flag is awaited, not asserted at once.
        waitFor("user_logoff", () -> server().sessions().get(session).isEnded());
    }

    @Test
    public void aWrongFormShowsTheCodesOwnMessages() throws Exception {
        EspotLogin.boot();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This one captcha is reused for the first submits. Only the last form check below
        // deliberately sends a different code.
        String code = captcha(login);

        // (the login button takes one press a second)
        submit(login, "", "123456", code);
        assertEquals(login.getString(R.string.e_login_username_empty), ShadowToast.getTextOfLatestToast());
        runFor(1000);
        submit(login, "demo", "", code);
        assertEquals(login.getString(R.string.e_login_password_empty), ShadowToast.getTextOfLatestToast());
        runFor(1000);
        submit(login, "demo", "123456", "");
        assertEquals(login.getString(R.string.e_login_validate_code_empty), ShadowToast.getTextOfLatestToast());
        runFor(1000);
        // Picks a code that is sure to differ from the shown one. For example, a shown 1234 yields
        // 4321, and any other code yields 1234.
        submit(login, "demo", "123456", code.equals("1234") ? "4321" : "1234");
        assertEquals(login.getString(R.string.e_login_validate_code_error), ShadowToast.getTextOfLatestToast());
        runFor(1000);

        // a wrong password: the trade server's message; its OK clears the form for a new try
        submit(login, "demo", "654321", code);
        // Pressing OK on the server's message must empty both fields. A leftover password would
        // fail the check below.
        press(alertSaying("用户名或密码错误"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", text(login, R.id.edt_login_username));
        assertEquals("", text(login, R.id.edt_login_password));
        assertFalse(UserService.getInstance().isLogin());

        // a trader without trade right: the code's own text for that code
        runFor(1000);
        // The captcha is read again for this try instead of reusing code.
        submit(login, "viewer", "123456", captcha(login));
        press(alertSaying("您没有交易系统权限"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(UserService.getInstance().isLogin());
        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForcedPasswordChangeOpensChangePwdAndCancellingItLogsOff() throws Exception {
        EspotLogin.boot();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The user newpwd is one whose login ends in the forced-change prompt.
        submit(login, "newpwd", "123456", captcha(login));
        // Confirming the prompt must start ChangePWDActivity.
        press(alertSaying(login.getString(R.string.e_login_change_password_message)), AlertDialog.BUTTON_POSITIVE);
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePWDActivity.class.getName(), change.getComponent().getClassName());
        final long session = Long.parseLong(UserService.getInstance().getUser().getSessionId());

        // Returns RESULT_CANCELED as if the password screen had been closed unchanged. That
        // cancellation must log the session off.
        shadowOf(login).receiveResult(change, Activity.RESULT_CANCELED, null);
        waitFor("user_logoff", () -> server().sessions().get(session).isEnded());
        assertFalse(UserService.getInstance().isLogin());
        // The login screen stays open for a new try.
        assertFalse(login.isFinishing());
    }

    private static String text(Activity a, int id) {
        // Reads the current text of an EditText on the given screen.
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
