/*
 * Part of the console that stands in for the device (README "Start"): it plays the device's
 * screen under Robolectric. Each activity the app starts is launched (Robolectric records it, this
 * builds it), finished ones are dropped, and tap/type/back/drag/screen act on the dialog on top
 * when one shows, else on the top activity and the windows it owns. Tests drive the app through it
 * the same way.
 */
package com.cocos.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.cocos.game.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class Device {

    static final long STEP_MS = 50;
    private static final Map<Field, Boolean> FIRST_BOOLEANS = new HashMap<>();

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Consumer<String> out;
    private final long quietMillis;

    /**
     * @param out         where the device reports what it does
     * @param quietMillis how long the app must be quiet for settle() to return
     */
    public Device(Consumer<String> out, long quietMillis) {
        this.out = out;
        this.quietMillis = quietMillis;
        // as on a phone, unbinding a connection that was never bound (billing's reconnect
        // without the Play Store) throws, and no disconnect arrives
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
    }

    /**
     * Starts the activity the way the launcher does, and lets it settle.
     */
    public <T extends Activity> T launch(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        activities.add(controller);
        settle();
        return controller.get();
    }

    /**
     * What happened besides starting and dropping activities (the console prints its log here);
     * whether anything did.
     */
    protected boolean report() {
        return false;
    }

    public boolean type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            out("no field " + id);
            return false;
        }
        ((EditText) view).setText(text);
        return true;
    }

    public void back() {
        Dialog dialog = topDialog();
        // the key goes to the topmost window that takes focus, as the window manager gives it: a
        // floating window (the menu) added above the dialog takes it first
        View focused = null;
        try {
            List<?> views = windowManagerList("mViews");
            for (View window : floatingWindows()) {
                boolean aboveDialog = dialog == null || views.indexOf(window) > views.indexOf(dialog.getWindow().getDecorView());
                if (aboveDialog && (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                        & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    focused = window;
                }
            }
        } catch (ReflectiveOperationException e) {
            out("windows: " + e);
        }
        if (focused != null) {
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    /**
     * The text a toast showed.
     */
    public static String toastText(Toast toast) {
        try {
            Field text = shadowOf(toast).getClass().getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private void out(String line) {
        out.accept(line);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main looper until the app is quiet: no task due, no activity to start or drop, for
     * a short real-time while (background requests answer meanwhile).
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < quietMillis && System.currentTimeMillis() - start < 10000) {
            sleep(STEP_MS);
            if (pump(Duration.ofMillis(STEP_MS))) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /**
     * Advances the main looper's clock by the real time that passed, then plays the device: starts
     * what the app started, drops what finished, reports what happened. Returns whether anything did.
     */
    public boolean pump(Duration elapsed) {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(elapsed);
        if (ShadowProcess.wasKilled(Process.myPid())) {
            busy = true;
            // what the old process showed reaches the screen before it goes
            report();
            restartProcess();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            launch(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                busy = true;
                activities.remove(controller);
                out("finished " + controller.get().getClass().getSimpleName());
                controller.close();
                stopped.remove(controller.get());
                if (!activities.isEmpty() && stopped.remove(activities.get(activities.size() - 1).get())) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
        return report() | busy;
    }

    /**
     * The app ended its process (Process.killProcess). As on a phone, its activities, dialogs,
     * windows and queued work go without callbacks and its static state is cleared; files,
     * preferences and the database stay. What it started before it ended is launched next, in a
     * new process.
     */
    private void restartProcess() {
        ShadowProcess.clearKilledProcesses();
        activities.clear();
        stopped.clear();
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        try {
            for (String windows : new String[]{"mViews", "mRoots", "mParams"}) {
                windowManagerList(windows).clear();
            }
        } catch (ReflectiveOperationException e) {
            out("windows: " + e);
        }
        resetStatics();
        out("process restarted");
    }

    /**
     * Clears the static state of the app's classes (singletons, queues, click timers), as a new
     * process has it. String fields keep their values (the game shell's channel id starts with the
     * value a new process gives it again); boolean fields get the value the first call found, before
     * the app ran.
     */
    public static void resetStatics() {
        try {
            Path root = Paths.get(AppActivity.class.getResource("AppActivity.class").toURI()).getParent().getParent().getParent().getParent();
            List<String> names = new ArrayList<>();
            for (String dir : new String[]{"com/velvonex", "com/cocos/game"}) {
                try (Stream<Path> files = Files.walk(root.resolve(dir))) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '.').replace(".class", "")));
                }
            }
            for (String name : names) {
                if (name.contains("databinding") || name.endsWith("DataBinderMapperImpl") || name.endsWith(".BR")
                        || name.endsWith(".R") || name.contains(".R$") || name.endsWith("utils.Log")) {
                    continue;
                }
                try {
                    for (Field field : Class.forName(name, false, Device.class.getClassLoader()).getDeclaredFields()) {
                        reset(field);
                    }
                } catch (LinkageError e) {
                    // a class that can't start without a running app holds no state yet
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not reset the app's static state", e);
        }
        ShadowToast.reset();
    }

    private static void reset(Field field) throws IllegalAccessException {
        int modifiers = field.getModifiers();
        Class<?> type = field.getType();
        if (!Modifier.isStatic(modifiers) || field.isSynthetic() || type == String.class) {
            return;
        }
        field.setAccessible(true);
        if (Modifier.isFinal(modifiers)) {
            // a waiting queue (of dialogs) empties; constant tables stay
            if (java.util.Queue.class.isAssignableFrom(type)) {
                ((Collection<?>) field.get(null)).clear();
            }
            return;
        }
        if (!type.isPrimitive()) {
            field.set(null, null);
        } else if (type == long.class) {
            field.setLong(null, 0L);
        } else if (type == int.class) {
            field.setInt(null, 0);
        } else if (type == boolean.class) {
            FIRST_BOOLEANS.putIfAbsent(field, field.getBoolean(null));
            field.setBoolean(null, FIRST_BOOLEANS.get(field));
        }
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<?> cls = null;
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                cls = Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                out("started " + component.getClassName() + " (not in this build)");
                return;
            }
        }
        if (cls == null || !Activity.class.isAssignableFrom(cls)) {
            out("started " + intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : activities) {
                controller.get().finish();
            }
        } else if (top() != null) {
            ActivityController<? extends Activity> current = activities.get(activities.size() - 1);
            if (stopped.add(current.get())) {
                current.pause().stop();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) cls;
        out("started " + cls.getSimpleName());
        activities.add(Robolectric.buildActivity(activityClass, intent).setup());
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = owner(dialogs.get(i).getContext());
            // a dialog goes with its activity's window: hidden once that activity is stopped
            Stage stage = owner == null ? Stage.RESUMED
                    : ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(owner);
            if (dialogs.get(i).isShowing() && (stage == Stage.RESUMED || stage == Stage.PAUSED)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * One of the process's window lists (views, roots or their layout params), kept in step by
     * WindowManagerGlobal.
     */
    private static List<?> windowManagerList(String name) throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field field = global.getDeclaredField(name);
        field.setAccessible(true);
        return (List<?>) field.get(global.getMethod("getInstance").invoke(null));
    }

    /**
     * Windows that are neither an activity's nor a dialog's (the float ball and its menu).
     */
    public List<View> floatingWindows() {
        List<View> windows = new ArrayList<>();
        try {
            for (Object view : new ArrayList<>(windowManagerList("mViews"))) {
                View root = (View) view;
                boolean activityWindow = false;
                for (ActivityController<? extends Activity> controller : activities) {
                    activityWindow |= controller.get().getWindow().getDecorView() == root;
                }
                boolean dialogWindow = false;
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    dialogWindow |= shown.getWindow() != null && shown.getWindow().getDecorView() == root;
                }
                // a window added through an activity belongs to that activity's task position:
                // it shows only while that activity is on top
                Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                        ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
                boolean onTop = token == null || (top() != null && token == top().getWindow().getAttributes().token);
                if (!activityWindow && !dialogWindow && root.isShown() && onTop) {
                    windows.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            out("windows: " + e);
        }
        return windows;
    }

    /**
     * The roots tap/type/screen act on, the topmost first: the dialog on top when one shows, else
     * the floating windows and the top activity.
     */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
            // a dialog that lets touches through (a passing tip) does not hide what is below it
            if ((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                return roots;
            }
        }
        List<View> floating = floatingWindows();
        for (int i = floating.size() - 1; i >= 0; i--) {
            roots.add(floating.get(i));
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    public View find(String key) {
        for (View root : roots()) {
            View view = find(root, key);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (key.equals(idName(view))
                || (view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString().trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean tap(String key) {
        View view = find(key);
        if (view == null) {
            out("nothing to tap: " + key);
            return false;
        }
        // a tapped text inside a clickable row taps the row
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        out("tap " + describe(target.isClickable() ? target : view));
        if (target.isClickable()) {
            shadowOf(target).checkedPerformClick();
        } else {
            // a view that only listens to touches (the float ball) gets a press and a release
            int[] at = center(view);
            long down = SystemClock.uptimeMillis();
            touch(view, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(view, down, MotionEvent.ACTION_UP, at[0], at[1]);
        }
        return true;
    }

    /**
     * Drags the view from its centre to the screen point X Y in ten moves.
     */
    public boolean drag(String rest) {
        String[] words = rest.split("\\s+");
        View view = find(words[0]);
        if (view == null || words.length < 3) {
            out("drag ID X Y: nothing to drag");
            return false;
        }
        int[] from = center(view);
        float toX = Float.parseFloat(words[1]);
        float toY = Float.parseFloat(words[2]);
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 10; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, from[0] + (toX - from[0]) * i / 10, from[1] + (toY - from[1]) * i / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
        out("dragged " + describe(view) + " to " + (int) toX + "," + (int) toY);
        return true;
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * A touch at a screen point, given to the view's window: raw coordinates are the screen's,
     * local ones the window's.
     */
    private static void touch(View view, long downTime, int action, float rawX, float rawY) {
        View root = view.getRootView();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.offsetLocation(-at[0], -at[1]);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    public void screen() {
        Activity top = top();
        Dialog dialog = topDialog();
        out("activity: " + (top == null ? "none" : top.getClass().getName()));
        if (dialog != null) {
            out("dialog: " + dialog.getClass().getName());
        }
        for (View floating : floatingWindows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
            out("window: " + describe(floating) + " at " + params.x + "," + params.y);
            printTexts(floating, "  ");
        }
        if (dialog != null) {
            printTexts(dialog.getWindow().getDecorView(), "  ");
        } else if (top != null) {
            printTexts(top.getWindow().getDecorView(), "  ");
        }
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            String hint = ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty() || idName(view) != null) {
                out(indent + describe(view) + (text.isEmpty() && !hint.isEmpty() ? " (hint: " + hint + ")" : ""));
            }
        } else if (view instanceof WebView) {
            out(indent + describe(view) + " url=" + ((WebView) view).getUrl());
        } else if (idName(view) != null && view.isClickable()) {
            out(indent + describe(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String describe(View view) {
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id == null ? "" : " #" + id) + text;
    }

    /**
     * Calls the JavaScript interface method NAME of the current page's WebView with the string
     * arguments, as the page's script would.
     */
    @SuppressWarnings("unchecked")
    public Object js(String rest) throws Exception {
        String[] words = rest.split("\\s+", 2);
        String name = words[0];
        String[] args = words.length > 1 ? words[1].split("\\s+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)") : new String[0];
        for (int i = 0; i < args.length; i++) {
            if (args[i].length() > 1 && args[i].startsWith("\"") && args[i].endsWith("\"")) {
                args[i] = args[i].substring(1, args[i].length() - 1);
            }
        }
        WebView webView = null;
        for (View root : roots()) {
            webView = findWebView(root);
            if (webView != null) {
                break;
            }
        }
        if (webView == null) {
            out("no web page");
            return null;
        }
        Field field = shadowOf(webView).getClass().getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) field.get(shadowOf(webView))).entrySet()) {
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                        && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < args.length; i++) {
                        values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                    }
                    Object result = method.invoke(entry.getValue(), values);
                    out(entry.getKey() + "." + name + "(" + String.join(", ", Arrays.asList(args)) + ")"
                            + (method.getReturnType() == void.class ? "" : " = " + result));
                    return result;
                }
            }
        }
        out("the page has no " + name + " with " + args.length + " argument(s)");
        return null;
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
