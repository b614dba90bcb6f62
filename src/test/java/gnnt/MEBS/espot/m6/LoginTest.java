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

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.espot.m6.activity.ChangePWDActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.DES;
import gnnt.MEBS.espot.m6.util.MDEncrypt;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.espot.m6.vo.request.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.espot.m6.vo.request.GetNumberRequestVO;
import gnnt.MEBS.espot.m6.vo.request.LoginReqVO;
import gnnt.MEBS.espot.m6.vo.response.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.espot.m6.vo.response.GetNumberResponseVO;
import gnnt.MEBS.espot.m6.vo.response.LoginRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Job: login (LoginActivity: local captcha, getnum and hqjmc on the custom-market server, user_login and
 * firm_info on the trade server, forced password change) and logout/exit (user_logoff); and the rule it
 * rests on: the challenge answer (MDEncrypt) and the encoded password (DES) pass the server's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void loginFromTheUserTabShowsTheUserCentreAndExitLogsOff() throws Exception {
        MainActivity main = EspotLogin.main();
        main.findViewById(R.id.rb_main_user).performClick();
        runFor(50);
        main.findViewById(R.id.tv_login).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        submit(login, "demo", "123456", captcha(login));
        waitFor("the login", () -> login.isFinishing());
        runFor(50);
        assertEquals("演示交易员", ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString()); // firm_info
        assertEquals("demo", new SharedPreferenceUtils(main).getLastUsername());
        final long session = Long.parseLong(UserService.getInstance().getUser().getSessionId());
        assertFalse(server().sessions().get(session).isEnded());

        // back, exit: user_logoff ends the session
        main.onBackPressed();
        press(alertSaying(main.getString(R.string.e_exitMessage)), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        waitFor("user_logoff", () -> server().sessions().get(session).isEnded());
    }

    @Test
    public void aWrongFormShowsTheCodesOwnMessages() throws Exception {
        EspotLogin.boot();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
        submit(login, "demo", "123456", code.equals("1234") ? "4321" : "1234");
        assertEquals(login.getString(R.string.e_login_validate_code_error), ShadowToast.getTextOfLatestToast());
        runFor(1000);

        // a wrong password: the trade server's message; its OK clears the form for a new try
        submit(login, "demo", "654321", code);
        press(alertSaying("用户名或密码错误"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", text(login, R.id.edt_login_username));
        assertEquals("", text(login, R.id.edt_login_password));
        assertFalse(UserService.getInstance().isLogin());

        // a trader without trade right: the code's own text for that code
        runFor(1000);
        submit(login, "viewer", "123456", captcha(login));
        press(alertSaying("您没有交易系统权限"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(UserService.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForcedPasswordChangeOpensChangePwdAndCancellingItLogsOff() throws Exception {
        EspotLogin.boot();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "newpwd", "123456", captcha(login));
        press(alertSaying(login.getString(R.string.e_login_change_password_message)), AlertDialog.BUTTON_POSITIVE);
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePWDActivity.class.getName(), change.getComponent().getClassName());
        final long session = Long.parseLong(UserService.getInstance().getUser().getSessionId());

        shadowOf(login).receiveResult(change, Activity.RESULT_CANCELED, null);
        waitFor("user_logoff", () -> server().sessions().get(session).isEnded());
        assertFalse(UserService.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theChallengeAnswerAndTheEncodedPasswordPassTheServersChecks() throws Exception {
        EspotLogin.boot();
        HTTPCommunicate customMarket = new HTTPCommunicate(MemoryData.getInstance().getmStartInfo().getCustomMarketURL());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

        // as LoginActivity: the answer to getnum's number and the DES of "3054+user+password+today"
        GetEncryptStrSingleResponseVO.GetEncryptStrSingleResult ok = hqjmc(customMarket, true, today);
        assertTrue(ok.getRetCode() >= 0);
        String jmc = ok.getJMC();
        assertTrue(jmc.startsWith("gnnt"));
        // the code's unpacking: drop "gnnt", swap the first two characters, Base64
        String ic = jmc.substring(4);
        ic = new String(Base64.getDecoder().decode(ic.substring(1, 2) + ic.substring(0, 1) + ic.substring(2)));
        assertTrue(login(ic) >= 0);

        assertTrue(hqjmc(customMarket, false, today).getRetCode() < 0); // a wrong answer
        assertTrue(hqjmc(customMarket, true, yesterday).getRetCode() < 0); // yesterday's password string
    }

    private static GetEncryptStrSingleResponseVO.GetEncryptStrSingleResult hqjmc(HTTPCommunicate cm, boolean rightAnswer,
            String date) {
        GetNumberRequestVO num = new GetNumberRequestVO();
        num.setID("test-device");
        GetNumberResponseVO.GetNumberResult n = ((GetNumberResponseVO) cm.getResponseVO(num)).getResult();
        assertTrue(n.getRetCode() >= 0);
        long number = rightAnswer ? n.getNumberN() : n.getNumberN() + 1;
        GetEncryptStrSingleRequestVO req = new GetEncryptStrSingleRequestVO();
        req.setMarketID("3054");
        req.setUserID("T002");
        req.setPassword(DES.encodeUseDefaultKey("3054+T002+888888+" + date));
        req.setAnswer(MDEncrypt.getMDEncrypt(n.getNumberType(), number, 0x4E, 0x20358));
        req.setId(n.getId());
        return ((GetEncryptStrSingleResponseVO) cm.getResponseVO(req)).getResult();
    }

    private static long login(String ic) {
        LoginReqVO req = new LoginReqVO();
        req.setUserID("T002");
        req.setPassword("888888");
        req.setRandomKey("");
        req.setIC(ic);
        return ((LoginRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(req)).getResult().getRetCode();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
