package gnnt.MEBS.testsupport;

import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Shared support of the tests (not a test): what a screen shows the user — the texts of its views, its views
 * found by id or by text, and its dialogs.
 */
public final class Screen {

    private Screen() {
    }

    // ------------------------------------------------------------------ views

    /** The texts of the visible TextViews under v (GONE and INVISIBLE left out, empty ones too), " | " between. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(sb.length() == 0 ? "" : " | ").append(t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** The visible views under root whose id is id (a page's own id may repeat under its parent). */
    public static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<View>();
        collect(root, id, null, out);
        return out;
    }

    /** The visible TextViews under root whose text is text. */
    public static List<View> withText(View root, String text) {
        List<View> out = new ArrayList<View>();
        collect(root, 0, text, out);
        return out;
    }

    /** The visible view under root with the id (the last one: the page on top). */
    public static View shown(View root, int id) {
        List<View> all = withId(root, id);
        assertNotNull("no shown view " + id, all.isEmpty() ? null : all);
        return all.get(all.size() - 1);
    }

    private static void collect(View v, int id, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (text == null ? v.getId() == id
                : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, text, out);
        }
    }

    // ------------------------------------------------------------------ dialogs

    /** The newest dialog still showing, or null. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The newest alert dialog showing with a message (a progress dialog is no alert), or null. */
    public static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && shadowOf((AlertDialog) d).getMessage() != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The message of alert(), or null. */
    public static String alertMessage() {
        AlertDialog d = alert();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Waits for an alert whose message passes the check; returns it. */
    public static AlertDialog alertWhere(String what, Predicate<String> message) throws Exception {
        waitFor(what, () -> alert() != null && message.test(alertMessage()));
        return alert();
    }

    /** Waits for an alert with exactly this message; returns it. */
    public static AlertDialog alertSaying(String message) throws Exception {
        return alertWhere("the dialog \"" + message + "\"", message::equals);
    }

    /** The message of the next alert (the server's answer to a request), which is then closed. */
    public static String takeAlertMessage() throws Exception {
        AlertDialog d = alertWhere("the server's answer", m -> true);
        String message = alertMessage();
        d.dismiss();
        return message;
    }

    /** Presses a button of a dialog (its click reaches the listener through the main looper). */
    public static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        runFor(20);
    }

    /** Waits until the progress dialog a request has just shown is closed (its reply handled). */
    public static void progressClosed(String what) throws Exception {
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("no progress dialog for " + what, progress instanceof ProgressDialog);
        waitFor(what, () -> !progress.isShowing());
    }
}
