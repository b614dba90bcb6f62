/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Activities: the phone's activity stack, i.e. the part of the system that Robolectric leaves out.
 * Robolectric only records the intents an app starts and the finish() calls; here they are carried
 * out with ActivityControllers in the order a phone uses: the activity in front is paused, the new one is
 * created, started and resumed, then the one it covers is stopped; a finished activity is paused, the one
 * below is restarted, gets its onActivityResult and is resumed, then the finished one is stopped and
 * destroyed. Launch modes and the CLEAR_TOP / SINGLE_TOP / CLEAR_TASK flags are honoured. A result goes
 * to the activity that called startActivityForResult (an activity monitor of the instrumentation sees
 * who starts each intent). A runtime permission request (Activity.requestPermissions starts the
 * system's dialog) goes to the console.
 */
package gnnt.MEBS.stubs.device;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

final class Activities {
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    private static final class Entry {
        ActivityController<? extends Activity> ctl;
        Activity activity;
        Entry caller;
        int requestCode = -1;
        int state;
        final List<Object[]> results = new ArrayList<Object[]>(); // {requestCode, resultCode, data}
    }

    private final List<Entry> stack = new ArrayList<Entry>();
    private final Console console;
    private final Map<Intent, Context> starters = Collections.synchronizedMap(new IdentityHashMap<Intent, Context>());

    Activities(Console console) {
        this.console = console;
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                starters.put(intent, who); // the intent goes on as Robolectric records it
                return null;
            }
        });
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    private Entry topEntry() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** "A > B" bottom to top. */
    String names() {
        StringBuilder sb = new StringBuilder();
        for (Entry e : stack) sb.append(sb.length() == 0 ? "" : " > ").append(e.activity.getClass().getSimpleName());
        return sb.length() == 0 ? "(none)" : sb.toString();
    }

    /** Starts the activity an intent names, as its starter called startActivityForResult (the console's: no caller). */
    void start(Intent intent, int requestCode) {
        Context starter = starters.remove(intent);
        Application app = RuntimeEnvironment.getApplication();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            if (topEntry() != null) console.permissionAsked(topEntry().activity); // answered by "permit"
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                console.event("intent for another app, not handled on this phone: " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName(), false, getClass().getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            console.event("no activity class " + cn.getClassName() + ": " + e);
            return;
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            console.event("note: " + cn.getClassName() + " is not in the manifest");
        }
        int flags = intent.getFlags();
        Entry caller = topEntry(); // the activity in front, which the new one covers
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Entry e : stack) e.activity.finish();
        }
        Entry existing = null;
        for (Entry e : stack) if (e.activity.getClass() == cls && !e.activity.isFinishing()) existing = e;
        boolean reuse = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (existing != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            for (int i = stack.indexOf(existing) + 1; i < stack.size(); i++) stack.get(i).activity.finish();
            if (reuse) {
                newIntent(existing, intent);
                return;
            }
            existing.activity.finish();
        } else if (existing != null && existing == caller && reuse) {
            newIntent(existing, intent);
            return;
        }

        Entry e = new Entry();
        for (Entry s : stack) if (s.activity == starter) e.caller = s; // its result goes back to the activity that asked
        e.requestCode = requestCode;
        if (caller != null && caller.state == RESUMED) {
            lifecycle(caller, "pause", new Runnable() {
                @Override public void run() { caller.ctl.pause(); }
            });
            caller.state = PAUSED;
        }
        try {
            e.ctl = Robolectric.buildActivity(cls, intent);
            e.activity = e.ctl.get();
            stack.add(e);
            e.state = RESUMED;
            console.event("activity started: " + cls.getName());
            e.ctl.setup();
        } catch (Throwable t) {
            console.crash("starting " + cls.getName(), t);
            if (e.activity == null) return;
        }
        idle();
        if (caller != null && caller.state == PAUSED) stop(caller);
    }

    private void newIntent(final Entry e, final Intent intent) {
        // the activity comes to the front with the new intent (its finished neighbours are reaped by sync)
        console.event("activity brought to front: " + e.activity.getClass().getName());
        lifecycle(e, "onNewIntent", new Runnable() {
            @Override public void run() { e.ctl.newIntent(intent); }
        });
    }

    /**
     * Carries out what the app asked for since the last call: the activities it started (oldest first)
     * and those that finished. True if anything changed.
     */
    boolean sync() {
        boolean changed = false;
        for (int round = 0; round < 50; round++) {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
            for (ShadowActivity.IntentForResult s; (s = app.getNextStartedActivityForResult()) != null; ) started.add(s);
            while (app.getNextStartedActivity() != null) {
                // the same intents, kept in a second list
            }
            Collections.reverse(started); // Robolectric hands out the newest first
            for (ShadowActivity.IntentForResult s : started) start(s.intent, s.requestCode);
            boolean reaped = reapFinished();
            if (started.isEmpty() && !reaped) break;
            changed = true;
        }
        return changed;
    }

    /** Removes finished activities, top first; brings the new top back. */
    private boolean reapFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            final Entry e = stack.get(i);
            if (!e.activity.isFinishing()) continue;
            any = true;
            boolean wasTop = e == topEntry();
            if (e.state == RESUMED) {
                lifecycle(e, "pause", new Runnable() {
                    @Override public void run() { e.ctl.pause(); }
                });
                e.state = PAUSED;
            }
            stack.remove(i);
            console.event("activity finished: " + e.activity.getClass().getName());
            if (e.caller != null && e.requestCode >= 0) {
                ShadowActivity sa = shadowOf(e.activity);
                e.caller.results.add(new Object[] {e.requestCode, sa.getResultCode(), sa.getResultIntent()});
            }
            if (wasTop && !stack.isEmpty() && !topEntry().activity.isFinishing()) bringBack(topEntry());
            if (e.state == PAUSED) stop(e);
            lifecycle(e, "destroy", new Runnable() {
                @Override public void run() { e.ctl.destroy(); }
            });
        }
        if (any && stack.isEmpty()) console.event("no activity left: the app is closed (start CLASS or quit)");
        return any;
    }

    /** The activity under a finished one: restart, results, resume. */
    private void bringBack(final Entry e) {
        if (e.state == STOPPED) {
            lifecycle(e, "restart", new Runnable() {
                @Override public void run() { e.ctl.restart(); }
            });
        }
        for (final Object[] r : e.results) {
            lifecycle(e, "onActivityResult", new Runnable() {
                @Override public void run() {
                    shadowOf(e.activity).callOnActivityResult((Integer) r[0], (Integer) r[1], (Intent) r[2]);
                }
            });
        }
        e.results.clear();
        if (e.state != RESUMED) {
            lifecycle(e, "resume", new Runnable() {
                @Override public void run() { e.ctl.resume(); }
            });
            e.state = RESUMED;
        }
    }

    private void stop(final Entry e) {
        lifecycle(e, "stop", new Runnable() {
            @Override public void run() { e.ctl.saveInstanceState(new Bundle()).stop(); }
        });
        e.state = STOPPED;
    }

    private void lifecycle(Entry e, String step, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            console.crash(step + " of " + e.activity.getClass().getName(), t);
        }
        idle();
    }

    private void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            console.crash("main thread", t);
        }
    }
}
