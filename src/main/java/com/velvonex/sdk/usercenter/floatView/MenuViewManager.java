/*
 * Manages the floating menu as two windows added to the host activity's WindowManager. One is a
 * full-screen transparent window that closes the menu on any touch; the other is the MenuView
 * window, whose position and height are set on each show. show adds the touch window and then the
 * menu, and hide removes both and restarts the float button's hide timer, with addViewSuccess
 * recording whether they are up. The item list given to setItems feeds the menu on each show and
 * also lets notification paths be resolved to the same screens that menu taps open.
 */
package com.velvonex.sdk.usercenter.floatView;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserCenterManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.activity.PersonalCenterActivity;
import com.velvonex.sdk.usercenter.activity.PersonalCenterWebActivity;
import com.velvonex.sdk.usercenter.activity.WalletBalanceActivity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.DensityUtil;

import java.util.ArrayList;

public class MenuViewManager implements View.OnTouchListener {

    /**
     * Created on the first getInstance call; construction needs AppManager's host activity, whose
     * window manager is kept for the singleton's lifetime.
     */
    private static MenuViewManager mInstance;

    private MenuView menuView;
    private final WindowManager wManager;
    private WindowManager.LayoutParams mMenuViewParams;

    /**
     * True from a successful show until hide; both methods check it, so repeated calls to either
     * one do nothing.
     */
    private boolean addViewSuccess;
    private WindowManager.LayoutParams mOutSideViewParams;
    private View outSideView;
    /**
     * Pushed into MenuView on each show and searched by notificationOpenUserCenter; null until
     * setItems is called.
     */
    private ArrayList<UserCenterItem> items;

    private MenuViewManager() {
        wManager = AppManager.getIns().getCpActivity().getWindowManager();
        initMenuView();
        initOutSideView();
    }

