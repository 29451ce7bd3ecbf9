/*
 * Shows the SDK's single waiting spinner and a self-closing payment-result dialog, callable from
 * any thread. Each public call posts its work through ThreadPoolUtils.runOnMainThread, so the
 * static sLoadingDialog is read and written only on the main thread and needs no locking. A new
 * spinner always replaces the old one through hideNow, and hideProgressDialog closes whichever one
 * is current. The pay result hands its outcome back through CountdownListener, which runs once
 * whether the dialog closes by countdown, OK or back, or fails to show at all.
 */
package com.velvonex.sdk.ui.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

/**
 * The SDK's waiting dialog (one at a time) and the pay-result dialog. Every call may come from any
 * thread: the work runs on the main thread.
 */
public class DialogHelper {
    private static final String TAG = "DialogHelper";

    /**
     * Seconds the pay result stays up before it closes itself and reports.
     */
    private static final int PAY_RESULT_SECONDS = 3;

    /**
     * The one spinner up now, or null; set and cleared only inside main-thread work.
     */
    private static LoadingDialog sLoadingDialog;

    private DialogHelper() {
    }

    /**
     * Called when the pay-result dialog has closed (countdown over, OK or back).
     */
    public interface CountdownListener {
        void onFinished();
    }

    /**
     * The text is resolved on the calling thread before the hand-off. A null context returns at
     * once and leaves any spinner already up untouched.
     */
    public static void showProgressDialog(Context context, int resId) {
        if (context == null) {
            Log.w(TAG, "showProgressDialog", "no context");
            return;
        }
        showProgressDialog(context, context.getString(resId));
    }

    /**
     * Replaces the waiting dialog that may be up, so only one ever shows.
     */
    public static void showProgressDialog(final Context context, final String text) {
        ThreadPoolUtils.runOnMainThread(() -> {
            // The old spinner is closed before the context check, so even a call with an unusable
            // context removes it.
            hideNow();
            if (!isUsable(context)) {
                Log.w(TAG, "showProgressDialog", "context not usable");
                return;
            }
            try {
                sLoadingDialog = new LoadingDialog(context, text);
                sLoadingDialog.show();
            } catch (RuntimeException e) {
                // Cleared so a later hide does not try to dismiss a window that never appeared.
                sLoadingDialog = null;
                Log.e(TAG, "showProgressDialog", "show failed", e);
            }
        });
    }

    public static void hideProgressDialog() {
        // Does nothing when no spinner is up, because hideNow returns at once on null.
        ThreadPoolUtils.runOnMainThread(DialogHelper::hideNow);
    }

    /**
     * Shows the result of a payment: "success" for code 200, else msg (or the generic failure
     * text when msg is empty), with a countdown. When it closes, the listener runs once. If the
     * dialog cannot be shown, the listener runs at once, so the game still gets its result.
     */
    public static void showPayResultDialog(final Context context, final int code, final String msg,
                                           final CountdownListener listener) {
        ThreadPoolUtils.runOnMainThread(() -> {
            if (!isUsable(context)) {
                Log.w(TAG, "showPayResultDialog", "context not usable, reporting at once", "code", code);
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }
            // Not kept in a field: the dialog holds its own handler and listener and lives until
            // finish.
            new PayResultDialog(context, code, msg, listener).show();
        });
    }

    private static void hideNow() {
        if (sLoadingDialog == null) {
            return;
        }
        try {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The activity under it may be gone already; the window went with it.
            Log.w(TAG, "hideProgressDialog", "dismiss failed", "error", e.getMessage());
        }
        // Dropped even when dismiss throws, so a dead window is never kept or dismissed twice.
        sLoadingDialog = null;
    }

    /**
     * Only an Activity can be checked for finishing or destroyed. Any other context, such as the
     * application, passes, and show failures are caught where each dialog is shown.
     */
    private static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * A spinner with a line of text. Not cancellable: it goes only through hideProgressDialog.
     */
    private static class LoadingDialog extends BaseDialog {
        private final String text;

