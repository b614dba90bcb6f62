/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Console: runs inside the Robolectric sandbox on the main (UI) thread. It launches the first activity
 * and then carries out one command per line (HELP). Between commands it keeps the phone running:
 * Robolectric's main looper is PAUSED, so the console idles it and moves its clock on with real time
 * (so replies that background threads post - runOnUiThread, Handlers, AsyncTask.onPostExecute - are
 * delivered, delayed posts and frames come due) and carries out the activities the app started or
 * finished. What happens on its own is printed as events ("! ..."). Like the phone's display it draws
 * the shown windows that changed (a frame), which is what moves scroll animations on; and it stands
 * in for the system's permission dialog (an app's runtime permission request waits for `permit`).
 */
package gnnt.MEBS.stubs.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

final class Console {
    static final String HELP = String.join("\n",
            "commands (one a line; VIEW = id name, \"text\" in quotes, or @Class; VIEW[2] = the third such view):",
            "  screen                      the top window's views (activity, dialog or popup)",
            "  tap VIEW                    click it (a text inside a list row picks that row)",
            "  type VIEW TEXT              set the text of an edit field",
            "  item VIEW N                 pick row N of a list or spinner, button N of a radio group, page N, value N of a picker",
            "  swipe VIEW down|up          drag a finger down or up across it (scroll, pull to refresh / load more)",
            "  dialog positive|negative|neutral   press that button of the dialog on top",
            "  back                        the back key",
            "  permit allow|deny           answer the app's pending runtime permission request (the system's dialog)",
            "  start CLASS [key=value ...] start an activity (integer values as int extras, pkg.Enum.NAME as enum extras)",
            "  wait [SECONDS]              until background work is done and the screen holds still (max 20 s)",
            "  shot FILE.png               screenshot of what is shown",
            "  server COMMAND              to the stand-in server (server help)",
            "  activities | help | quit");
    private static final long QUIET_MS = 1000, POST_DUE_MS = 3000, DEFAULT_WAIT_MS = 20000;
    /** ViewPager's longest page-change scroll (MAX_SETTLE_DURATION) and a display's frame time. */
    private static final long SETTLE_MS = 600, FRAME_MS = 16;

    private final Activities activities = new Activities(this);
    private final Windows windows = new Windows();
    private final Map<View, String> shownWindows = new IdentityHashMap<View, String>();
    private final Map<View, Boolean> drawnWindows = new WeakHashMap<View, Boolean>();
    private Bitmap frameBitmap;
    private int toastsSeen;
    private long lastPump;
    private Activity permissionAsker; // the activity whose permission request waits for permit
    private ShadowActivity.PermissionsRequest permissionRequest;

