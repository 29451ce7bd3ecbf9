/*
 * Shared helpers for the login form screens. One is a static toggle for the password field; the
 * other is a countdown object that each screen creates for its button, starts on its view model's
 * event and cancels when destroyed.
 */
package com.velvonex.sdk.ui.activity;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.sdk.core.R;

/**
 * What the email and phone login screens do to their views when their view model asks: show or
 * hide the typed password, and count down before another verification code may be requested.
 */
final class LoginFormViews {
    /**
     * The server accepts a new code for the same address only after this wait.
     */
    private static final long CODE_WAIT_MS = 60_000L;
    private static final long TICK_MS = 1_000L;

    private LoginFormViews() {
    }

    /**
     * Shows or hides the password and names the other state on the eye button; the cursor stays at
     * the end of the text.
     */
    static void showPassword(EditText password, TextView eye, Boolean visible) {
        // A null value counts as hidden.
        boolean show = visible != null && visible;
        password.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        password.setSelection(password.getText().length());
        eye.setText(show ? R.string.jh_login_password_hide : R.string.jh_login_password_show);
    }

    /**
     * Disables the "get code" button and shows the seconds left on it until the wait is over.
     * cancel must be called when the screen goes, so no tick reaches a destroyed view.
     */
    static final class CodeCountDown {
        private final TextView button;
        /**
         * Null whenever no countdown runs; cancel and reset both clear it.
         */
        private CountDownTimer timer;

        CodeCountDown(TextView button) {
            this.button = button;
        }

        void start() {
            // Cancelling first means a second start restarts a full 60 seconds with one timer,
            // rather than two timers writing to the button.
            cancel();
            button.setEnabled(false);
            timer = new CountDownTimer(CODE_WAIT_MS, TICK_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up: 59,400 ms left shows 60 and 400 ms shows 1, so the count never
                    // reads 0 while the button is still disabled.
                    long seconds = (millisUntilFinished + TICK_MS - 1) / TICK_MS;
                    button.setText(button.getContext().getString(R.string.jh_login_get_code_countdown, seconds));
                }

                @Override
                public void onFinish() {
                    reset();
                }
            };
            timer.start();
        }

        void cancel() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * Runs only from onFinish. cancel alone neither enables the button again nor restores its
         * text.
         */
        private void reset() {
            timer = null;
            button.setEnabled(true);
            button.setText(R.string.jh_login_get_code);
        }
    }
}
