/*
 * Stands in for the game's scripts and the device's touch screen (README "Start"); not a test:
 * surefire's name patterns don't match it. Started by ConsoleMain. It starts the SDK server
 * stand-in and AppActivity under Robolectric, then reads one command per line from standard input
 * while it keeps the main looper running in step with real time; Device plays the device.
 */
package com.cocos.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.velvonex.sdkserver.Account;
import com.velvonex.sdkserver.SdkServer;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * Log tags of the host itself, not of the app: left out.
     */
    private static final Set<String> HOST_TAGS = new HashSet<>(Arrays.asList("LifecycleMonitor", "SystemFonts",
            "OverlayConfig", "BackendRegistry", "PackageManager", "TransportRuntime", "ResourcesCompat"));

    private final Map<WebView, String> webState = new IdentityHashMap<>();
    private final Device device = new Device(ConsoleApp::out, 400) {
        @Override
        protected boolean report() {
            return printLogs();
        }
    };
    private String lastLoginToken;

    @Test
    public void run() throws Exception {
        SdkServer.start();
        Device.resetStatics(); // notes the new process's statics before the app runs
        JsbBridgeWrapper.getInstance().setScriptReceiver((name, arg) -> {
            out("script <- " + name + " " + arg);
            if (name.equals("onLoginResp")) {
                lastLoginToken = arg;
            }
        });
        device.launch(AppActivity.class);
        BlockingQueue<String> lines = readStdin();
        java.util.logging.Logger.getLogger("com.google.android.datatransport").setLevel(java.util.logging.Level.OFF);
        out("ready (EVENT [value], tap, drag, type, back, screen, shot, js, server, locale, quit)");
        long last = System.nanoTime();
        while (true) {
            String line = lines.poll(Device.STEP_MS, TimeUnit.MILLISECONDS);
            long now = System.nanoTime();
            device.pump(Duration.ofNanos(now - last));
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
                device.settle();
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
                device.tap(rest);
                break;
            case "type": {
                String[] idAndText = rest.split("\\s+", 2);
                device.type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                break;
            }
            case "back":
                device.back();
                break;
            case "drag":
                device.drag(rest);
                break;
            case "screen":
                device.screen();
                break;
            case "shot":
                shot(rest.isEmpty() ? "screen.png" : rest);
                break;
            case "js":
                device.js(rest);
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
        Account account = lastLoginToken == null ? null : accountOfLogin(lastLoginToken);
        if (account == null) {
            out("no login to confirm: the value is empty");
            return "";
        }
        String value = loginConfirmation(account);
        out("dologinSuccess " + value);
        return value;
    }

    /**
     * The account an onLoginResp value's temp token belongs to, or null.
     */
    public static Account accountOfLogin(String onLoginResp) throws JSONException {
        String token = new JSONObject(onLoginResp).optString("token");
        for (Account account : SdkServer.start().accounts()) {
            if (token.equals(account.getTempToken())) {
                return account;
            }
        }
        return null;
    }

    /**
     * The script's dologinSuccess value for the account its game server found.
     */
    public static String loginConfirmation(Account account) throws JSONException {
        JSONObject value = new JSONObject();
        value.put("sdk_user_id", account.getUserId());
        value.put("sdk_user_name", account.getUserName());
        value.put("sdk_access_token", account.getAccessToken());
        return value.toString();
    }

    private void shot(String file) throws Exception {
        Activity top = device.top();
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
        List<View> over = new ArrayList<>(device.floatingWindows());
        Dialog dialog = Device.topDialog();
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
        // printed toasts leave the list, so a new process's list (emptied at its start) prints whole
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts) {
            out("toast: " + Device.toastText(toast));
            any = true;
        }
        toasts.clear();
        for (View root : device.roots()) {
            WebView webView = Device.findWebView(root);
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

    private static void out(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
