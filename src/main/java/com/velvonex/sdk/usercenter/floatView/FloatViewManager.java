/*
 * Keeps one draggable floating logo in the host activity's window. init reads notch data, builds
 * WindowManager layout params at a screen edge, creates a hide timer and inflates the logo, and
 * this object handles the logo's touch events. show adds the view, and existLogoView records
 * whether it is attached, so show, dismiss and updateViewPosition act only in the matching state.
 * A touch that moves past a threshold drags the window; on release the logo either animates to the
 * nearer edge or, for a tap, opens the menu. After the snap, the hide timer shifts the logo partly
 * past its edge and fades it. Call init before show.
 */
package com.velvonex.sdk.usercenter.floatView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.DeviceUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.notchlib.NotchScreenManager;
import com.velvonex.sdk.utils.notchlib.utils.ScreenUtil;

import java.io.File;

public class FloatViewManager implements View.OnTouchListener {
    /**
     * 浮标显示左边
     */
    public static final int LEFT = 0;
    /**
     * 浮标显示右边
     */
    public static final int RIGHT = 1;
    /**
     * 浮标显示位置默认值
     */
    public int mHintLocation = LEFT;

    private WindowManager wManager;
    public WindowManager.LayoutParams wmParams;
    private ImageView logoImg;

    /**
     * The touch-down point inside the logo view, subtracted from raw coordinates while dragging so
     * the logo keeps the offset where it was grabbed.
     */
    private float mXInView;
    private float mYInView;
    /**
     * Raw screen coordinates at touch-down; the distance from these to the latest raw point
     * decides between a drag and a tap.
     */
    private float mXDownInScreen;
    private float mYDownInScreen;
    private float mXInScreen;
    private float mYInScreen;
    /**
     * The current animator value, up to 1000, which checkPosition adds to or subtracts from x on
     * each frame of the edge snap.
     */
    private int mResetLocationValue;
    /**
     * True only between a successful addView in show and the next dismiss.
     */
    private boolean existLogoView;
    private View logoView;
    private static FloatViewManager mInstance;
    /**
     * Created by initTimer; when it finishes without a drag in progress, it shrinks the logo
     * toward its edge.
     */
    private CountDownTimer mHideTimer;
    private final Interpolator mLinearInterpolator = new LinearInterpolator();
    /**
     * 是否拖拽
     */
    private boolean isDragIng = false;
    /**
     * Bounds of the first reported cutout, used only in landscape by checkNotch.
     */
    private int notchTop;
    private int notchBottom;
    private boolean isNotch;

    /**
     * 手机屏幕宽度
     */
    public int mScreenWidth;

    /**
     * 手机屏幕高度
     */
    private int mScreenHeight;
    private ValueAnimator valueAnimator = null;
    /**
     * The starting y: half the screen height minus 260 in portrait, or 350 above the bottom in
     * landscape.
     */
    public int startY;

