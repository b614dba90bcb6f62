package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.MainActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.test.activity.TestLoginActivity;
import gnnt.MEBS.stubs.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the TimeBargain tests: the stand-in server, running the main looper while the module's
 * background tasks work, and the harness path a user takes (TestLoginActivity, then MainActivity's
 * trade tab and the OrderTradeFragment menu).
 */
final class Harness {
    static final String USER = "demo";
    static final String PASSWORD = "123456";

    private Harness() {
    }

    /** One stand-in server for a test class; the JVM's proxy settings point every URL at it. */
    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0);
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds. */
    static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Boolean ok = done.call();
            if (ok != null && ok) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while (replies that must NOT come, delayed posts). */
    static void idleFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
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

    /** The whole login: front login, trade login, then the MainActivity the harness starts. */
    static ActivityController<MainActivity> login() throws Exception {
        final TestLoginActivity a = loginScreen().get();
        frontLogin(a, USER, PASSWORD);
        idleUntil("front login", () -> a.findViewById(R.id.ll_trade_login).getVisibility() == View.VISIBLE);
        type(a.findViewById(R.id.edt_user), USER);
        type(a.findViewById(R.id.edt_pwd), PASSWORD);
        click(a.findViewById(R.id.btn_login_trade));
        idleUntil("trade login", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Trade tab, then one entry of the trade menu; waits until the module has loaded its data. */
    static void openMenu(MainActivity m, int menuId) throws Exception {
        click(m.findViewById(R.id.rdBtn_trade));
        idleFor(50);
        click(m.findViewById(menuId));
        idleUntil("module start-up", () -> MemoryData.getInstance().initIsFinish());
    }

    /** Ends a harness session: the activity's onDestroy stops the module (TimeBargainManager.destory). */
    static void close(ActivityController<?> c) {
        if (c != null) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ views

    static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    static void click(View v) {
        assertNotNull("no such view", v);
        v.performClick();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The shown views under root whose id is id (a page's own id may repeat under its parent). */
    static List<View> shownWithId(View root, int id) {
        List<View> out = new ArrayList<View>();
        collect(root, id, null, out);
        return out;
    }

    /** The shown view under root with id (the last one: the page on top). */
    static View shown(View root, int id) {
        List<View> all = shownWithId(root, id);
        assertNotNull("no shown view " + id, all.isEmpty() ? null : all);
        return all.get(all.size() - 1);
    }

    /** The shown TextViews under root whose text is text. */
    static List<View> shownWithText(View root, String text) {
        List<View> out = new ArrayList<View>();
        collect(root, 0, text, out);
        return out;
    }

    private static void collect(View v, int id, String text, List<View> out) {
        if (!v.isShown()) return;
        if (text == null ? v.getId() == id
                : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, out);
        }
    }

    /** The list row (a child of a ListView) that holds v. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /** All texts of the shown views under root, one string (what the user reads). */
    static String screenText(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    // ------------------------------------------------------------------ dialogs

    /** The newest dialog still showing, or null. */
    static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The message of the newest alert dialog showing with a message, or null. */
    static String dialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                if (m != null) return m.toString();
            }
        }
        return null;
    }

    /** Presses the positive button of the newest alert dialog. */
    static void dialogOk() {
        Dialog d = topDialog();
        assertNotNull("no dialog", d);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
