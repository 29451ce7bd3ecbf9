/*
 * Stands in for the game's scripts and the device's touch screen (README "Start"); not a test:
 * surefire's name patterns don't match it. Started by ConsoleMain. It starts the SDK server
 * stand-in and AppActivity under Robolectric, then reads one command per line from standard input
 * while it keeps the main looper running in step with real time. It plays the device too: each
 * activity the app starts is launched, finished ones are dropped.
 */
package com.cocos.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsoleApp {

    private static final String EOF = "\u0000eof";
    private static final long STEP_MS = 50;
    /**
     * Log tags of the host itself, not of the app: left out.
     */
    private static final Set<String> HOST_TAGS = new HashSet<>(Arrays.asList("LifecycleMonitor", "SystemFonts",
            "OverlayConfig", "BackendRegistry", "PackageManager", "TransportRuntime", "ResourcesCompat"));

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<WebView, String> webState = new IdentityHashMap<>();
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toastsSeen;
    private String lastLoginToken;

    @Test
    public void run() throws Exception {
        SdkServer.start();
        JsbBridgeWrapper.getInstance().setScriptReceiver((name, arg) -> {
            out("script <- " + name + " " + arg);
            if (name.equals("onLoginResp")) {
                lastLoginToken = arg;
            }
        });
        activities.add(Robolectric.buildActivity(AppActivity.class).setup());
        BlockingQueue<String> lines = readStdin();
        java.util.logging.Logger.getLogger("com.google.android.datatransport").setLevel(java.util.logging.Level.OFF);
        out("ready (EVENT [value], tap, drag, type, back, screen, shot, js, server, locale, quit)");
        long last = System.nanoTime();
        while (true) {
            String line = lines.poll(STEP_MS, TimeUnit.MILLISECONDS);
            long now = System.nanoTime();
            pump(Duration.ofNanos(now - last));
            last = now;
            if (line == null) {
                continue;
            }
            if (line.equals(EOF) || line.trim().equals("quit")) {
                break;
            }
            if (!line.trim().isEmpty()) {
                try {
                    handle(line.trim());
                } catch (Exception e) {
                    out("error: " + e);
                }
                // the command's work (and the requests it starts) comes in before the next prompt
                settle();
            }
        }
        out("bye");
        if (SdkServer.current() != null) {
            SdkServer.current().stop();
        }
    }

    private static BlockingQueue<String> readStdin() {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // end of input
            }
            lines.add(EOF);
        }, "console-stdin");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    private void handle(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String command = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (command) {
            case "tap":
                tap(rest);
                break;
            case "type": {
                String[] idAndText = rest.split("\\s+", 2);
                View view = find(idAndText[0]);
                if (!(view instanceof EditText)) {
                    out("no field " + idAndText[0]);
                    return;
                }
                ((EditText) view).setText(idAndText.length > 1 ? idAndText[1] : "");
                break;
            }
            case "back": {
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else if (top() != null) {
                    top().onBackPressed();
                }
                break;
            }
            case "drag":
                drag(rest);
                break;
            case "screen":
                screen();
                break;
            case "shot":
                shot(rest.isEmpty() ? "screen.png" : rest);
                break;
            case "js":
                js(rest);
                break;
            case "server":
                server(rest);
                break;
            case "locale":
                Locale.setDefault(Locale.forLanguageTag(rest));
                out("locale " + Locale.getDefault().toLanguageTag());
                break;
            default:
                // anything else is a script event: NAME [value]
                if (command.equals("dologinSuccess") && rest.isEmpty()) {
                    rest = loginSuccessValue();
                }
                if (!JsbBridgeWrapper.getInstance().triggerEvent(command, rest)) {
                    out("unknown: " + command);
                }
        }
    }

    /**
     * What the script hands back after its game server checked the login's temp token with the SDK
     * server: the account that token belongs to.
     */
    private String loginSuccessValue() throws Exception {
        String token = lastLoginToken == null ? "" : new org.json.JSONObject(lastLoginToken).optString("token");
        for (com.velvonex.sdkserver.Account account : SdkServer.start().accounts()) {
            if (token.equals(account.getTempToken())) {
                org.json.JSONObject value = new org.json.JSONObject();
                value.put("sdk_user_id", account.getUserId());
                value.put("sdk_user_name", account.getUserName());
                value.put("sdk_access_token", account.getAccessToken());
                out("dologinSuccess " + value);
                return value.toString();
            }
        }
        out("no login to confirm: the value is empty");
        return "";
    }

    /**
     * Runs the main looper until the app is quiet: no task due, no activity to start or drop, for
     * a short real-time while (background requests answer meanwhile).
     */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < 400 && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(STEP_MS);
            if (pump(Duration.ofMillis(STEP_MS))) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /**
     * Advances the main looper's clock by the real time that passed, then plays the device: starts
     * what the app started, drops what finished, prints what happened. Returns whether anything did.
     */
    private boolean pump(Duration elapsed) {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(elapsed);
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
        return printLogs() | busy;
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

    private Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = dialogs.get(i).getOwnerActivity();
            // a dialog goes with its activity's window
            boolean ownerGone = owner != null && (owner.isFinishing() || owner.isDestroyed());
            if (dialogs.get(i).isShowing() && !ownerGone) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Windows that are neither an activity's nor a dialog's (the float ball and its menu).
     */
    private List<View> floatingWindows() {
        List<View> windows = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) views.get(instance))) {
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
    private List<View> roots() {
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

    private View find(String key) {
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

    private void tap(String key) {
        View view = find(key);
        if (view == null) {
            out("nothing to tap: " + key);
            return;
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
    }

    /**
     * Drags the view from its centre to the screen point X Y in ten moves.
     */
    private void drag(String rest) {
        String[] words = rest.split("\\s+");
        View view = find(words[0]);
        if (view == null || words.length < 3) {
            out("drag ID X Y: nothing to drag");
            return;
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

    private void screen() {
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

    private static String idName(View view) {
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

    private void shot(String file) throws Exception {
        Activity top = top();
        if (top == null) {
            out("nothing to draw");
            return;
        }
        View decor = top.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<View> over = new ArrayList<>(floatingWindows());
        Dialog dialog = topDialog();
        if (dialog != null) {
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            over.add(dialog.getWindow().getDecorView());
        }
        for (View window : over) {
            canvas.save();
            int[] location = new int[2];
            window.getLocationOnScreen(location);
            if (location[0] == 0 && location[1] == 0 && window.getWidth() < width) {
                // a centred window, as dialogs are
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            } else {
                canvas.translate(location[0], location[1]);
            }
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File(file).getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out("saved " + out + " (" + width + "x" + height + ")");
    }

    /**
     * Calls the JavaScript interface method NAME of the current page's WebView with the string
     * arguments, as the page's script would.
     */
    @SuppressWarnings("unchecked")
    private void js(String rest) throws Exception {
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
            return;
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
                    return;
                }
            }
        }
        out("the page has no " + name + " with " + args.length + " argument(s)");
    }

    private static WebView findWebView(View view) {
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

    private void server(String rest) {
        String[] words = rest.split("\\s+", 2);
        if (rest.isEmpty()) {
            out(SdkServer.start().describe());
        } else if (words[0].equals("stop")) {
            if (SdkServer.current() != null) {
                SdkServer.current().stop();
            }
            out("server stopped");
        } else if (words[0].equals("start")) {
            SdkServer.start();
            out("server started");
        } else {
            SdkServer.start().set(words[0], words.length > 1 ? words[1] : "");
            out("server " + words[0] + " = " + (words.length > 1 ? words[1] : ""));
        }
    }

    /**
     * Prints the log lines, toasts and page calls that came since the last call; returns whether
     * there were any.
     */
    private boolean printLogs() {
        boolean any = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            boolean chatty = item.tag.startsWith("AppsFlyer") && item.type < android.util.Log.INFO;
            if (item.type >= android.util.Log.DEBUG && !chatty && !HOST_TAGS.contains(item.tag)) {
                out("log " + "VDIWEA".charAt(Math.min(item.type - 2, 5)) + "/" + item.tag + ": " + item.msg
                        + (item.throwable == null ? "" : " (" + item.throwable + ")"));
                any = true;
            }
        }
        ShadowLog.clear();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out("toast: " + toastText(toasts.get(toastsSeen)));
            any = true;
        }
        for (View root : roots()) {
            WebView webView = findWebView(root);
            if (webView != null) {
                String state = shadowOf(webView).getLastLoadedUrl() + "|" + shadowOf(webView).getLastEvaluatedJavascript();
                if (!state.equals(webState.put(webView, state))) {
                    out("page <- " + shadowOf(webView).getLastLoadedUrl()
                            + (shadowOf(webView).getLastEvaluatedJavascript() == null ? "" : " | " + shadowOf(webView).getLastEvaluatedJavascript()));
                    any = true;
                }
            }
        }
        return any;
    }

    private static String toastText(Toast toast) {
        try {
            Field text = shadowOf(toast).getClass().getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    private static void out(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