        LoadingDialog(Context context, String text) {
            super(context);
            this.text = text;
            setCancelable(false);
            setContentView(R.layout.jh_progress_dialog);
        }

        @Override
        public void initVariable() {
            TextView textView = findViewById(R.id.jh_progress_text);
            // A null or empty text falls back to the generic loading string.
            textView.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.jh_loading) : text);
        }

        @Override
        public void initListener() {
            // Nothing to tap: the caller hides it when its work is done.
            Log.d(TAG, "LoadingDialog", "shown without controls");
        }

        @Override
        public void show() {
            // focusNotAle before the platform show and clearFocusNotAle after it keep the game's
            // system bars hidden while the spinner appears.
            focusNotAle();
            super.show();
            clearFocusNotAle();
        }
    }

    /**
     * Closes itself after PAY_RESULT_SECONDS; OK and back close it at once. Either way the listener
     * runs exactly once, after the dialog is gone.
     */
    private static class PayResultDialog extends BaseDialog {
        private final int code;
        private final String msg;
        private final CountdownListener listener;
        /**
         * Bound to the main looper, so ticks run on the same thread as clicks and finish, and
         * finished needs no locking.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int secondsLeft = PAY_RESULT_SECONDS;
        /**
         * Set by the first finish, so the listener runs once even when the countdown, OK, back and
         * a failed show all arrive.
         */
        private boolean finished;
        private TextView countdownText;
        private VelvoNexTextView confirmBtn;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // With 3 seconds, the text shows 3 at first, 2 after one second and 1 after two;
                // at three seconds the count reaches 0 and finish closes the dialog.
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finish();
                } else {
                    showSecondsLeft();
                    handler.postDelayed(this, 1000);
                }
            }
        };

        PayResultDialog(Context context, int code, String msg, CountdownListener listener) {
            super(context);
            this.code = code;
            this.msg = msg;
            this.listener = listener;
            // Back is not a cancel: onBackPressed sends it to finish, so the listener still runs.
            setCancelable(false);
            setContentView(R.layout.jh_pay_result_dialog);
        }

        @Override
        public void initVariable() {
            TextView resultText = findViewById(R.id.jh_pay_result_text);
            countdownText = findViewById(R.id.jh_pay_result_countdown);
            confirmBtn = findViewById(R.id.jh_confirm);
            // On success msg is ignored; the two outcomes also differ in text colour.
            if (code == 200) {
                resultText.setText(R.string.jh_pay_success);
                resultText.setTextColor(Color.parseColor("#2E7D32"));
            } else {
                resultText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.jh_pay_fail) : msg);
                resultText.setTextColor(Color.parseColor("#C62828"));
            }
            // The countdown is filled before the first tick, so the full count shows from the
            // start.
            showSecondsLeft();
        }

        @Override
        public void initListener() {
            confirmBtn.setOnClickListener(v -> finish());
        }

        @Override
        public void onBackPressed() {
            finish();
        }

        @Override
        public void show() {
            try {
                focusNotAle();
                super.show();
                clearFocusNotAle();
                // The first tick is posted only after a successful show, so a failed show never
                // leaves a tick pending.
                handler.postDelayed(tick, 1000);
                Log.d(TAG, "showPayResultDialog", "shown", "code", code);
            } catch (RuntimeException e) {
                Log.e(TAG, "showPayResultDialog", "show failed, reporting at once", e);
                // finish still runs the listener, so the game gets its result even without the
                // dialog.
                finish();
            }
        }

        private void showSecondsLeft() {
            countdownText.setText(getContext().getString(R.string.jh_pay_result_countdown, secondsLeft));
        }

        private void finish() {
            if (finished) {
                return;
            }
            finished = true;
            // Removes a pending tick so it cannot fire after the dialog is gone.
            handler.removeCallbacks(tick);
            try {
                if (isShowing()) {
                    dismiss();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "showPayResultDialog", "dismiss failed", "error", e.getMessage());
            }
            // Runs after dismiss, so the listener sees the dialog already closed.
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
