package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: launches activities that are started, finishes
 * those that finish, and drives the top window (tap, type, back, settle). Shared by the starts and
 * the tests.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private int logsSeen;
    private int toastsSeen;

    /** The app's System.exit becomes an exception here, so that the run goes on; until untrapExit. */
    @SuppressWarnings("removal")
    public static void untrapExit() {
        System.setSecurityManager(null);
    }

    @SuppressWarnings("removal")
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app called System.exit(" + status + ")");
            }
        });
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) top().pause();
            stack.add(controller);
            intents.add(intent);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean inApp(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false; // another app's, which is not on this machine
        }
    }

    /**
     * WeChat's answer to the sign-in asked of it, delivered to the app's WXEntryActivity as WeChat
     * does: ERR_OK with this openid, or, for null, the user's cancel.
     */
    public void wechatAnswers(String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = openId == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.openId = openId;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        idle();
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs what is due on the main looper, then follows started and finished activities. */
    public void idle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                android.content.pm.ResolveInfo handler = app.getPackageManager().resolveActivity(next, 0);
                if (next.getComponent() == null && handler != null) {
                    next.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
                }
                if (next.getComponent() == null || !inApp(next.getComponent().getClassName())) {
                    System.out.println("[start] intent nobody handles: " + next);
                    continue;
                }
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    Intent started = intents.remove(i);
                    c.pause().stop().destroy();
                    if (i > 0) {
                        // the result goes back to the activity that started this one
                        org.robolectric.shadows.ShadowActivity finished = shadowOf(c.get());
                        try {
                            shadowOf(stack.get(i - 1).get()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                        } catch (NullPointerException notForResult) {
                            // it was not started for a result there: nothing goes back
                        }
                    }
                    if (!stack.isEmpty() && i == stack.size()) top().resume();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /** Lets the clock run and background work finish: about {@code millis} of app time. */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // a frame is drawn at the current time, as the screen would, so that view animations run
            for (View window : windows()) drawFrame(window);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    private static void drawFrame(View window) {
        if (window.getWidth() == 0 || window.getHeight() == 0) return;
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(window);
            if (info == null) return;
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
            window.draw(frame);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void settle() {
        settle(3000);
    }

    /** The root views of the windows on screen, the top one last. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown()) shown.add(v);
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view with this id name (the app's ids, then Android's) that a person can see, looked up
     * from the top window down; one inside a scroll view or a list is scrolled into view first, as a person would.
     */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = seenIn(windows.get(i), "*".equals(idName) ? 0 : id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view on screen: " + idName);
    }

    /** The first view in this tree with the id (0: the first text field) that a person can see. */
    private static View seenIn(View v, int id) {
        if (id == 0 ? v instanceof EditText : v.getId() == id) {
            if (seen(v)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = seenIn(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a person sees this view: shown, and some of it inside its window once scrolled to (in a scroll view or a list). */
    public static boolean seen(View v) {
        if (!v.isShown()) return false;
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView) {
                v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                break;
            }
        }
        return v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    public void tap(String idName) {
        find(idName).performClick();
        idle();
    }

    /** Taps the row at this position of a list. */
    public void tapItem(String listId, int position) {
        View row = ((androidx.recyclerview.widget.RecyclerView) find(listId)).findViewHolderForAdapterPosition(position).itemView;
        if (!seen(row)) throw new IllegalArgumentException("row not on screen: " + listId + " " + position);
        row.performClick();
        idle();
    }

    /** Presses this view, holds it, and drags it to the bottom middle of the screen (the float ball's hide target). */
    public void dragToBottom(String idName) throws InterruptedException {
        View v = find(idName);
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        touch(v, android.view.MotionEvent.ACTION_DOWN, 10, 100);
        Thread.sleep(300); // a press this long is a drag
        touch(v, android.view.MotionEvent.ACTION_MOVE, 10, 200);
        touch(v, android.view.MotionEvent.ACTION_MOVE, screen.widthPixels / 2, screen.heightPixels - 10);
        touch(v, android.view.MotionEvent.ACTION_UP, screen.widthPixels / 2, screen.heightPixels - 10);
    }

    private void touch(View v, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        idle();
    }

    public void back() {
        Activity a = activity();
        if (a != null) a.onBackPressed();
        idle();
    }

    /** Whether a log line under this tag starts so. */
    public static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    /** The log lines and toasts since the last call. */
    public List<String> news() {
        List<String> out = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            out.add("log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.add("toast: " + toastText(toasts.get(toastsSeen)));
        }
        return out;
    }

    public static String toastText(Toast toast) {
        if (toast.getView() instanceof TextView) return String.valueOf(((TextView) toast.getView()).getText());
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadow));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(toast.getView());
        }
    }

    /** Saves a PNG of the top window. */
    public void screenshot(File file) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) return;
        View top = windows.get(windows.size() - 1);
        if (top.getWidth() == 0 || top.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
