/*
 * Sends the typed exchange code through SdkHttpData.getRedemption with a progress dialog shown
 * while waiting. answerText turns the answer into one text, which appears both as a toast and in
 * the result view, so the last answer stays on the page.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.entity.RedemptionResult;
import com.velvonex.sdk.entity.request.RedemptionEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.utils.Log;

/**
 * 兑换中心: redeems an exchange code for the logged-in user and shows the server's answer.
 */
public class PersonalCenterExchangeCodeFragment extends PersonalCenterPageFragment {

    private static final String TAG = "PersonalCenterExchangeCodeFragment";

    private EditText codeEdit;
    private TextView resultView;

    public PersonalCenterExchangeCodeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jh_personal_center_exchange_code_fragment;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.jh_exchange_center);
    }

    @Override
    protected void initView(@NonNull View root) {
        codeEdit = root.findViewById(R.id.jh_exchange_code);
        resultView = root.findViewById(R.id.jh_exchange_result);
        root.findViewById(R.id.jh_exchange_submit).setOnClickListener(v -> redeem());
    }

    private void redeem() {
        // Trimmed, so a code of only spaces counts as empty and sends no request.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.jh_exchange_code_null_limit);
            return;
        }
        DialogHelper.showProgressDialog(requireActivity(), R.string.jh_loading);
        SdkHttpData.getInstance().getRedemption(new RedemptionEntity(code), (resultCode, result) -> {
            // The dialog is hidden first on every answer, success or failure.
            DialogHelper.hideProgressDialog();
            Log.d(TAG, "redeem", "answered", "code", resultCode);
            String text = answerText(resultCode, result);
            ToastUtils.showShort(text);
            if (resultView != null) {
                resultView.setText(text);
            }
        });
    }

    /**
     * The server's message, followed by the reward when there is one. A failed request has no
     * message (the request layer keeps it), so a fixed text says so.
     */
    private String answerText(int resultCode, RedemptionResult result) {
        // Any non-zero code, or a missing body, counts as a failure.
        if (resultCode != 0 || result == null) {
            return getString(R.string.jh_exchange_fail);
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(result.getMsg())) {
            text.append(result.getMsg());
        }
        if (!TextUtils.isEmpty(result.getReward())) {
            // For example, the message "Redeemed" and the reward "100 gems" give "Redeemed" and
            // "100 gems" on two lines; a reward alone gives just "100 gems".
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(result.getReward());
        }
        // A successful answer with neither a message nor a reward still shows the failure text.
        return text.length() > 0 ? text.toString() : getString(R.string.jh_exchange_fail);
    }
}
