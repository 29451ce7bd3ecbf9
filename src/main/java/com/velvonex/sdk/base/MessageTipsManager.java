/*
 * Singleton that shows SDK dialogs on the activity AppManager reports as current, giving up when
 * that activity is finishing or destroyed. showMessageList fetches pop-up messages, builds a
 * dialog for each eligible one by type and shows them with falling priority values. It also
 * remembers whether the real-name dialog was shown, reported only while real-name auth is on with
 * an identity URL.
 */
package com.velvonex.sdk.base;

import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.ui.dialog.LoginSuccessTipsDialog;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.dialog.msgTip.BindAccountTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.GooglePreRegisterTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.ImageMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.QueueMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.RealNameAuthDialog;
import com.velvonex.sdk.ui.dialog.msgTip.RubbishUserDialog;
import com.velvonex.sdk.ui.dialog.msgTip.TextMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.UserScoreDialog;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

import java.util.Collections;
import java.util.List;

public class MessageTipsManager {

    private static MessageTipsManager mInstance;

    private MessageTipsManager() {

    }

    /**
     * Set true by showRealNameAuthDialog, changed by setIsShow, read through getIsShow.
     */
    private boolean isShow = false;

    /**
     * Returns true, meaning do not show, when the current activity is finishing or destroyed.
     */
    private boolean checkIsNull() {
        if (AppManager.getIns().getCurrActivity().isFinishing()) {
            return true;
        }
        if (AppManager.getIns().getCurrActivity().isDestroyed()) {
            return true;
        }
        return false;
    }

    public static MessageTipsManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageTipsManager();
        }
        return mInstance;
    }

    public boolean getIsShow() {
        // With the switch off or an empty identity URL this is false whatever isShow holds.
        if (SdkInfo.get().isRealNameAuthSwitch() && !TextUtils.isEmpty(SdkInfo.get().getIdentityUrl())) {
            return isShow;
        } else {
            return false;
        }
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void showLoginSuccessTipsDialog() {
        if (checkIsNull()) {
            return;
        }
        new LoginSuccessTipsDialog(AppManager.getIns().getCurrActivity()).show();
    }

    public void showMessageList(int type) {
        // Skipped without a user; the user is checked again in the callback because it may be
        // cleared while the request runs.
        if (UserManager.newInstance().getUser() == null) {
            return;
        }
        SdkHttpData.getInstance().getMessageTipsList(type, (code, data) -> {
            if (code == 0 && data != null) {
                // Reversed in place, so the last item of the response is shown first with priority
                // 10: for [A, B, C] all yielding dialogs, C gets 10, B 9 and A 8.
                Collections.reverse(data);
                if (UserManager.newInstance().getUser() == null) {
                    return;
                }
                int priority = 10;
                for (PopEntity entity : data) {
                    if (entity.getStatus() != 0 && entity.getStatus() != 3) {
                        int itemType = entity.getType();
                        PriorityBaseDialog dialog = null;
                        //弹窗类型。1图片弹窗，2文字弹窗，3排队弹窗，4游戏评分弹窗，5绑定账号提示弹窗
                        if (itemType == 1 && entity.getContent() != null) {
                            dialog = new ImageMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (itemType == 2 && entity.getContent() != null) {
                            dialog = new TextMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (itemType == 3 && entity.getContent() != null) {
                            dialog = new QueueMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (itemType == 4) {
                            // Type 4 needs no content; it takes the request type and the host
                            // package name.
                            dialog = new UserScoreDialog(AppManager.getIns().getCurrActivity(), entity.getId(),
                                    type, ApkInfo.getPkgName());
                        } else if (itemType == 5 && entity.getContent() != null && entity.getContent().getBindList() != null) {
                            // Bind targets are kept only if they are third-party login types,
                            // platform when no password was set, email when extra is empty, or
                            // telephone when there is no phone. E.g. [email, telephone] with a
                            // phone on file and empty extra shrinks to [email], unless the
                            // third-party types include telephone.
                            List<String> loginTypeList = ThirdLoginManager.get().getAllThirdLogin();
                            if (UserManager.newInstance().getUser() == null) {
                                // This return leaves the whole callback, so the remaining entries
                                // are dropped, not just this one.
                                return;
                            }
                            if (UserManager.newInstance().getUser().getSetPassword() == null ||
                                    UserManager.newInstance().getUser().getSetPassword() == 0) {
                                loginTypeList.add("platform");
                            }
                            if (TextUtils.isEmpty(UserManager.newInstance().getUser().getExtra())) {
                                loginTypeList.add("email");
                            }
                            if (TextUtils.isEmpty(UserManager.newInstance().getUser().getPhone())) {
                                loginTypeList.add("telephone");
                            }
                            entity.getContent().getBindList().retainAll(loginTypeList);
                            // A dialog is made only if some target survives and the user is logged
                            // in.
                            if (entity.getContent().getBindList().size() > 0 && UserManager.newInstance().isLogin()) {
                                dialog = new BindAccountTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                            }
                        }

                        // Also ends the whole loop, so once the activity is closing no later
                        // entries are shown.
                        if (checkIsNull()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.setPriority(priority);
                            dialog.show();
                            // Priority drops only when a dialog was really shown, so skipped
                            // entries leave no gaps.
                            priority--;
                        }
                    }
                }
            }
        });
    }

    public void showPreRegDialog(GoogleRewardBean bean) {
        if (bean == null) {
            return;
        }
        if (checkIsNull()) {
            return;
        }
        Log.d("showPreRegWindow");
        new GooglePreRegisterTipsDialog(AppManager.getIns().getCurrActivity(), bean).show();
    }

    public void showRealNameAuthDialog() {
        try {
            if (checkIsNull()) {
                return;
            }
            // The flag is raised before the dialog is built, so it stays true even if building or
            // showing throws.
            isShow = true;
            new RealNameAuthDialog(AppManager.getIns().getCurrActivity()).show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("showRealNameAuthDialog error:" + e);
        }
    }

    public void showRubbishUserDialog() {
        if (checkIsNull()) {
            return;
        }
        new RubbishUserDialog(AppManager.getIns().getCurrActivity()).show();
    }

    public void showUserScoreDialog(int viewId, int type, String gamePkg) {
        if (checkIsNull()) {
            return;
        }
        new UserScoreDialog(AppManager.getIns().getCurrActivity(), viewId, type, gamePkg).show();
    }
}