    public static MenuViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new MenuViewManager();
        }
        return mInstance;
    }

    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
    }

    /**
     * The menu window is 258 dp wide and anchored at its top-left corner; y, x and height are
     * filled in by show.
     */
    private void initMenuView() {
        menuView = new MenuView(AppManager.getIns().getContext());
        mMenuViewParams = new WindowManager.LayoutParams();
        mMenuViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mMenuViewParams.format = PixelFormat.RGBA_8888;
        mMenuViewParams.gravity = Gravity.TOP | Gravity.START;
        // Focusable, so that Back reaches MenuView and hides the menu.
        mMenuViewParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        mMenuViewParams.width = DensityUtil.dip2px(258);
    }

    /**
     * A full-screen, non-focusable, transparent window laid under the menu, so touches around the
     * menu reach onTouch and close it.
     */
    private void initOutSideView() {
        outSideView = new View(AppManager.getIns().getContext());
        outSideView.setOnTouchListener(this);
        mOutSideViewParams = new WindowManager.LayoutParams();
        mOutSideViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mOutSideViewParams.format = PixelFormat.TRANSLUCENT;
        // From Android P the touch window also extends into the display cutout, so touches there
        // close the menu too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mOutSideViewParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mOutSideViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        mOutSideViewParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mOutSideViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Acts only when logged in and shown; both windows are removed synchronously before the flag
     * is cleared.
     */
    public void hide() {
        try {
            if (UserManager.newInstance().isLogin() && addViewSuccess) {
                if (menuView != null) {
                    wManager.removeViewImmediate(menuView);
                }
                if (outSideView != null) {
                    wManager.removeViewImmediate(outSideView);
                }
                addViewSuccess = false;
                FloatViewManager.getInstance().hideTimerStart();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The flag is cleared on failure as well, so a later show can add the windows again.
            addViewSuccess = false;
        }
    }

    public boolean isShowMenu() {
        return addViewSuccess;
    }

    /**
     * Identifier checks run before the type check, so a type 2 item named wallet opens the wallet
     * screen instead of the web page. Only items that are not type 2 and are named personal open
     * the personal center; any other item is ignored.
     */
    public void menuOpenUserCenter(UserCenterItem item) {
        try {
            String name = item.getItemIdentifier();
            int itemType = item.getType();
            if ("naver".equals(name)) {
                UserCenterManager.get().openNaverBBS();
                UserCenterManager.get().hideFloatWindow();
            } else if ("customer".equals(name) || "vip_customer".equals(name)) {
                UserCenterManager.get().openCustomer(false);
            } else if ("wallet".equals(name)) {
                startWalletBalanceActivity(item);
            } else if (itemType == 2) {
                Intent intent = new Intent(AppManager.getIns().getContext(), PersonalCenterWebActivity.class);
                intent.putExtra("action_params", item);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppManager.getIns().getContext().startActivity(intent);
                // Portrait slides the new screen in from the bottom and landscape from the left;
                // the animation is applied to the current activity right after the start.
                if (!SdkInfo.get().isLandscape()) {
                    AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
                } else {
                    AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
                }
            } else {
                if ("personal".equals(name)) {
                    startPersonalCenterActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a notification path against the items last given to setItems by item id, not
     * identifier. The first segment picks the item and the optional second becomes
     * sub_activity_id: "12/7" gives 12 and 7, while "12" or "12/" give 12 and null.
     */
    public void notificationOpenUserCenter(String path) {
        try {
            if (UserManager.newInstance().getUser() == null || items == null || items.size() < 1) {
                return;
            }
            String subActivityId = null;
            String firstId = path;
            if (path.contains("/")) {
                String[] split = path.split("/");
                firstId = split[0];
                subActivityId = split.length > 1 ? split[1] : null;
            }
            // The loop does not stop at the first match, so every item with that id is opened.
            for (UserCenterItem bean : items) {
                String id = bean.getItemIdentifier();
                int itemType = bean.getType();
                if (firstId.equals(bean.getId())) {
                    // Unlike the menu route, personal is checked before type 2, naver leaves the
                    // float window shown, wallet falls through to the type checks, and types 3, 4
                    // and 5 are handled here.
                    if ("naver".equals(id)) {
                        UserCenterManager.get().openNaverBBS();
                    } else if ("customer".equals(id) || "vip_customer".equals(id)) {
                        UserCenterManager.get().openCustomer(false);
                    } else if ("personal".equals(id)) {
                        startPersonalCenterActivity();
                    } else if (itemType == 2) {
                        Intent intent = new Intent(AppManager.getIns().getContext(), PersonalCenterWebActivity.class);
                        intent.putExtra("action_params", bean);
                        // Null when the path had no sub-page id after "/".
                        intent.putExtra("sub_activity_id", subActivityId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppManager.getIns().getContext().startActivity(intent);
                        if (!SdkInfo.get().isLandscape()) {
                            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
                        } else {
                            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
                        }
                    } else if (itemType == 4) {
                        ApkInfo.gotoBrowserAndLogin(bean.getJumpLink());
                    } else if (itemType == 5 || itemType == 3) {
                        ApkInfo.gotoBrowser(bean.getJumpLink());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the surrounding window closes the menu; returning false leaves the event
        // unconsumed.
        hide();
        return false;
    }

    /**
     * 在指定的y坐标处显示菜单
     *
     * @param y y坐标
     */
    public void show(float y) {
        try {
            if (UserManager.newInstance().isLogin() && !addViewSuccess) {
                HideTipViewManager.getInstance().hide();
                // The menu's top edge sits 37 dp above the given y.
                mMenuViewParams.y = (int) y - DensityUtil.dip2px(37f);
                // Hint location 0 puts the menu 65 dp from the left edge; otherwise x is the
                // screen width minus 325 dp, so if 325 dp comes to 975 px on a 1080 px wide
                // screen, x is 105.
                if (FloatViewManager.getInstance().mHintLocation == 0) {
                    mMenuViewParams.x = DensityUtil.dip2px(65f);
                } else {
                    mMenuViewParams.x = FloatViewManager.getInstance().mScreenWidth - DensityUtil.dip2px(325f);
                }
                // The touch window is added before the menu so the menu is stacked over it; the
                // user name and items are refreshed before the menu window is added.
                wManager.addView(outSideView, mOutSideViewParams);
                menuView.setItems(items);
                // Height by item count: null or up to 3 items gives 258 dp, 4 to 6 items 343 dp,
                // and 7 or more 428 dp.
                if (items != null && items.size() > 3) {
                    if (items.size() < 7) {
                        mMenuViewParams.height = DensityUtil.dip2px(343f);
                    } else {
                        mMenuViewParams.height = DensityUtil.dip2px(428f);
                    }
                } else {
                    mMenuViewParams.height = DensityUtil.dip2px(258f);
                }
                wManager.addView(menuView, mMenuViewParams);
                // Set only after both windows have been added.
                addViewSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Started with FLAG_ACTIVITY_NEW_TASK from AppManager's context, followed by the same
     * orientation-based slide used for the other screens.
     */
    public void startPersonalCenterActivity() {
        Intent intent = new Intent(AppManager.getIns().getContext(), PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getIns().getContext().startActivity(intent);
        if (!SdkInfo.get().isLandscape()) {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
        } else {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
        }
    }

    /**
     * The tapped item is passed to the wallet screen as action_params.
     */
    private void startWalletBalanceActivity(UserCenterItem item) {
        Intent intent = new Intent(AppManager.getIns().getContext(), WalletBalanceActivity.class);
        intent.putExtra("action_params", item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getIns().getContext().startActivity(intent);
        if (!SdkInfo.get().isLandscape()) {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
        } else {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
        }
    }

}
