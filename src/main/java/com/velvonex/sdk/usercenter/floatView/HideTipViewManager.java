/*
 * Shows a drop area at the bottom centre of the game activity's window while the float ball is
 * dragged, and decides whether a release there hides the ball. Drag code calls show(x, y) on each
 * move. The first call builds the view and its window params once in initView and adds the view;
 * later calls change its look only when the finger crosses the area's edge. On release, hide(x, y)
 * tests the position before removing the view, then records the hide, dismisses the ball and shows
 * a toast. The hit rectangle is recomputed on every test from the screen size and the same dp
 * sizes the window uses, so the test matches what is drawn.
 */
package com.velvonex.sdk.usercenter.floatView;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.utils.DensityUtil;
import com.velvonex.sdk.utils.DeviceUtil;
import com.velvonex.sdk.utils.Log;

/**
 * The "drag here to hide" area shown at the bottom middle of the screen while the float ball is
 * dragged. Releasing the ball over it hides the ball until the next login.
 */
public class HideTipViewManager {

    private static final String TAG = "HideTipViewManager";

    /**
     * Sizes are in dp and go through the same dip2px for the window size and the hit test, so the
     * two match. For example, at density 2 the area is 360 by 180 px.
     */
    private static final int TIP_WIDTH_DP = 180;
    private static final int TIP_HEIGHT_DP = 90;

    /**
     * Created lazily by getInstance; this one instance holds the view and both flags for every
     * drag.
     */
    private static HideTipViewManager mInstance;

    /**
     * Set together with the view in initView, and stays null until an activity was available.
     */
    private WindowManager wManager;
    private WindowManager.LayoutParams tipParams;
    private View tipView;
    private TextView tipText;
    /**
     * Whether the tip is added to the window manager, so it is added and removed only once.
     */
    private boolean isShowing;
    /**
     * Whether the last reported finger position was over the area; the tip changes look with it.
     */
    private boolean isOverTip;

    private HideTipViewManager() {
    }

    public static HideTipViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new HideTipViewManager();
        }
        return mInstance;
    }

    /**
     * Called on every drag move with the finger's screen position: shows the area, and marks it
     * when the finger is over it.
     */
    public void show(float x, float y) {
        try {
            if (!isShowing) {
                if (!initView()) {
                    return;
                }
                wManager.addView(tipView, tipParams);
                isShowing = true;
                // The view is reused across drags and may still show the active look from the last
                // release, so each new showing starts from the normal look.
                isOverTip = false;
                setOverTip(false);
            }
            // Only a change of the over state touches the background and text, so repeated moves
            // on one side of the edge do no view work.
            boolean over = isInTipArea(x, y);
            if (over != isOverTip) {
                isOverTip = over;
                setOverTip(over);
            }
        } catch (Exception e) {
            Log.e(TAG, "show", "exception", e);
        }
    }

    /**
     * Called when the drag ends at the given screen position. A release over the area hides the
     * float ball until the next login; the area goes away either way.
     */
    public void hide(float x, float y) {
        // The position is tested before hide() clears isShowing. A release while the area was
        // never shown (no activity, or addView failed) never hides the ball.
        boolean hideBall = isShowing && isInTipArea(x, y);
        hide();
        if (hideBall) {
            Log.d(TAG, "hide", "float ball dropped on the hide area");
            // Records the hide in SdkInfo, then removes the ball and tells the player how it went
            // away.
            SdkInfo.get().setDragHideBall(true);
            FloatViewManager.getInstance().dismiss();
            ToastUtils.showShort(R.string.jh_float_hidden);
        }
    }

    /**
     * Removes the area without acting on the ball.
     */
    public void hide() {
        try {
            if (isShowing && wManager != null && tipView != null) {
                // removeViewImmediate detaches the view at once, so the next show() can add the
                // same view again.
                wManager.removeViewImmediate(tipView);
            }
        } catch (Exception e) {
            Log.e(TAG, "hide", "exception", e);
        }
        // The flags reset even when removal threw, so the next show() adds the view afresh.
        isShowing = false;
        isOverTip = false;
    }

    /**
     * The view goes into the game activity's window, like the ball. It ignores touches, so the
     * drag keeps going to the ball underneath.
     */
    private boolean initView() {
        // Built once and reused by every later drag, tied to the window manager of the activity
        // that was current at the first show.
        if (tipView != null) {
            return true;
        }
        Activity cpActivity = AppManager.getIns().getCpActivity();
        if (cpActivity == null) {
            // With no activity, show() gives up for this move and tries again on the next one.
            return false;
        }
        wManager = cpActivity.getWindowManager();
        // Inflated without a parent, so the layout root's own size attributes don't apply; the
        // window size comes from tipParams.
        tipView = LayoutInflater.from(AppManager.getIns().getContext()).inflate(R.layout.jh_hide_tip_view, null);
        tipText = tipView.findViewById(R.id.jh_hide_tip_text);
        tipParams = new WindowManager.LayoutParams();
        tipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        tipParams.format = PixelFormat.TRANSLUCENT;
        tipParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tipParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        tipParams.width = DensityUtil.dip2px(TIP_WIDTH_DP);
        tipParams.height = DensityUtil.dip2px(TIP_HEIGHT_DP);
        return true;
    }

    /**
     * Needs initView to have succeeded; show() calls it only after that.
     */
    private void setOverTip(boolean over) {
        tipView.setBackgroundResource(over ? R.drawable.jh_hide_tip_active_bg : R.drawable.jh_hide_tip_bg);
        tipText.setText(over ? R.string.jh_float_hide_release : R.string.jh_float_hide_tip);
    }

    /**
     * The area sits centred on the bottom edge of the screen.
     */
    private boolean isInTipArea(float x, float y) {
        int screenWidth = DeviceUtil.getScreenWidth();
        int screenHeight = DeviceUtil.getScreenHeight();
        int width = DensityUtil.dip2px(TIP_WIDTH_DP);
        int height = DensityUtil.dip2px(TIP_HEIGHT_DP);
        // For example, on a 1080 px wide screen with a 360 px area, left is 360, so x from 360 to
        // 720 within the bottom 180 px of the screen counts as over.
        float left = (screenWidth - width) / 2f;
        return x >= left && x <= left + width && y >= screenHeight - height && y <= screenHeight;
    }
}
