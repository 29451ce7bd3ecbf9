/*
 * Base for the SDK's dialogs: it fixes the order in which a subclass builds its view, finding
 * views and then wiring them as soon as the layout is set. It also offers a pair of helpers that a
 * show() wraps around the platform show, so the dialog appears without breaking the game's
 * immersive mode. Subclasses call setContentView from their constructor, so any field that
 * initVariable reads must be assigned before that call.
 */
package com.velvonex.sdk.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.velvonex.sdk.core.R;

/**
 * Base of the SDK dialogs. Subclasses set their own fields first and then call
 * {@link #setContentView(int)}, which finds the views ({@link #initVariable()}) and then wires them
 * ({@link #initListener()}), in that order, because the listeners use the views initVariable found.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Uses the SDK dialog theme (no title, transparent window), so each layout draws its own card.
     */
    public BaseDialog(Context context) {
        // A subclass that needs another theme uses the two-argument constructor instead.
        this(context, R.style.jh_base_dialog_style);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Finds the views of the layout that setContentView put in place.
     */
    public abstract void initVariable();

    /**
     * Wires the views found by initVariable.
     */
    public abstract void initListener();

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated first, so findViewById in initVariable sees it; calling
        // setContentView again rebuilds and rewires the views.
        super.setContentView(layoutResID);
        initVariable();
        initListener();
    }

    /**
     * Call before super.show(): a window that cannot take focus does not make the system bars of
     * the game's immersive (full-screen) activity come back when it appears.
     */
    protected void focusNotAle() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Call after super.show(): gives the dialog the system-bar flags of the activity under it, so
     * the bars stay hidden, and then lets the dialog take focus again (for input and back).
     */
    @SuppressWarnings("deprecation")
    protected void clearFocusNotAle() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Activity owner = getOwnerActivity();
        if (owner != null && owner.getWindow() != null) {
            // The flags are copied from the owner's decor view, not set to fixed values, so the
            // dialog matches whatever mode the activity is in. With no owner activity, the dialog
            // keeps its own flags.
            window.getDecorView().setSystemUiVisibility(owner.getWindow().getDecorView().getSystemUiVisibility());
        }
        // Cleared only after the flags are copied, so the window becomes focusable only once it
        // carries the activity's flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
