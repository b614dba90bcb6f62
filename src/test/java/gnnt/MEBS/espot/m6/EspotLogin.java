package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.WelcomeActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared support of espot's tests (not a test): the app booted by WelcomeActivity against the stand-in
 * server, and a user logged in through LoginActivity the way a user does it (the captcha read off the
 * picture the login screen draws).
 */
public final class EspotLogin {

    private EspotLogin() {
    }

    /** Runs WelcomeActivity's boot chain until it leaves; the intent of the screen it opens. */
    public static Intent boot() throws Exception {
        StandIn.server();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("espot's boot", welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** The app booted and its main screen (home tab) shown. */
    public static MainActivity main() throws Exception {
        boot();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The 4 digits the login screen's captcha picture shows. */
    public static String captcha(LoginActivity login) throws Exception {
        final View picture = login.findViewById(R.id.validate_login_codes);
        waitFor("the captcha", () -> ReflectionHelpers.getField(picture, "validateString") != null);
        return ReflectionHelpers.getField(picture, "validateString");
    }

    /** Fills in the login form and presses its login button. */
    public static void submit(LoginActivity login, String user, String password, String code) {
        ((EditText) login.findViewById(R.id.edt_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        ((EditText) login.findViewById(R.id.edt_login_codes)).setText(code);
        login.findViewById(R.id.tv_login).performClick();
    }

    /** Logs the user in on a booted app (LoginActivity, as the user tab opens it); waits until it closes. */
    public static void logIn(String user, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, user, password, captcha(login));
        waitFor("the login of " + user, () -> UserService.getInstance().isLogin() && login.isFinishing());
    }

    /** Boots, shows the main screen and logs the user in. */
    public static MainActivity mainLoggedIn(String user, String password) throws Exception {
        MainActivity main = main();
        logIn(user, password);
        return main;
    }

    /**
     * Drops what a run leaves in espot's singletons (for @After), once the replies still on their
     * way have arrived: a reply delivered after the test would land in the next one.
     */
    public static void reset() {
        try {
            StandIn.runFor(300);
            UserService.getInstance().destroy();
            MemoryData.destroyInstance();
            StandIn.runFor(300);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
