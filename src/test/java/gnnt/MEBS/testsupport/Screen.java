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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Shared support of the tests (not a test): what a screen shows the user — the texts of its views, its views
 * found by id or by text, the rows of its lists, and its dialogs — and the user's typing and taps.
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

    // ------------------------------------------------------------------ typing and taps

    /** Types the text into an EditText. */
    public static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    /** Taps the view, which must be there. */
    public static void click(View v) {
        assertNotNull("no such view", v);
        v.performClick();
    }

    // ------------------------------------------------------------------ lists

    /** The list view shown under the id (a PullToRefreshListView's inner list too). */
    public static ListView list(View root, int id) {
        View v = shown(root, id);
        if (v instanceof ListView) return (ListView) v;
        return (ListView) v.findViewById(android.R.id.list);
    }

    /** The rows of a list as its adapter draws them (headers of a pull-to-refresh list included). */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            String t = text(a.getView(i, null, list));
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    /** Position of the first row showing the text, -1 if none. */
    public static int rowOf(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (text(a.getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    /** Taps the row showing the text (as the list's item click). */
    public static void tapRow(AdapterView<?> list, String text) {
        int pos = rowOf(list, text);
        if (pos < 0) throw new AssertionError("no row " + text + " in " + rows(list));
        View row = list.getAdapter().getView(pos, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick(); // the adapter's own row listener
        } else {
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
    }

    /** Taps a button (by id) inside the row showing the text. */
    public static void tapInRow(AdapterView<?> list, String text, int buttonId) {
        int pos = rowOf(list, text);
        if (pos < 0) throw new AssertionError("no row " + text + " in " + rows(list));
        View button = list.getAdapter().getView(pos, null, list).findViewById(buttonId);
        if (button == null || button.getVisibility() != View.VISIBLE) throw new AssertionError("no button in row " + text);
        button.performClick();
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
