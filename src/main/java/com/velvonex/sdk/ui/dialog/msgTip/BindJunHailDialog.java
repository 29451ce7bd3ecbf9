/*
 * Non-cancelable dialog that lets the current user set a password and then shows the resulting
 * credentials for capture. setPassword checks that both password fields are filled, valid and
 * equal, then sends the derived password with verify action "create" through AccountHttpData. On
 * result code 8, setPasswordSuccess swaps the input layout for a success layout and fills both the
 * visible credential texts and a separate screenshot area. The screenshot button captures that
 * area. Leaving goes through the jh_back view, which reports 345 with a null result.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.VerifyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.ui.dialog.base.BaseDialog;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;
import com.velvonex.sdk.ui.widget.PasswordEditTextNew;
import com.velvonex.sdk.utils.ImageUtils;
import com.velvonex.sdk.utils.StringUtil;

public class BindJunHailDialog extends BaseDialog implements View.OnClickListener {
    private final ApiCallBack<UserEntityResult> apiCallBack;
    private VelvoNexTextView userNameTv;
    private VelvoNexTextView passwordTv;
    private VelvoNexTextView screenShotsBtn;
    private ImageView mBack;
    private VelvoNexTextView mConfirm;
    private RelativeLayout setPasswordLayout;
    private LinearLayout setPasswordSuccessLayout;
    private ImageView oldPasswordEye, newPasswordEye;
    /**
     * Both visibility flags start true and are applied to their fields in initVariable; each eye
     * tap flips one flag, its icon and its field's display.
     */
    private boolean oldPasswordEyeClick = true;
    private boolean newPasswordEyeClick = true;
    private PasswordEditTextNew mOldPassword;
    private PasswordEditTextNew mNewPassword;
    private final Context mContext;
    private VelvoNexTextView screenShotAccount, screenShotPwd;
    private View screenShotView;

    public BindJunHailDialog(Context context, ApiCallBack<UserEntityResult> apiCallBack) {
        super(context);
        this.mContext = context;
        this.apiCallBack = apiCallBack;
        setCancelable(false);
        setContentView(R.layout.jh_bind_velvonex_dialog);
    }

    private void saveScreenShots() {
        // The toast is shown in the callback without checking the error code.
        ImageUtils.screenShots(screenShotView, (errorCode, errorString) -> ToastUtils.showLong(R.string.jh_screenshot));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: first field empty, first field
     * invalid, second field empty, second field invalid, mismatch. Both empty checks show the same
     * message. For example, "abc123" and "abc124" pass each field's checks but fail equality.
     */
    private void setPassword() {
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showLong(R.string.jh_new_password_null_limit);
            return;
        }
        if (!StringUtil.validatePassword(oldPassword)) {
            ToastUtils.showLong(R.string.jh_password_length_limit);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showLong(R.string.jh_new_password_null_limit);
            return;
        }
        if (!StringUtil.validatePassword(newPassword)) {
            ToastUtils.showLong(R.string.jh_password_length_limit);
            return;
        }
        if (!newPassword.equals(oldPassword)) {
            ToastUtils.showLong(R.string.jh_password_no_same);
            return;
        }
        // The progress dialog is attached to the current activity and hidden at the start of the
        // response callback, whatever the outcome.
        DialogHelper.showProgressDialog(AppManager.getIns().getCurrActivity(), R.string.jh_google_connect_process);
        RequestEntity requestEntity = RequestEntity.create();
        UserEntity userEntity = UserManager.newInstance().getUser();
        // The request carries StringUtil.generatePassword's output, not the typed text, set on the
        // user object returned by UserManager.
        userEntity.setNewPassword(StringUtil.generatePassword(newPassword));
        VerifyEntity verifyEntity = new VerifyEntity();
        verifyEntity.setApiAction("create");
        requestEntity.setVerify(verifyEntity);
        requestEntity.setUser(userEntity);
        AccountHttpData.getInstance().setPassword(requestEntity, (errorCode, userEntityResult) -> {
            DialogHelper.hideProgressDialog();
            // Code 9 shows the server message and 8 switches to the success view. Any other code
            // only hides the progress dialog and leaves the input form up.
            switch (errorCode) {
                case 9:
                    ToastUtils.showLong(userEntityResult.getMessage());
                    break;
                case 8:
                    setPasswordSuccess();
                    break;
            }
        });
    }

    /**
     * The password is read back from the input field, so the success and screenshot views show the
     * typed text rather than the generated value sent to the server.
     */
    private void setPasswordSuccess() {
        ToastUtils.showShort(R.string.jh_set_psw_success);
        userNameTv.setText(UserManager.newInstance().getUser().getUserName());
        passwordTv.setText(mNewPassword.getText().toString());
        setPasswordSuccessLayout.setVisibility(View.VISIBLE);
        setPasswordLayout.setVisibility(View.GONE);
        screenShotAccount.setText(UserManager.newInstance().getUser().getUserName());
        screenShotPwd.setText(mNewPassword.getText().toString());
    }

    @Override
    public void initListener() {
        screenShotsBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        oldPasswordEye.setOnClickListener(this);
        newPasswordEye.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        userNameTv = findViewById(R.id.jh_user_name_tv);
        passwordTv = findViewById(R.id.jh_password_tv);
        setPasswordLayout = findViewById(R.id.jh_set_password_layout);
        setPasswordSuccessLayout = findViewById(R.id.jh_set_password_success_layout);
        screenShotsBtn = findViewById(R.id.jh_screen_shots_btn);
        mConfirm = findViewById(R.id.jh_confirm);

        mBack = findViewById(R.id.jh_back);
        VelvoNexTextView jhUser = findViewById(R.id.jh_user);
        newPasswordEye = findViewById(R.id.jh_new_password_eye);
        oldPasswordEye = findViewById(R.id.jh_old_password_eye);
        mOldPassword = findViewById(R.id.jh_old_password);
        mNewPassword = findViewById(R.id.jh_new_password);
        mConfirm = findViewById(R.id.jh_confirm);
        // The account and password texts for capture are looked up inside the screenshot area
        // view, so they stay separate from the visible success texts.
        screenShotView = findViewById(R.id.jh_screen_shots_areas);
        screenShotAccount = screenShotView.findViewById(R.id.jh_screen_shots_user_name_tv);
        screenShotPwd = screenShotView.findViewById(R.id.jh_screen_shots_password_tv);

        // Fills the account label from the jh_account format with the current user's name. This
        // needs UserManager to already hold a user.
        jhUser.setText(String.format(mContext.getResources().getString(R.string.jh_account),
                UserManager.newInstance().getUser().getUserName()));
        mOldPassword.transformStatus(oldPasswordEyeClick);
        mNewPassword.transformStatus(newPasswordEyeClick);
    }

    /**
     * Back is ignored, and setCancelable(false) blocks outside touches, so the dialog closes
     * through its own buttons.
     */
    @Override
    public void onBackPressed() {
        //重写返回键
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jh_confirm) {
            setPassword();
        } else if (id == R.id.jh_back) {
            dismiss();
            apiCallBack.onFinished(345, null);
        } else if (id == R.id.jh_old_password_eye) {
            oldPasswordEyeClick = !oldPasswordEyeClick;
            oldPasswordEye.setImageResource(oldPasswordEyeClick ?
                    R.drawable.jh_enable_password : R.drawable.jh_disable_password);
            mOldPassword.transformStatus(oldPasswordEyeClick);
        } else if (id == R.id.jh_new_password_eye) {
            newPasswordEyeClick = !newPasswordEyeClick;
            newPasswordEye.setImageResource(newPasswordEyeClick ?
                    R.drawable.jh_enable_password : R.drawable.jh_disable_password);
            mNewPassword.transformStatus(newPasswordEyeClick);
        } else if (id == R.id.jh_screen_shots_btn) {
            saveScreenShots();
        }
    }

    @Override
    public void show() {
        focusNotAle();
        super.show();
        clearFocusNotAle();
    }
}