    void run(String firstActivity, boolean androidLog) throws Exception {
        if (androidLog) ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash("thread " + t.getName(), e);
            }
        });
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        out("phone: Android SDK " + Build.VERSION.SDK_INT + ", screen " + dm.widthPixels + "x" + dm.heightPixels
                + " px, density " + dm.density + "; type help for the commands");
        lastPump = System.nanoTime();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock: the real date and time, not 1970
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(RuntimeEnvironment.getApplication(), firstActivity);
        activities.start(launch, -1);
        pump();
        while (true) {
            String line = Host.nextLine(50);
            if (line == null) {
                pump(); // nothing typed: the phone keeps running
                continue;
            }
            if (line.equals(Host.END)) {
                out("(end of commands)");
                return;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out("> " + line);
            try {
                if (!execute(line)) return;
            } catch (Throwable t) {
                if (thrownByPhone(t)) {
                    out("  error: " + t); // the command could not be carried out
                } else {
                    crash("the app, during " + verbOf(line), t);
                }
            }
            pump();
        }
    }

    // ------------------------------------------------------------------ commands

    /** No Android or app frame before the phone's own: a wrong command, not a crash of the app. */
    private static boolean thrownByPhone(Throwable t) {
        for (StackTraceElement f : t.getStackTrace()) {
            String c = f.getClassName();
            if (c.startsWith(Console.class.getPackage().getName())) return true;
            if (!(c.startsWith("java.") || c.startsWith("javax.") || c.startsWith("jdk.") || c.startsWith("sun."))) return false;
        }
        return true;
    }

    private static String verbOf(String line) {
        return line.split("\\s+", 2)[0];
    }

    private boolean execute(String line) throws Exception {
        String verb = verbOf(line);
        String rest = line.substring(verb.length()).trim();
        List<String> words = words(rest);
        switch (verb) {
            case "quit":
            case "exit":
                out("  bye");
                return false;
            case "help":
                out(HELP);
                break;
            case "screen":
                screen();
                break;
            case "activities":
                out("  " + activities.names());
                break;
            case "tap":
                need(words, 1, "tap VIEW");
                tapOrRow(words.get(0));
                break;
            case "type":
                need(words, 1, "type VIEW TEXT");
                type(view(words.get(0)), textAfter(rest, words.get(0)));
                break;
            case "item":
                need(words, 2, "item VIEW N");
                item(view(words.get(0)), Integer.parseInt(words.get(1)));
                break;
            case "swipe":
                need(words, 2, "swipe VIEW down|up");
                swipe(view(words.get(0)), words.get(1));
                break;
            case "dialog":
                need(words, 1, "dialog positive|negative|neutral");
                dialog(words.get(0));
                break;
            case "back":
                back();
                break;
            case "permit":
                need(words, 1, "permit allow|deny");
                permit(words.get(0));
                break;
            case "start":
                need(words, 1, "start CLASS [key=value ...]");
                start(words);
                break;
            case "wait":
                await(words.isEmpty() ? DEFAULT_WAIT_MS : (long) (Double.parseDouble(words.get(0)) * 1000));
                break;
            case "shot":
                need(words, 1, "shot FILE.png");
                File f = new File(words.get(0)).getAbsoluteFile();
                Shot.take(Windows.visible(activities.top()), f);
                out("  saved " + f);
                break;
            case "server":
                out("  " + Host.server(rest).replace("\n", "\n  "));
                break;
            default:
                out("  unknown command; type help");
        }
        return true;
    }

    private void screen() {
        // a page change still scrolling: the frames that bring it to rest, so the page shown is the current one
        for (long t = 0; t < SETTLE_MS && settling(); t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            frame();
        }
        View top = Windows.top(activities.top());
        out("  activities: " + activities.names());
        if (top == null) {
            out("  (no window)");
            return;
        }
        out("  window: " + windows.label(top));
        for (String l : windows.dump(top, true).split("\n")) {
            if (!l.isEmpty()) out("  " + l);
        }
    }

    /** A ViewPager of a shown window still scrolls to its page. */
    private boolean settling() {
        for (View root : Windows.visible(activities.top())) {
            if (Windows.settling(root)) return true;
        }
        return false;
    }

    /** tap: a view of the top window; for a "text" no view shows, a list row holding it. */
    private void tapOrRow(String selector) {
        View top = Windows.top(activities.top());
        if (top != null && selector.startsWith("\"") && selector.endsWith("\"") && selector.length() > 2
                && windows.find(top, selector, 0) == null) {
            Object[] row = windows.findRow(top, selector.substring(1, selector.length() - 1));
            if (row != null) {
                AdapterView<?> av = (AdapterView<?>) row[0];
                out("  tapped row " + row[1] + " of " + describe(av));
                clickRow(av, (View) row[2], (Integer) row[1]);
                return;
            }
        }
        tap(view(selector));
    }

    private void tap(View v) {
        if (!v.isShown()) throw new IllegalStateException("not shown: " + describe(v));
        // a text inside a row: the row of the list; a text inside a clickable layout: the layout
        for (View c = v; c != null; ) {
            ViewParent p = c.getParent();
            if (c.isClickable() || c.hasOnClickListeners()) {
                click(c);
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(c);
                out("  tapped row " + pos + " of " + describe(av));
                clickRow(av, c, pos);
                return;
            }
            c = p instanceof View ? (View) p : null;
        }
        click(v);
    }

    private void click(View v) {
        if (!v.isEnabled()) throw new IllegalStateException("disabled: " + describe(v));
        boolean handled = v.performClick();
        out("  tapped " + describe(v) + (handled || v instanceof Checkable ? "" : " (nothing handled the click)"));
    }

    private void type(View v, String text) {
        if (!(v instanceof EditText)) throw new IllegalStateException("not an edit field: " + describe(v));
        if (!v.isEnabled()) throw new IllegalStateException("disabled: " + describe(v));
        EditText e = (EditText) v;
        e.requestFocus();
        // as typed keys or the input method do (EditableInputConnection.commitText): the field's old error goes
        ReflectionHelpers.callInstanceMethod(e, "resetErrorChangedFlag");
        e.setText(text);
        ReflectionHelpers.callInstanceMethod(e, "hideErrorIfUnchanged");
        e.setSelection(e.getText().length());
        out("  " + describe(e));
    }

    private void item(View v, int n) {
        if (!v.isEnabled()) throw new IllegalStateException("disabled: " + describe(v));
        if (v instanceof AbsSpinner) {
            AbsSpinner s = (AbsSpinner) v;
            if (n < 0 || n >= s.getCount()) throw new IllegalArgumentException("no row " + n + " (" + s.getCount() + " rows)");
            s.setSelection(n);
            out("  selected " + n + ": " + windows.rowText(s.getAdapter().getView(n, null, s)));
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            int count = av.getAdapter() == null ? 0 : av.getAdapter().getCount();
            if (n < 0 || n >= count) throw new IllegalArgumentException("no row " + n + " (" + count + " rows)");
            int i = n - av.getFirstVisiblePosition();
            View row = i >= 0 && i < av.getChildCount() ? av.getChildAt(i) : av.getAdapter().getView(n, null, av);
            out("  picked row " + n + ": " + windows.rowText(row));
            clickRow(av, row, n);
        } else if (v instanceof RadioGroup) {
            List<RadioButton> buttons = new ArrayList<RadioButton>();
            RadioGroup g = (RadioGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c instanceof RadioButton && c.getVisibility() != View.GONE) buttons.add((RadioButton) c);
            }
            if (n < 0 || n >= buttons.size()) throw new IllegalArgumentException("no button " + n);
            tap(buttons.get(n));
        } else if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            if (n < 0 || p.getMinValue() + n > p.getMaxValue()) throw new IllegalArgumentException("no value " + n);
            // as the wheel turns under a finger: value by value, each change told to the picker's listener (a DatePicker's)
            for (int value = p.getValue(), to = p.getMinValue() + n; value != to; ) {
                value += Integer.signum(to - value);
                ReflectionHelpers.callInstanceMethod(p, "setValueInternal",
                        ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
            }
            out("  value " + n + ": " + (p.getDisplayedValues() != null ? p.getDisplayedValues()[n] : p.getValue()));
        } else if (v instanceof TabHost) {
            ((TabHost) v).setCurrentTab(n);
            out("  tab " + n);
        } else if (v instanceof ViewGroup && Windows.isPager((ViewGroup) v)) {
            ((android.support.v4.view.ViewPager) v).setCurrentItem(n, false); // no smooth scroll: nothing draws the scroller on
            out("  page " + n);
        } else {
            throw new IllegalArgumentException("not a list, spinner, radio group, tab host or pager: " + describe(v));
        }
    }

    /** A finger drag over 80% of the view's height, in 20 moves of 16 ms, given to its window. */
    private void swipe(View v, String way) {
        if (!v.isShown()) throw new IllegalStateException("not shown: " + describe(v));
        if (!"down".equals(way) && !"up".equals(way)) throw new IllegalArgumentException("down or up");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float top = at[1] + v.getHeight() * 0.1f, bottom = at[1] + v.getHeight() * 0.9f;
        float from = "down".equals(way) ? top : bottom, to = "down".equals(way) ? bottom : top;
        View root = v.getRootView();
        long t0 = SystemClock.uptimeMillis();
        int steps = 20;
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= steps; i++) {
            float y = from + (to - from) * i / steps;
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * FRAME_MS, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + (steps + 1) * FRAME_MS, MotionEvent.ACTION_UP, x, to, 0));
        out("  swiped " + way + " on " + describe(v));
    }

    private void clickRow(AdapterView<?> av, View row, int pos) {
        if (pos < 0) throw new IllegalStateException("row not in the list");
        boolean handled = av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
        if (!handled) out("  (nothing handled the click)");
    }

    private void dialog(String which) {
        View top = Windows.top(activities.top());
        Dialog d = top == null ? null : Windows.dialogOf(top);
        if (d == null) throw new IllegalStateException("no dialog on top (" + windows.label(top) + ")");
        int button = "positive".equals(which) ? DialogInterface.BUTTON_POSITIVE
                : "negative".equals(which) ? DialogInterface.BUTTON_NEGATIVE
                : "neutral".equals(which) ? DialogInterface.BUTTON_NEUTRAL : 0;
        if (button == 0) throw new IllegalArgumentException("positive, negative or neutral");
        View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(button)
                : windows.find(top, "android:button" + (-button), 0);
        if (b == null || !b.isShown()) throw new IllegalStateException("the dialog has no " + which + " button");
        tap(b);
    }

    private void back() {
        View top = Windows.top(activities.top());
        if (top == null) throw new IllegalStateException("no window");
        out("  back on " + windows.label(top));
        long now = SystemClock.uptimeMillis();
        top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        top.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The system's permission dialog showed for asker's last request (Activities saw its intent). */
    void permissionAsked(Activity asker) {
        ShadowActivity.PermissionsRequest r = shadowOf(asker).getLastRequestedPermission();
        if (r == null) return;
        permissionAsker = asker;
        permissionRequest = r;
        event("permission asked: " + String.join(", ", r.requestedPermissions) + " (permit allow|deny)");
    }

    /** The user's answer in the permission dialog, handed back to the activity that asked. */
    private void permit(String answer) {
        if (!"allow".equals(answer) && !"deny".equals(answer)) throw new IllegalArgumentException("allow or deny");
        if (permissionRequest == null) throw new IllegalStateException("no permission request pending");
        Activity asker = permissionAsker;
        ShadowActivity.PermissionsRequest r = permissionRequest;
        permissionAsker = null;
        permissionRequest = null;
        Application app = RuntimeEnvironment.getApplication();
        boolean allow = "allow".equals(answer);
        int[] results = new int[r.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(r.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(r.requestedPermissions);
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_DENIED;
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(r.requestedPermissions[i], true);
            }
        }
        out("  " + (allow ? "allowed: " : "denied: ") + String.join(", ", r.requestedPermissions));
        if (asker.isDestroyed()) return;
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, r.requestCode), ClassParameter.from(Intent.class, data));
    }

    private void start(List<String> words) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, words.get(0));
        for (String kv : words.subList(1, words.size())) {
            int eq = kv.indexOf('=');
            if (eq <= 0) throw new IllegalArgumentException("extra not key=value: " + kv);
            String k = kv.substring(0, eq), value = kv.substring(eq + 1);
            if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(k, Integer.parseInt(value));
            } else if (enumConstant(value) != null) {
                intent.putExtra(k, enumConstant(value)); // e.g. pageTag=...FunctionKey.E_M6FundsFunctionKey.InOutMoney
            } else {
                intent.putExtra(k, value);
            }
        }
        activities.start(intent, -1);
    }

    /** "pkg.EnumClass.NAME" as that enum constant (a Serializable extra, as the apps' callers put them), else null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum<?> enumConstant(String value) {
        int dot = value.lastIndexOf('.');
        if (dot <= 0) return null;
        try {
            Class c = Class.forName(value.substring(0, dot), false, Console.class.getClassLoader());
            return c.isEnum() ? Enum.valueOf(c, value.substring(dot + 1)) : null;
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ keeping the phone running

    /** Moves the main looper's clock on by the real time since the last pump (one frame at least). */
    private void pump() {
        long now = System.nanoTime();
        long ms = Math.max(17, (now - lastPump) / 1000000L);
        lastPump = now;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            frame();
        } catch (Throwable t) {
            crash("main thread", t);
        }
        activities.sync();
        events();
    }

    /**
     * A frame of the display: the shown windows that were invalidated since they were last drawn (or were
     * never drawn) are drawn. Robolectric's windows have no surface, so nothing else draws them, and
     * View.draw is what moves scroll animations on (computeScroll: a ViewPager's page change, a fling).
     */
    private void frame() {
        for (View root : Windows.visible(activities.top())) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (drawnWindows.containsKey(root) && !root.isDirty()) continue;
            if (frameBitmap == null) {
                DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                frameBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frameBitmap));
            drawnWindows.put(root, Boolean.TRUE);
        }
    }

    /** Pumps until no app thread works, the screen held still for a second and no post is due soon. */
    private void await(long maxMs) throws InterruptedException {
        long start = System.currentTimeMillis(), quietSince = start;
        String last = signature();
        List<String> busy = new ArrayList<String>();
        while (true) {
            Thread.sleep(50);
            pump();
            long now = System.currentTimeMillis();
            String sig = signature();
            busy = busyThreads();
            if (!sig.equals(last) || !busy.isEmpty()) {
                last = sig;
                quietSince = now;
            } else if (now - quietSince >= QUIET_MS && !appPostDueSoon()) {
                out("  settled after " + (now - start) / 100 / 10.0 + " s");
                return;
            }
            if (now - start > maxMs) {
                out("  still busy after " + maxMs / 1000 + " s" + (busy.isEmpty() ? " (the screen keeps changing)" : ": " + busy));
                return;
            }
        }
    }

    /**
     * A message of the app (its Runnable or Handler, not the framework's cursor blinks and frames) due on
     * the main thread within 3 s: a splash delay or a timer that still has to run.
     */
    private static boolean appPostDueSoon() {
        MessageQueue q = Looper.getMainLooper().getQueue();
        long limit = SystemClock.uptimeMillis() + POST_DUE_MS;
        synchronized (q) {
            for (Message m = ReflectionHelpers.getField(q, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getWhen() > limit) break; // the queue is sorted by time
                Object owner = m.getCallback() != null ? m.getCallback() : m.getTarget();
                String c = owner == null ? "android." : owner.getClass().getName();
                if (!(c.startsWith("android.") || c.startsWith("com.android.") || c.startsWith("java.")
                        || c.startsWith("org.robolectric.") || c.startsWith("androidx."))) {
                    return true;
                }
            }
        }
        return false;
    }

    private String signature() {
        View top = Windows.top(activities.top());
        return activities.names() + "\n" + (top == null ? "" : windows.label(top) + "\n" + windows.dump(top, false))
                + ShadowToast.shownToastCount();
    }

    /** App threads (or AsyncTask workers) that are running or blocked: busy. Waiting ones are idle. */
    private static List<String> busyThreads() {
        List<String> busy = new ArrayList<String>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread()) continue;
            Thread.State s = t.getState();
            if (s != Thread.State.RUNNABLE && s != Thread.State.BLOCKED) continue;
            boolean app = false;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("gnnt.MEBS.stubs.server") || c.startsWith("gnnt.MEBS.stubs.device")) {
                    app = false;
                    break;
                }
                if (c.startsWith("gnnt.") || c.startsWith("android.os.AsyncTask")) app = true;
            }
            if (app) busy.add(t.getName());
        }
        return busy;
    }

    /** Prints windows that came or went (dialogs, popups) and new toasts. */
    private void events() {
        List<View> now = Windows.visible(activities.top());
        for (View root : new ArrayList<View>(shownWindows.keySet())) {
            if (!now.contains(root)) event("closed: " + shownWindows.remove(root));
        }
        for (View root : now) {
            if (!shownWindows.containsKey(root) && !Windows.isActivityWindow(root)) {
                String label = windows.label(root);
                shownWindows.put(root, label);
                event("shown: " + label);
            }
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && t != null && t.getView() != null) text = windows.rowText(t.getView());
            event("toast: " + text + (toasts - toastsSeen > 1 ? " (and " + (toasts - toastsSeen - 1) + " before it)" : ""));
            toastsSeen = toasts;
        }
    }

    // ------------------------------------------------------------------ output and parsing

    void event(String s) {
        out("  ! " + s);
    }

    void crash(String where, Throwable t) {
        StringBuilder sb = new StringBuilder("  ! crash in " + where + ": " + t);
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c != t) sb.append("\n    caused by ").append(c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < st.length && i < 12; i++) {
                if (st[i].getClassName().startsWith(Console.class.getPackage().getName())) break; // the phone's own
                sb.append("\n      at ").append(st[i]);
            }
        }
        out(sb.toString());
    }

    static synchronized void out(String s) {
        System.out.println(s);
        System.out.flush();
    }

    private String describe(View v) {
        return windows.describe(v, windows.idName(v));
    }

    /** The view a selector names in the top window: ID, "text", either with [index]. */
    private View view(String selector) {
        int index = 0;
        String key = selector;
        if (selector.endsWith("]") && selector.lastIndexOf('[') > 0) {
            int at = selector.lastIndexOf('[');
            index = Integer.parseInt(selector.substring(at + 1, selector.length() - 1));
            key = selector.substring(0, at);
        }
        View top = Windows.top(activities.top());
        if (top == null) throw new IllegalStateException("no window");
        View v = windows.find(top, key, index);
        // a popup that does not take the focus (an edit field's error) leaves the window under it usable
        List<View> shown = Windows.visible(activities.top());
        for (int i = shown.size() - 2; v == null && i >= 0 && (Windows.params(top).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
            top = shown.get(i);
            v = windows.find(top, key, index);
        }
        if (v == null) throw new IllegalArgumentException("no view " + selector + " in " + windows.label(Windows.top(activities.top())));
        return v;
    }

    /** Words; a "quoted text" (spaces allowed) stays one word, quotes kept. */
    static List<String> words(String s) {
        List<String> out = new ArrayList<String>();
        int i = 0;
        while (i < s.length()) {
            if (Character.isWhitespace(s.charAt(i))) {
                i++;
                continue;
            }
            int end;
            if (s.charAt(i) == '"') {
                end = s.indexOf('"', i + 1);
                end = end < 0 ? s.length() : end + 1;
                while (end < s.length() && !Character.isWhitespace(s.charAt(end))) end++; // "text"[2]
            } else {
                end = i;
                while (end < s.length() && !Character.isWhitespace(s.charAt(end))) end++;
            }
            out.add(s.substring(i, end));
            i = end;
        }
        return out;
    }

    /** What follows the first word, one pair of surrounding quotes taken off. */
    private static String textAfter(String rest, String first) {
        String t = rest.substring(first.length()).trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) t = t.substring(1, t.length() - 1);
        return t;
    }

    private static void need(List<String> words, int n, String usage) {
        if (words.size() < n) throw new IllegalArgumentException("usage: " + usage);
    }
}
