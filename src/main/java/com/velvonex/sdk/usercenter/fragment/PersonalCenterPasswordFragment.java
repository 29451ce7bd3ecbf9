/*
 * Sets a new password for the saved user. submit checks the two fields, hashes the password with
 * StringUtil.generatePassword, and sends it in the user's newPassword with a "create" verify
 * action through AccountHttpData.setPassword. The answer code decides what follows: on success the
 * hash is saved locally and the personal centre reopens; otherwise the server's message or a
 * generic error is shown.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.VerifyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;

/**
 * 设置/修改密码: the new password, typed twice. The bundle's "title" says which of the two the row
 * was (set or change); the server request is the same.
 */
public class PersonalCenterPasswordFragment extends PersonalCenterPageFragment {

    private static final String TAG = "PersonalCenterPasswordFragment";

    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    public PersonalCenterPasswordFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jh_personal_center_password_fragment;
    }

    @Override
    protected String getPageTitle() {
        Bundle args = getArguments();
        // Missing arguments or an empty title fall back to the change-password title.
        String title = args == null ? null : args.getString("title");
        return TextUtils.isEmpty(title) ? getString(R.string.jh_modify_password) : title;
    }

    @Override
    protected void initView(@NonNull View root) {
        newPasswordEdit = root.findViewById(R.id.jh_new_password);
        confirmPasswordEdit = root.findViewById(R.id.jh_confirm_password);
        root.findViewById(R.id.jh_password_submit).setOnClickListener(v -> submit());
    }

    /**
     * Checks run in order and the first failure shows its toast: both fields filled, of a valid
     * length, and equal.
     */
    private void submit() {
        // Not trimmed, so spaces count as part of the password.
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShort(R.string.jh_new_password_null_limit);
            return;
        }
        // Only the first field's length is checked; the second must equal it in the next step
        // anyway.
        if (!StringUtil.validatePassword(newPassword)) {
            ToastUtils.showShort(R.string.jh_password_length_limit);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showShort(R.string.jh_password_no_same);
            return;
        }
        final UserEntity user = UserManager.newInstance().getUser();
        // With no saved user, the page closes and nothing is sent.
        if (user == null) {
            finishPage();
            return;
        }
        // Only the hash leaves the device (see StringUtil.generatePassword).
        final String passwordHash = StringUtil.generatePassword(newPassword);
        DialogHelper.showProgressDialog(requireActivity(), R.string.jh_change_password_process);
        RequestEntity requestEntity = RequestEntity.create();
        user.setNewPassword(passwordHash);
        VerifyEntity verifyEntity = new VerifyEntity();
        verifyEntity.setApiAction("create");
        requestEntity.setVerify(verifyEntity);
        requestEntity.setUser(user);
        AccountHttpData.getInstance().setPassword(requestEntity, (code, result) -> {
            DialogHelper.hideProgressDialog();
            // The new password rode on the session's user only for this request.
            user.setNewPassword(null);
            Log.d(TAG, "submit", "setPassword answered", "code", code);
            // Code 8 counts as success and code 9 shows the server's message. Any other code, a
            // failed request included, shows the unknown-error text.
            switch (code) {
                case 8:
                    onPasswordSet(user, passwordHash);
                    break;
                case 9:
                    // A missing result falls back to the unknown-error text.
                    ToastUtils.showShort(result != null ? result.getMessage() : getString(R.string.jh_unknown_error));
                    break;
                default:
                    ToastUtils.showShort(R.string.jh_unknown_error);
                    break;
            }
        });
    }

    /**
     * The saved account keeps the new password, so the next automatic login uses it, and the
     * personal centre offers "change" from now on.
     */
    private void onPasswordSet(UserEntity user, String passwordHash) {
        ToastUtils.showShort(R.string.jh_set_psw_success);
        // Stores the hash that was sent, not the typed password.
        user.setPassword(passwordHash);
        user.setSetPassword(1);
        // Saved before leaving, so the reopened personal centre reads the updated user.
        UserManager.newInstance().saveUser(user);
        openPersonalCenter();
    }
}