    /**
     * In landscape, a logo on the left half whose y lies between notchTop minus the logo width and
     * notchBottom+30 is moved below the notch. Example: notchBottom 680 gives y = 720.
     */
    private void checkNotch() {
        try {
            // 横屏且浮标靠左、与刘海区域重叠时，移开浮标
            if (isNotch) {
                if (!ScreenUtil.isPortrait()) {
                    if (wmParams.x < mScreenWidth / 2 && wmParams.y >= (notchTop - logoView.getWidth()) && wmParams.y <= (notchBottom + 30)) {
                        wmParams.y = notchBottom + 40;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each animator frame and after a rotation. While x lies strictly between 0 and
     * mScreenWidth, it subtracts (left) or adds (right) the current animated value, which grows
     * each frame. Once x leaves that range, x is clamped to the edge and the notch check applies.
     * Example: x of 200 on the left with values 20, 60 and 120 becomes 180, 120 and then 0, where
     * clamping takes over.
     */
    private void checkPosition() {
        // 释放拖动，判断位置
        if (wmParams.x > 0 && wmParams.x < mScreenWidth) {
            // 对拖动后位置做处理
            if (mHintLocation == LEFT) { // 隐藏在左侧
                wmParams.x -= mResetLocationValue;
            } else { // 隐藏在右侧
                wmParams.x += mResetLocationValue;
            }
            updateViewPosition();
            return;
        }
        // 处理贴边的参数
        if (wmParams.x < 0) {
            wmParams.x = 0;
        } else if (Math.abs(wmParams.x) > mScreenWidth) {
            wmParams.x = mScreenWidth;
        }
        checkNotch();
        updateViewPosition();
        isDragIng = false;
    }

    private void floatEventDown(MotionEvent event) {
        isDragIng = false;
        // Stops a pending shrink and restores the full-size logo before the gesture is tracked.
        mHideTimer.cancel();
        resetLogoView();
        // 获取相对View的坐标，即以此View左上角为原点
        mXInView = event.getX();
        mYInView = event.getY();
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        mXDownInScreen = event.getRawX();
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
    }

    private void floatEventMove(MotionEvent event) {
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        // The window moves only after the finger passes a quarter of the logo width on either
        // axis. Example: a 120-pixel logo needs more than 30 pixels.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 4
                || Math.abs(mYInScreen - mYDownInScreen) > logoView.getWidth() / 4) {
            // 更新浮动窗口位置参数
            wmParams.x = (int) (mXInScreen - mXInView);
            // y is raised by half the logo height on top of the grab offset; the tip view receives
            // the raw finger point.
            wmParams.y = (int) (mYInScreen - mYInView) - logoView.getHeight() / 2;
            // 手指移动的时候更新小悬浮窗的位置
            updateViewPosition();
            HideTipViewManager.getInstance().show(mXInScreen, mYInScreen);
        } else {
            isDragIng = false;
        }
    }

    private void floatEventUp() {
        // A release before show or after dismiss does nothing.
        if (!existLogoView) return;
        // Release uses a lower threshold, a fifth of the width or height, so a small move that
        // never dragged the window still snaps to an edge.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 5
                || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 5) {
            // 计算是向左还是向右滑动
            if (mXInScreen < mScreenWidth / 2) {
                mHintLocation = LEFT;
            } else {
                mHintLocation = RIGHT;
            }
            HideTipViewManager.getInstance().hide(mXInScreen, mYInScreen);
            isDragIng = false;
            // 窗口贴边动画
            valueAnimator = ValueAnimator.ofInt(1000);
            valueAnimator.setInterpolator(mLinearInterpolator);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(animation -> {
                mResetLocationValue = (int) animation.getAnimatedValue();
                isDragIng = true;
                checkPosition();
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clamps once more after the last frame, then starts the hide countdown.
                    if (wmParams.x < 0) {
                        wmParams.x = 0;
                    } else if (Math.abs(wmParams.x) > mScreenWidth) {
                        wmParams.x = mScreenWidth;
                    }
                    updateViewPosition();
                    isDragIng = false;
                    //开启计时器
                    hideTimerStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (!valueAnimator.isRunning()) valueAnimator.start();
        } else {
            // A tap counts only if no position update ran since touch-down, because
            // updateViewPosition sets isDragIng. The tap notifies observers and opens the menu at
            // the finger's y.
            if (!isDragIng) {
                ObserverManager.getInstance().
                        notifyObservers(AfActionUtils.getInstance().onFloatIconClick());
                MenuViewManager.getInstance().show(mYInScreen);
            }
        }
    }

    public static FloatViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewManager();
        }
        return mInstance;
    }

    private void getNotchInfo() {
        try {
            NotchScreenManager.getInstance().getNotchInfo(AppManager.getIns().getCpActivity(), notchInfo -> {
                try {
                    Log.d("getNotchParams", "Is this screen notch? " + notchInfo.hasNotch);
                    if (notchInfo.hasNotch) {
                        isNotch = true;
                        // Only the first cutout rectangle is used.
                        Rect rect = notchInfo.notchRects.get(0);
                        notchTop = rect.top;
                        notchBottom = rect.bottom;
                        Log.d("getNotchParams", "Is this screen notch? " + rect.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getResDrawableId() {
        String appId = CoreConfig.getInstance().getAppId();
        // Two specific app ids get one bundled logo and every other id gets the default; the
        // result also serves as the image-load fallback.
        if (
                appId.equals("661021560")
                        || appId.equals("661021785")
        ) {
            return R.drawable.jh_oeg_float_logo;
        }
        return R.drawable.jh_meta_dream_float_logo;
    }

    private void initFloatView() {
        logoView = LayoutInflater.from(AppManager.getIns().getContext()).inflate(com.velvonex.sdk.usercenter.R.layout.jh_layout_menu_logo, null);
        logoImg = logoView.findViewById(com.velvonex.sdk.usercenter.R.id.jh_logo);
        logoView.setOnTouchListener(this);
    }

    private void initFloatWindow() {
        wmParams = new WindowManager.LayoutParams();
        // The window uses the host activity's WindowManager and an application window type, so the
        // logo belongs to that activity rather than to the whole system.
        wManager = AppManager.getIns().getCpActivity().getWindowManager();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, the window may extend into short-edge cutouts, so the logo
            // can overlap a notch in landscape; checkNotch moves it away.
            wmParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Not focusable, so key input stays with the activity; the layout flags let the window be
        // placed over the full screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initLocation();
    }

    private void initLocation() {
        try {
            wManager.getDefaultDisplay().getRealMetrics(new DisplayMetrics());
            mScreenWidth = DeviceUtil.getScreenWidth();
            mScreenHeight = DeviceUtil.getScreenHeight();
            if (ScreenUtil.isPortrait()) {
                SdkInfo.get().setLandscape(false);
                // Example: a 2400-pixel-high portrait screen gives a startY of 940, and a
                // 1080-pixel-high landscape screen gives 730.
                startY = mScreenHeight / 2 - 260;
            } else {
                SdkInfo.get().setLandscape(true);
                startY = mScreenHeight - 350;
            }
            SdkInfo.get().setScreenHeight(mScreenHeight);
            SdkInfo.get().setScreenWidth(mScreenWidth);

            // 设置悬浮窗显示位置
            if (mHintLocation == LEFT) {
                // The side follows mHintLocation, so after a rotation the logo returns to the edge
                // it last snapped to, at startY.
                wmParams.x = 0;
            } else {
                wmParams.x = mScreenWidth;
            }
            wmParams.y = startY;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimer() {
        // A 2000 ms countdown; the 10 ms ticks do nothing, and only onFinish acts.
        mHideTimer = new CountDownTimer(2000, 10L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skips the shrink while a drag or snap is in progress.
                if (!isDragIng) {
                    if (mHintLocation == LEFT) {
                        // 收缩到左边
                        shrinkLeftLogoView(logoView);
                    } else {
                        // 收缩到右边
                        shrinkRightLogoView(logoView);
                    }
                }
            }
        };
    }

    private void resetLogoView() {
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
        logoView.setAlpha(1f);
    }

    private void setLogoImg() {
        // The image comes from a saved local file path, then from a remote URL in SdkInfo, then
        // from the bundled drawable, which is also Glide's error image.
        String filePath = SPUtil.getString("float_logo_file_path");
        if (!TextUtils.isEmpty(filePath)) {
            Glide.with(AppManager.getIns().getContext())
                    .load(new File(filePath))
                    .error(getResDrawableId())
                    .into(logoImg);
        } else if (!TextUtils.isEmpty(SdkInfo.get().getFloatLogoUrl())) {
            Glide.with(AppManager.getIns().getContext())
                    .load(SdkInfo.get().getFloatLogoUrl())
                    .error(getResDrawableId())
                    .into(logoImg);
        } else {
            logoImg.setImageResource(getResDrawableId());
        }
    }

    private void shrinkLeftLogoView(View view) {
        // Shifts the logo left by half its width less 15 pixels and halves its opacity. Example: a
        // width of 120 gives a translationX of -45, leaving 75 pixels visible.
        logoView.setTranslationX(-view.getWidth() / 2 + 15);
        logoView.setAlpha(0.5f);
    }

    private void shrinkRightLogoView(View view) {
        logoView.setTranslationX(view.getWidth() / 2 - 15);
        logoView.setAlpha(0.5f);
    }

    private void updateViewPosition() {
        // Set by every position update; floatEventUp uses it to tell a drag from a tap, and the
        // timer uses it to hold off the shrink.
        isDragIng = true;
        try {
            if (existLogoView && logoView != null) {
                // Keeps the top on screen. Example: with a height of 100, a y of 40 gives -10, so
                // y becomes 25.
                if ((wmParams.y - logoView.getHeight() / 2) <= 0) {
                    wmParams.y = 25;
                    isDragIng = true;
                }
                existLogoView = true;
                wManager.updateViewLayout(logoView, wmParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // While the menu is open, the logo stays and dismiss does nothing.
            if (MenuViewManager.getInstance().isShowMenu()) return;
            if (logoView != null) logoView.clearAnimation();
            if (valueAnimator != null && valueAnimator.isRunning()) valueAnimator.cancel();
            if (mHideTimer != null) mHideTimer.cancel();
            // Removes the view only when it is attached; resetting the flags afterwards lets show
            // add it again.
            if (wManager != null && existLogoView) {
                wManager.removeView(logoView);
            }
            existLogoView = false;
            isDragIng = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTimerStart() {
        // No countdown starts while the menu is shown.
        if (MenuViewManager.getInstance().isShowMenu()) return;
        if (mHideTimer == null) initTimer();
        mHideTimer.start();
    }

    public void init() {
        // show returns early until these calls have set wManager, wmParams and logoView.
        getNotchInfo();
        initFloatWindow();
        initTimer();
        initFloatView();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // initLocation puts x at 0 or mScreenWidth, so checkPosition skips its in-range branch and
        // only clamps, applies the notch check and updates the window.
        getNotchInfo();

        // 动态更新窗口位置
        initLocation();
        checkPosition();

        // 图标动态隐藏
        if (mHideTimer != null) mHideTimer.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a message tip is shown, touches are consumed and ignored.
        if (MessageTipsManager.getInstance().getIsShow()) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatEventDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                floatEventMove(event);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so an interrupted gesture still snaps or counts as
            // a tap.
            case MotionEvent.ACTION_CANCEL:
                floatEventUp();
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture, so later move and up events arrive here.
        return true;
    }

    public void show() {
        try {
            // Shows nothing without an available user, while the menu is open, before init, or
            // when the logo is already attached.
            if (!UserManager.newInstance().checkUserAvailable()) return;
            if (MenuViewManager.getInstance().isShowMenu()) return;
            if (wManager == null || wmParams == null || logoView == null) return;
            if (existLogoView) return;
            setLogoImg();
            // existLogoView records that addView succeeded, so a second show returns early and
            // dismiss knows to remove the view.
            wManager.addView(logoView, wmParams);
            existLogoView = true;
            // Starts the countdown, so a newly shown logo shrinks after 2 seconds unless a drag is
            // in progress.
            hideTimerStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
