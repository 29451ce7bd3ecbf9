/*
 * Drives the email-binding screen of the user center. Two-way bound fields hold the email and the
 * code, and the two commands validate them and send requests through AccountHttpData. The async
 * callbacks then update the dialog, the toasts and the visibility fields. A code is requested
 * first via onGetCodeClick, which posts countDownTimerEvent on success, and onSubmitClick then
 * sends the email with that code. The two visibility fields switch together between the bind form
 * and the bound view, set from the stored user in init and again after a successful bind.
 */
package com.velvonex.sdk.usercenter.viewModel;

import android.app.Application;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.velvonex.mvvm.base.BaseViewModel;
import com.velvonex.mvvm.binding.command.BindingCommand;
import com.velvonex.mvvm.bus.event.SingleLiveEvent;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.VerifyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.fragment.PersonalCenterBindFragment;
import com.velvonex.sdk.utils.StringUtil;

public class PersonalCenterBindEmailViewModel extends BaseViewModel {

    public ObservableField<String> emailObservable = new ObservableField<>("");
    public ObservableField<String> codeObservable = new ObservableField<>("");
    public ObservableField<String> textTipObservable = new ObservableField<>("");
    /**
     * Always the opposite of bindVisibleObservable: every place that sets one also sets the other,
     * so exactly one of the two panels is visible.
     */
    public ObservableInt bindSuccessVisibleObservable = new ObservableInt(View.GONE);
    public ObservableInt bindVisibleObservable = new ObservableInt(View.VISIBLE);
    public UIChangeObservable uc = new UIChangeObservable();

    public BindingCommand onSubmitClick = new BindingCommand(this::confirm);
    public BindingCommand onGetCodeClick = new BindingCommand(this::getVerificationCode);

    public PersonalCenterBindEmailViewModel(@NonNull Application application) {
        super(application, R.string.jh_bind_email);
        try {
            // With no signed-in user the screen closes at once, because init reads fields of that
            // user.
            if (UserManager.newInstance().getUser() == null) {
                finishNoAnim();
            } else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirm() {
        String email = emailObservable.get();
        String code = codeObservable.get();
        // Checks run empty-then-format for the email, then the same for the code, and stop at the
        // first failure, so one toast shows and no request is sent. For example, an empty email
        // with a filled code gives only the email-empty toast.
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.jh_email_null_limit);
            return;
        }
        if (!StringUtil.validateEmail(email)) {
            showToast(R.string.jh_email_illegal_limit);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.jh_verification_code_null_limit);
            return;
        }
        if (!StringUtil.validateVerificationCode(code)) {
            showToast(R.string.jh_verification_code_error);
            return;
        }
        // Shown before the async call; the callback dismisses it for every result code, including
        // codes the switch ignores.
        showDialog(R.string.jh_bind_account_process);

        RequestEntity requestEntity = RequestEntity.create();
        requestEntity.setUser(UserManager.newInstance().getUser());
        // 设置要绑定的邮箱号
        requestEntity.getUser().setEmail(email);
        VerifyEntity verifyEntity = new VerifyEntity();
        // 设置要使用的验证码
        verifyEntity.setCode(code);
        // The action string here differs from the one sent when the code is requested in
        // getVerificationCode.
        verifyEntity.setApiAction("bind");
        requestEntity.setVerify(verifyEntity);
        AccountHttpData.getInstance().bindEmail(requestEntity, new ApiCallBack<UserEntityResult>() {
            @Override
            public void onFinished(int resultCode, UserEntityResult result) {
                dismissDialog();
                // Only codes 12 and 13 change anything visible; any other code just closes the
                // dialog and leaves the form as it was.
                switch (resultCode) {
                    case 12:    // 绑定成功
                        showToast(R.string.jh_bind_success);
                        bindSuccessVisibleObservable.set(View.VISIBLE);
                        bindVisibleObservable.set(View.GONE);
                        break;
                    case 13:    // 绑定失败
                        showToast(R.string.jh_bind_fail);
                        break;
                }
            }
        });
    }

    /**
     * Needs only a valid email; the code field is not read here.
     */
    private void getVerificationCode() {
        String email = emailObservable.get();
        //判断邮箱是否为空
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.jh_email_null_limit);
            return;
        }
        //校验邮箱
        if (!StringUtil.validateEmail(email)) {
            showToast(R.string.jh_email_illegal_limit);
            return;
        }

        showDialog(R.string.jh_request_verification_code_process);

        RequestEntity requestEntity = RequestEntity.create();
        requestEntity.setUser(UserManager.newInstance().getUser());
        // 设置绑定的邮箱
        requestEntity.getUser().setEmail(email);
        VerifyEntity verifyEntity = new VerifyEntity();
        // 获取验证码的方式，这里固定邮箱
        verifyEntity.setWay("email");
        verifyEntity.setApiAction("giftEmail");
        requestEntity.setVerify(verifyEntity);
        AccountHttpData.getInstance().requestVerificationCode(requestEntity, new ApiCallBack<UserEntityResult>() {
            @Override
            public void onFinished(int resultCode, UserEntityResult result) {
                dismissDialog();
                switch (resultCode) {
                    case 6:     // 验证码请求成功
                        // postValue is used because LiveData allows it from any thread, and the
                        // callback thread is not fixed by this code.
                        uc.countDownTimerEvent.postValue(true);
                        showToast(R.string.jh_request_verification_code_success);
                        break;
                    case 7:     // 验证码请求失败
                        // Failure shows the server's message text rather than a fixed string,
                        // unlike the bind failure in confirm.
                        showToast(result.getMessage());
                        break;
                }
            }
        });
    }

    private void init() {
        // A non-empty extra is treated as the already-bound email: it fills the field and shows
        // the bound view instead of the form.
        String extra = UserManager.newInstance().getUser().getExtra();
        if (TextUtils.isEmpty(extra)) {
            bindSuccessVisibleObservable.set(View.GONE);
            bindVisibleObservable.set(View.VISIBLE);
        } else {
            emailObservable.set(extra);
            bindSuccessVisibleObservable.set(View.VISIBLE);
            bindVisibleObservable.set(View.GONE);
        }
        String text = getApplication().getResources().getString(R.string.jh_problem_tip);
        // Html.fromHtml parses the resource's markup and toString keeps only its plain text, so
        // tags never reach the bound tip field.
        textTipObservable.set(Html.fromHtml(text).toString());
    }

    @Override
    public void onBack() {
        // Back returns to the bind-account list fragment rather than only closing, then finishes
        // this screen without animation.
        startContainerActivity(PersonalCenterBindFragment.class.getCanonicalName());
        finishNoAnim();
    }

    /**
     * Holds one-shot events for the view; countDownTimerEvent is posted only after a code request
     * succeeds.
     */
    public static class UIChangeObservable {
        public SingleLiveEvent<Boolean> countDownTimerEvent = new SingleLiveEvent<>();
    }
}
