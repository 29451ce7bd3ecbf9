/*
 * A welcome tip that closes itself. initVariable fills in the user name and turns the window into
 * an undimmed banner that touches pass through. show posts a dismissal after SHOW_MILLIS, and
 * dismiss removes that pending post, so an early dismissal leaves no callback behind.
 */
package com.velvonex.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.ui.dialog.base.BaseDialog;
import com.velvonex.sdk.utils.DensityUtil;
import com.velvonex.sdk.utils.Log;

/**
 * "Welcome, <user name>" at the top of the screen for a moment after login, then it goes by
 * itself. It takes no focus and no touches, so the game goes on under it.
 */
public class LoginSuccessTipsDialog extends BaseDialog {
    private static final String TAG = "LoginSuccessTipsDialog";
    private static final long SHOW_MILLIS = 2000;

    /**
     * Bound to the main looper, so the timed dismissal runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in dismiss finds exactly what show posted.
     */
    private final Runnable mAutoDismiss = this::dismissIfUp;

    public LoginSuccessTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.jh_login_success_tips_dialog);
    }

    @Override
    public void initVariable() {
        TextView welcome = findViewById(R.id.jh_login_success_text);
        UserEntity user = UserManager.newInstance().getUser();
        // No user or a null name gives an empty name, so the format never prints "null".
        String name = user != null && user.getUserName() != null ? user.getUserName() : "";
        welcome.setText(getContext().getString(R.string.jh_login_success_welcome, name));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = DensityUtil.dip2px(24);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // NOT_TOUCHABLE passes touches to the game, and NOT_TOUCH_MODAL sends touches outside
            // the window to the windows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    @Override
    public void initListener() {
        // Nothing to tap: the tip closes itself after SHOW_MILLIS.
        Log.d(TAG, "initListener", "auto-dismiss tip", "millis", SHOW_MILLIS);
    }

    /**
     * Stays unfocusable (focusNotAle without the clear), so the game keeps its keys and
     * immersive mode.
     */
    @Override
    public void show() {
        focusNotAle();
        super.show();
        // Posted after super.show, so the timer starts once the window is up.
        mHandler.postDelayed(mAutoDismiss, SHOW_MILLIS);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mAutoDismiss);
        super.dismiss();
    }

    /**
     * The activity may have gone meanwhile; its windows went with it.
     */
    private void dismissIfUp() {
        Activity owner = getOwnerActivity();
        // Skips a tip that is already gone or whose activity is destroyed; with no owner activity
        // set, only isShowing decides.
        if (!isShowing() || (owner != null && owner.isDestroyed())) {
            return;
        }
        try {
            dismiss();
        } catch (RuntimeException e) {
            Log.w(TAG, "dismissIfUp", "dismiss failed", "error", e.getMessage());
        }
    }
}
