/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Windows: what is on the phone's screen. Every window (an activity's decor, a dialog, a popup
 * window) is a root view in WindowManagerGlobal, in the order they were added; the top window is
 * the last one that belongs to the top activity (or to no activity). Here: the top window, its view
 * tree as text, and finding a view in it by id name or by its text.
 */
package gnnt.MEBS.stubs.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Windows {
    private static final int MAX_ROWS = 50;
    private final Map<Integer, String> idNames = new HashMap<Integer, String>();

    // ------------------------------------------------------------------ windows

    /** Root views of all windows, bottom first. */
    static List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<View>(views);
    }

    static WindowManager.LayoutParams params(View root) {
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            return (WindowManager.LayoutParams) root.getLayoutParams();
        }
        return new WindowManager.LayoutParams();
    }

    /** What the window was made for: its Window's callback (Activity, Dialog), else its context. */
    static Object callback(View root) {
        if (root.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            Window w = ReflectionHelpers.getField(root, "mWindow");
            if (w != null && w.getCallback() != null) return w.getCallback();
        }
        return null;
    }

    /** The activity a window belongs to (its own, its dialog's, its popup's anchor's), or null. */
    static Activity owner(View root) {
        Object cb = callback(root);
        if (cb instanceof Activity) return (Activity) cb;
        return activityOf(cb instanceof Dialog ? ((Dialog) cb).getContext() : root.getContext());
    }

    private static Activity activityOf(Context c) {
        while (c != null) {
            if (c instanceof Activity) return (Activity) c;
            if (!(c instanceof ContextWrapper)) return null;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The windows in front of the user, bottom first: the top activity's and those of no activity. */
    static List<View> visible(Activity top) {
        List<View> out = new ArrayList<View>();
        for (View root : roots()) {
            Activity owner = owner(root);
            if (root.getVisibility() == View.VISIBLE && (owner == null || owner == top)) out.add(root);
        }
        return out;
    }

    static View top(Activity top) {
        List<View> v = visible(top);
        return v.isEmpty() ? null : v.get(v.size() - 1);
    }

    static Dialog dialogOf(View root) {
        Object cb = callback(root);
        return cb instanceof Dialog && ((Dialog) cb).isShowing() ? (Dialog) cb : null;
    }

    static boolean isActivityWindow(View root) {
        return callback(root) instanceof Activity;
    }

    /** "activity X", "dialog AlertDialog "title"", "popup window". */
    String label(View root) {
        if (root == null) return "nothing";
        Activity a = owner(root);
        if (isActivityWindow(root)) return "activity " + a.getClass().getName();
        Dialog d = dialogOf(root);
        if (d != null) {
            View title = find(root, "android:alertTitle", 0);
            String t = title instanceof TextView ? " \"" + text(((TextView) title).getText()) + "\"" : "";
            return "dialog " + d.getClass().getSimpleName() + t;
        }
        if (root.getClass().getName().startsWith("android.widget.PopupWindow")) return "popup window";
        return "window " + params(root).getTitle();
    }

    // ------------------------------------------------------------------ view tree as text

    /** One line per view; rows = false leaves out AdapterView rows that are not laid out (no getView calls). */
    String dump(View root, boolean rows) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, rows, sb);
        return sb.toString();
    }

    private void dump(View v, int depth, boolean rows, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        String id = idName(v);
        boolean group = v instanceof ViewGroup;
        boolean show = id != null || !group || v instanceof AdapterView || isPager((ViewGroup) v);
        if (!group && id == null && !(v instanceof TextView) && !(v instanceof Checkable)) show = false;
        if (show) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(describe(v, id)).append('\n');
        }
        int childDepth = show ? depth + 1 : depth;
        if (v instanceof AdapterView) {
            rows((AdapterView<?>) v, childDepth, rows, sb);
        } else if (group) {
            ViewGroup g = (ViewGroup) v;
            boolean pager = isPager(g);
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (pager && !onScreen(c)) continue; // a ViewPager's neighbour pages
                dump(c, childDepth, rows, sb);
            }
        }
    }

    String describe(View v, String id) {
        StringBuilder sb = new StringBuilder(v.getClass().getSimpleName().isEmpty()
                ? v.getClass().getName() : v.getClass().getSimpleName());
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(text(t.getText())).append('"');
            if (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                sb.append(" hint=\"").append(text(t.getHint())).append('"');
            }
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            sb.append(" desc=\"").append(text(v.getContentDescription())).append('"');
        } else if (v instanceof WebView) {
            sb.append(((Browser) Shadow.extract(v)).page());
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
        if (v.isSelected()) sb.append(" [selected]");
        if (!v.isEnabled()) sb.append(" [disabled]");
        if (v.getVisibility() == View.INVISIBLE) sb.append(" [invisible]");
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            int n = av.getAdapter() == null ? 0 : av.getAdapter().getCount();
            sb.append(" rows=").append(n);
            if (v instanceof AbsSpinner) sb.append(" selected=").append(av.getSelectedItemPosition());
        }
        return sb.toString();
    }

    private void rows(AdapterView<?> av, int depth, boolean all, StringBuilder sb) {
        Adapter a = av.getAdapter();
        int n = a == null ? 0 : a.getCount();
        int first = av.getFirstVisiblePosition();
        for (int p = 0; p < n && p < MAX_ROWS; p++) {
            View row = p - first >= 0 && p - first < av.getChildCount() ? av.getChildAt(p - first) : null;
            if (row == null && !all) continue;
            String text;
            try {
                text = rowText(row != null ? row : a.getView(p, null, av));
            } catch (RuntimeException e) {
                text = "(row not shown: " + e + ")";
            }
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append('[').append(p).append("] ").append(text).append('\n');
        }
        if (n > MAX_ROWS && all) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append("... ").append(n - MAX_ROWS).append(" more rows\n");
        }
    }

    /** The texts in a list row, " | " between them. */
    String rowText(View row) {
        List<String> parts = new ArrayList<String>();
        collect(row, parts);
        StringBuilder sb = new StringBuilder();
        for (String s : parts) sb.append(sb.length() == 0 ? "" : " | ").append(s);
        return sb.toString();
    }

    private void collect(View v, List<String> parts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = text(((TextView) v).getText());
            if (v instanceof Checkable) t = (t + (((Checkable) v).isChecked() ? " [checked]" : " [unchecked]")).trim();
            if (!t.isEmpty()) parts.add(t);
        } else if (v instanceof Checkable) {
            parts.add(((Checkable) v).isChecked() ? "[checked]" : "[unchecked]");
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), parts);
        }
    }

    // ------------------------------------------------------------------ finding views

    /**
     * The index-th shown view (0 first) matching key in the tree under root: key is an id name
     * ("login", "android:button1", an optional leading '#'), or a text in quotes ("登录"): the view
     * whose text is that text, else the first whose text contains it; or @Class, a view of that simple class
     * name (for views without id, e.g. a pager built in code).
     */
    View find(View root, String key, int index) {
        List<View> found = new ArrayList<View>();
        if (key.length() >= 2 && key.startsWith("\"") && key.endsWith("\"")) {
            String want = key.substring(1, key.length() - 1);
            collectByText(root, want, true, found);
            if (found.isEmpty()) collectByText(root, want, false, found);
            List<View> tappable = new ArrayList<View>();
            for (View v : found) if (tappable(v)) tappable.add(v);
            found.removeAll(tappable);
            found.addAll(0, tappable); // "登录" is the button before it is the title
        } else if (key.startsWith("@")) {
            collectByClass(root, key.substring(1), found);
        } else {
            collectById(root, key.startsWith("#") ? key.substring(1) : key, found);
        }
        return index < found.size() ? found.get(index) : null;
    }

    /** Clickable, or inside something clickable or inside a list row. */
    static boolean tappable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() || c.hasOnClickListeners() || c.getParent() instanceof AdapterView) return true;
        }
        return false;
    }

    /** A list, grid or spinner row (laid out or not) whose text contains the given text: {view, position}. */
    Object[] findRow(View v, String want) {
        if (v.getVisibility() == View.GONE) return null;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> av = (AdapterView<?>) v;
            for (int p = 0; p < av.getAdapter().getCount(); p++) {
                int i = p - av.getFirstVisiblePosition();
                View row = i >= 0 && i < av.getChildCount() ? av.getChildAt(i) : av.getAdapter().getView(p, null, av);
                if (rowText(row).contains(want)) return new Object[] {av, p, row};
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Object[] r = findRow(g.getChildAt(i), want);
                if (r != null) return r;
            }
        }
        return null;
    }

    private void collectById(View v, String name, List<View> out) {
        if (v.getVisibility() == View.GONE) return;
        if (name.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean pager = isPager(g);
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!pager || onScreen(g.getChildAt(i))) collectById(g.getChildAt(i), name, out);
            }
        }
    }

    private void collectByClass(View v, String name, List<View> out) {
        if (v.getVisibility() == View.GONE) return;
        if (name.equals(v.getClass().getSimpleName())) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean pager = isPager(g);
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!pager || onScreen(g.getChildAt(i))) collectByClass(g.getChildAt(i), name, out);
            }
        }
    }

    private void collectByText(View v, String want, boolean exact, List<View> out) {
        if (v.getVisibility() == View.GONE) return;
        if (v instanceof TextView) {
            String t = text(((TextView) v).getText());
            if (exact ? t.equals(want) : t.contains(want)) out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean pager = isPager(g);
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!pager || onScreen(g.getChildAt(i))) collectByText(g.getChildAt(i), want, exact, out);
            }
        }
    }

    /** Resource entry name of the view's id, "android:" before the framework's; null for no id. */
    String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || id == 0) return null;
        if (idNames.containsKey(id)) return idNames.get(id);
        String name;
        try {
            Resources r = v.getResources();
            String pkg = r.getResourcePackageName(id);
            name = ("android".equals(pkg) ? "android:" : "") + r.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            name = null; // View.generateViewId()
        }
        idNames.put(id, name);
        return name;
    }

    // ------------------------------------------------------------------ helpers

    static String text(CharSequence cs) {
        return cs == null ? "" : cs.toString().replace("\n", "\\n");
    }

    static boolean isPager(ViewGroup g) {
        for (Class<?> c = g.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals("android.support.v4.view.ViewPager")) return true;
        }
        return false;
    }

    /** A ViewPager under v that is still scrolling to its current page (SCROLL_STATE_SETTLING). */
    static boolean settling(View v) {
        if (v.getVisibility() == View.GONE || !(v instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) v;
        if (isPager(g) && ((android.support.v4.view.ViewPager) g).getAdapter() != null
                && (Integer) ReflectionHelpers.getField(g, "mScrollState") == android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING) {
            return true;
        }
        for (int i = 0; i < g.getChildCount(); i++) {
            if (settling(g.getChildAt(i))) return true;
        }
        return false;
    }

    /** Laid out and at least partly inside its window (a ViewPager's current page). */
    static boolean onScreen(View v) {
        if (v.getRootView().getWidth() == 0) return true; // nothing laid out yet: can't tell
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }
}
