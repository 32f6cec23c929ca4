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
import android.widget.Checkable;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app under Robolectric as a person would, with the stand-in server running, and shows
 * each screen: the view tree as text on stdout and a PNG per screen. Not a *Test: surefire skips it.
 *   mvn -q test-compile exec:exec@show [-Dshow.clicks=id1,id2,...] [-Dshow.activity=a.b.C]
 *       [-Dshow.qualifiers=w360dp-h640dp-xhdpi] [-Dshow.out=target/screens]
 * A click names a view id, or "text:X" the view (or list row) that shows text X (generated ids, rows);
 * "back" presses BACK, "launcher" starts the launcher again (a later run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowLauncher {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(ShowLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static String prop(String name) {
        String v = System.getProperty(name, "").trim();
        return v.startsWith("${") ? "" : v;   // unset Maven property passed through literally
    }

    @Test
    public void show() throws Exception {
        StandInServer.start();
        if (!prop("show.qualifiers").isEmpty()) RuntimeEnvironment.setQualifiers(prop("show.qualifiers"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher;
        if (!prop("show.activity").isEmpty()) {
            launcher = new Intent().setClassName(pkg, prop("show.activity"));
        } else {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            launcher.setClassName(pkg, found.get(0).activityInfo.name);
        }
        File outDir = new File(prop("show.out").isEmpty() ? "target/screens" : prop("show.out"));
        outDir.mkdirs();

        Activity activity = start(launcher);
        int step = 0;
        show(activity, step, outDir);
        for (String click : prop("show.clicks").split(",")) {
            String idName = click.trim();
            if (idName.isEmpty()) continue;
            System.out.println(">> " + idName);
            if (idName.equals("launcher")) {
                activity = start(launcher);
                show(activity, ++step, outDir);
                continue;
            }
            if (idName.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (idName.startsWith("text:")) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(found, idName.substring(5), View.FIND_VIEWS_WITH_TEXT);
                if (found.isEmpty()) throw new IllegalArgumentException("no view shows " + idName);
                View v = found.get(0);
                if (v.getParent() instanceof android.widget.AdapterView) {   // a list row: tap it as the list does
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
            } else {
                int id = activity.getResources().getIdentifier(idName, "id", pkg);
                View v = id == 0 ? null : find(activity, id);
                if (v == null) throw new IllegalArgumentException("no view @id/" + idName + " on " + activity.getClass().getName());
                v.performClick();
            }
            // 1 s of (fake) time for animations such as ViewPager's smooth scroll, then real time for the network
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println(">> started " + next);
                activity = start(next);
            } else if (next != null) {
                System.out.println(">> asked the system for " + next);
            }
            if (activity.isFinishing()) System.out.println(">> " + activity.getClass().getSimpleName() + " finished");
            show(activity, ++step, outDir);
        }
    }

    /** A view of the activity, or of the dialog shown over it. */
    private static View find(Activity activity, int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : activity.findViewById(id);
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Lets answers of the stand-in server and loaded images arrive on the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, int step, File outDir) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder("== screen " + step + ": " + activity.getClass().getName() + " ==\n");
        dump(root, "", sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("== dialog over it: ").append(d.getClass().getName()).append(" ==\n");
            dump(d.getWindow().getDecorView(), "", sb);
        }
        System.out.print(sb);
        File png = new File(outDir, "screen-" + step + ".png");
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        root.draw(c);
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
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
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" @id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
        if (v.getVisibility() == View.INVISIBLE) sb.append(" (invisible)");
        if (v.getScrollX() != 0 || v.getScrollY() != 0) sb.append(" scrolled=").append(v.getScrollX()).append(',').append(v.getScrollY());
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
