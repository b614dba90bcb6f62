package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.TestLoginActivity;
import gnnt.MEBS.stubs.server.StandInServer;
import gnnt.MEBS.testsupport.Screen;
import gnnt.MEBS.testsupport.StandIn;

import static gnnt.MEBS.testsupport.Screen.click;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support of the TimeBargain tests (not a test): a stand-in server of the test class's own (the numbers these
 * tests check depend on its fresh seed state), and the harness path a user takes (TestLoginActivity, then
 * MainActivity's trade tab and the OrderTradeFragment menu), closed after each test.
 */
abstract class Harness {
    static final String USER = "demo";
    static final String PASSWORD = "123456";

    static StandInServer server;

    TestLoginActivity login;
    ActivityController<MainActivity> controller;
    MainActivity main;
    View root;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.freshServer();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Ends a harness session: the activity's onDestroy stops the module (TimeBargainManager.destory). */
    @After
    public void closeHarness() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ the harness login

    static ActivityController<TestLoginActivity> loginScreen() {
        return Robolectric.buildActivity(TestLoginActivity.class).setup();
    }

    /** Front login with the typed user and password (btn_login). */
    static void frontLogin(TestLoginActivity a, String user, String password) {
        type(a.findViewById(R.id.edt_name), user);
        type(a.findViewById(R.id.edt_password), password);
        click(a.findViewById(R.id.btn_login));
    }

    /** The whole login: front login (login), trade login, then the MainActivity the harness starts (main, root). */
    MainActivity logIn() throws Exception {
        final TestLoginActivity a = login = loginScreen().get();
        frontLogin(a, USER, PASSWORD);
        waitFor("front login", () -> a.findViewById(R.id.ll_trade_login).getVisibility() == View.VISIBLE);
        type(a.findViewById(R.id.edt_user), USER);
        type(a.findViewById(R.id.edt_pwd), PASSWORD);
        click(a.findViewById(R.id.btn_login_trade));
        waitFor("trade login", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        root = main.getWindow().getDecorView();
        return main;
    }

    /** Trade tab, then one entry of the trade menu; waits until the module has loaded its data. */
    static void openMenu(MainActivity m, int menuId) throws Exception {
        click(m.findViewById(R.id.rdBtn_trade));
        runFor(50);
        click(m.findViewById(menuId));
        waitFor("module start-up", () -> MemoryData.getInstance().initIsFinish());
    }

    // ------------------------------------------------------------------ dialogs

    /** Presses the positive button of the alert showing. */
    static void dialogOk() throws Exception {
        AlertDialog d = Screen.alert();
        assertNotNull("no dialog", d);
        Screen.press(d, AlertDialog.BUTTON_POSITIVE);
    }
}
