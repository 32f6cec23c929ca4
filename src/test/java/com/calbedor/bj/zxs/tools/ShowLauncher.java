/*
 * Drives the app screen by screen under Robolectric and records each screen. show() starts
 * StandInServer, reads the show.* system properties and starts either the named activity or the
 * launcher activity. It then applies each entry of show.clicks in turn, and after each one lets
 * time pass, follows any activity that was started, unwinds those that finished and records the
 * result. The back stack is kept by hand: below holds the covered activities, SCREENS holds each
 * activity's controller so it can be paused, stopped, restarted and resumed, and asked remembers
 * which activities were started for a result. Each record is a text dump of the views, dialog and
 * popup written to stdout, plus a PNG of the decor view with any dialog drawn over it.
 */
package com.calbedor.bj.zxs.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.bj.zxs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the app under Robolectric as a person would, with the stand-in server running, and shows
 * each screen: the view tree as text on stdout and a PNG per screen. Not a *Test: surefire skips it.
 *   mvn -q test-compile exec:exec@show [-Dshow.clicks=id1,id2,...] [-Dshow.activity=a.b.C]
 *       [-Dshow.qualifiers=w360dp-h640dp-xhdpi] [-Dshow.out=target/screens] [-Dshow.umeng=QQ:openid=1;nickName=Q]
 * A click names a view id; "back" presses BACK, "launcher" starts the launcher again (a later run);
 * "id:N" taps row N of that list, "@text" taps the view (or list row) that shows text, "id=text" types text into
 * a view ("id=sms:86-138..." the check code the stand-in server sent to that phone).
 * -Dshow.extras=key=value,... are string extras of -Dshow.activity. A screen that finishes hands its result to the one
 * below it. -Dshow.umeng: what the UMeng stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowLauncher {

    /**
     * Runs this class through JUnitCore so it can be started from exec outside surefire. Failure
     * traces go to stderr, and the exit code is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(ShowLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Every option is read through this method, so an option that is blank or missing reads as an
     * empty string.
     */
    private static String prop(String name) {
        String v = System.getProperty(name, "").trim();
        return v.startsWith("${") ? "" : v;   // unset Maven property passed through literally
    }

    @Test
    public void show() throws Exception {
        StandInServer.start();
        if (!prop("show.umeng").isEmpty()) {   // what the UMeng stand-in answers for one platform
            // The format is PLATFORM:key=value;key=value. For example, "QQ:openid=1;nickName=Q"
            // gives platform QQ and the account {openid=1, nickName=Q}. The platform name must
            // match a SHARE_MEDIA constant.
            String[] pa = prop("show.umeng").split(":", 2);
            java.util.Map<String, String> account = new java.util.HashMap<>();
            for (String kv : pa[1].split(";")) account.put(kv.split("=", 2)[0], kv.split("=", 2)[1]);
            com.umeng.socialize.UMShareAPI.setAnswer(com.umeng.socialize.bean.SHARE_MEDIA.valueOf(pa[0]), account);
        }
        // Set before the first activity is built, so every screen uses these qualifiers.
        if (!prop("show.qualifiers").isEmpty()) RuntimeEnvironment.setQualifiers(prop("show.qualifiers"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher;
        if (!prop("show.activity").isEmpty()) {
            launcher = new Intent().setClassName(pkg, prop("show.activity"));
            // Each extra is split at its first '=', so "a=b=c" gives key "a" and value "b=c";
            // entries without '=' are skipped.
            for (String kv : prop("show.extras").split(",")) {
                if (kv.contains("=")) launcher.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        } else {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            // Takes the first activity the package manager resolves for MAIN/LAUNCHER.
            launcher.setClassName(pkg, found.get(0).activityInfo.name);
        }
        File outDir = new File(prop("show.out").isEmpty() ? "target/screens" : prop("show.out"));
        outDir.mkdirs();

        // Step 0 is the first screen, before any click.
        Activity activity = start(launcher);
        // below is the stack of activities covered by the current one, and asked maps an activity
        // to the intent it was started with for a result.
        java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
        java.util.Map<Activity, Intent> asked = new java.util.HashMap<>();
        int step = 0;
        show(activity, step, outDir);
        for (String click : prop("show.clicks").split(",")) {
            String idName = click.trim();
            if (idName.isEmpty()) continue;
            System.out.println(">> " + idName);
            if (idName.equals("launcher")) {
                // The current activity is not pushed onto below, and the new instance replaces it
                // as the activity the loop works on.
                activity = start(launcher);
                show(activity, ++step, outDir);
                continue;
            }
            // Checked before "back" and "@", so any entry containing '=' is a typing command. A
            // typing command takes no settle and no screenshot of its own.
            if (idName.contains("=")) {
                String[] kv = idName.split("=", 2);
                ((TextView) find(activity, activity.getResources().getIdentifier(kv[0], "id", pkg))).setText(kv[1].startsWith("sms:") ? StandInServer.sms(kv[1].substring(4)) : kv[1]);
                continue;
            }
            if (idName.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (idName.startsWith("@")) {
                // The first shown TextView whose whole text equals the argument, found
                // depth-first.
                View v = withText(activity.getWindow().getDecorView(), idName.substring(1));
                if (v == null) throw new IllegalArgumentException("no view shows " + idName.substring(1));
                View row = v;
                while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
                if (!v.hasOnClickListeners() && row.getParent() instanceof android.widget.AdapterView) {   // a view with its own tap keeps it
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                } else v.performClick();
            } else {
                // "id:N" makes row N, an adapter position; a plain id leaves row at -1.
                int row = idName.contains(":") ? Integer.parseInt(idName.substring(idName.indexOf(':') + 1)) : -1;
                if (row >= 0) idName = idName.substring(0, idName.indexOf(':'));
                int id = activity.getResources().getIdentifier(idName, "id", pkg);
                // Falls back to platform ids, so a name such as "list" finds android.R.id.list.
                if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
                View v = id == 0 ? null : find(activity, id);
                if (v == null) throw new IllegalArgumentException("no view @id/" + idName + " on " + activity.getClass().getName());
                if (row >= 0) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    // Child index is position minus the first visible position; for example, first
                    // visible 3 and row 5 gives child 2. r is null when the row is off screen.
                    View r = list.getChildAt(row - list.getFirstVisiblePosition());
                    if (r != null && r.hasOnClickListeners()) r.performClick();   // the row handles its own tap
                    else list.performItemClick(r, row, list.getItemIdAtPosition(row));
                } else {
                    v.performClick();
                }
            }
            // 1 s of (fake) time for animations such as ViewPager's smooth scroll, then real time for the network
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time for network answers to arrive, after the fake time above.
            settle();
            // Only peeked: it just tells whether the pending start asked for a result.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component is for the system, and it is only logged.
            if (next != null && next.getComponent() != null) {
                System.out.println(">> started " + next);
                // A finishing activity is neither kept under the new one nor stopped.
                if (!activity.isFinishing()) below.push(activity);
                if (!activity.isFinishing()) SCREENS.get(activity).pause().stop();
                Activity opened = start(next);
                if (forResult != null) asked.put(opened, next);
                activity = opened;
            } else if (next != null) {
                System.out.println(">> asked the system for " + next);
            }
            // Loops because several screens can finish in one step. For example, if A started B
            // for a result and B finished, A receives B's result code and intent with the original
            // request, then is restarted and resumed.
            while (activity.isFinishing() && !below.isEmpty()) {
                System.out.println(">> " + activity.getClass().getSimpleName() + " finished");
                Activity done = activity;
                activity = below.pop();
                if (asked.containsKey(done)) {
                    shadowOf(activity).receiveResult(asked.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                SCREENS.get(activity).restart().resume();
                settle();
            }
            // When the last activity finishes with nothing below it, it stays current and is only
            // reported.
            if (activity.isFinishing()) System.out.println(">> " + activity.getClass().getSimpleName() + " finished");
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) System.out.println(">> toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // Cleared so that the next step reports only a toast shown during that step.
            org.robolectric.shadows.ShadowToast.reset();
            show(activity, ++step, outDir);
        }
    }

    /** What a WebView shows: its last loaded URL or the text of its last loaded HTML. */
    private static String page(WebView w) {
        ShadowWebView sw = shadowOf(w);
        // Script and style blocks lose their content, other tags turn into spaces, and runs of
        // whitespace collapse. For example, "<p>Hi <b>there</b></p>" gives " Hi there ". Results
        // longer than 300 characters are cut and end with an ellipsis.
        String page = sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL().data.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ") : String.valueOf(sw.getLastLoadedUrl());
        return page.length() > 300 ? page.substring(0, 300) + "…" : page;
    }

    /**
     * Static for the whole run, so a WebView is handled at most once, however many screens are
     * shown.
     */
    private static final Set<WebView> FINISHED = new HashSet<>();

    /** Robolectric's WebView loads nothing: tells each page's client once that its page has finished, as a device would. */
    private static void finishPages(View v) {
        // A WebView's children are not searched. Once a loaded WebView has been added, it is not
        // handled again, whether or not it had a client.
        if (v instanceof WebView && (shadowOf((WebView) v).getLastLoadedUrl() != null || shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null)
                && FINISHED.add((WebView) v) && shadowOf((WebView) v).getWebViewClient() != null) {
            shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishPages(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A view of the activity, or of the dialog or popup shown over it. */
    private static View find(Activity activity, int id) {
        // Looks in the latest dialog first, then the latest popup, and only then the activity;
        // each is used only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && p != null && p.isShowing()) v = p.getContentView().findViewById(id);
        return v != null ? v : activity.findViewById(id);
    }

    private static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // isShown also checks ancestors, so nothing under a hidden parent can match, although the
        // search still walks through it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
    /**
     * Controllers keyed by activity, used to pause, stop, restart and resume screens; entries are
     * never removed.
     */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> SCREENS = new java.util.HashMap<>();

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() brings the activity to the resumed, visible state before settle lets its first
        // loads arrive.
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Activity a = c.get();
        SCREENS.put(a, c);
        settle();
        return a;
    }

    /** Lets answers of the stand-in server and loaded images arrive on the main thread. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of 100 ms, about 1.5 s of real time, with the main looper drained after
        // each round.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, int step, File outDir) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Finishing pages first lets their onPageFinished work show up in the dump, and idle()
        // runs anything those callbacks posted.
        finishPages(root);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder("== screen " + step + ": " + activity.getClass().getName() + " ==\n");
        dump(root, "", sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("== dialog over it: ").append(d.getClass().getName()).append(" ==\n");
            dump(d.getWindow().getDecorView(), "", sb);
        }
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) {
            sb.append("== popup over it ==\n");
            dump(pw.getContentView(), "", sb);
        }
        if (ShadowToast.getLatestToast() != null) sb.append("latest toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        System.out.print(sb);
        File png = new File(outDir, "screen-" + step + ".png");
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out root still yields a
        // 1x1 image.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        root.draw(c);
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // Dims the screen and then centres the dialog on it. For example, a 1080x1920 root and
            // a 900x600 dialog give a translation of (90, 660).
            c.drawARGB(100, 0, 0, 0);
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        try (OutputStream o = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot " + bm.getWidth() + "x" + bm.getHeight() + " -> " + png.getPath());
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        // A GONE view is skipped together with its whole subtree, while an INVISIBLE one is listed
        // and marked.
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                // An id without a resource entry name, such as one generated at runtime, is
                // printed in hex.
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
        if (v instanceof WebView) sb.append(" page: ").append(page((WebView) v));
        if (v instanceof android.widget.VideoView && shadowOf((android.widget.VideoView) v).getVideoPath() != null) sb.append(" plays: ").append(shadowOf((android.widget.VideoView) v).getVideoPath());
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        if (v.getScrollX() != 0 || v.getScrollY() != 0) sb.append(" scrolled=").append(v.getScrollX()).append(',').append(v.getScrollY());
        // Bounds are left and top relative to the parent, followed by width x height.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
