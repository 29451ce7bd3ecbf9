/*
 * Builds the bind list from the saved user: one email row, then one row for each ThirdLoginType
 * whose login module is present, each marked bound or unbound through
 * PersonalCenterBindItemViewModel.getBoundAccount. The rows go into the view model's
 * recyclerViewItems. Taps and bind requests are handled by the view model, whose failure and
 * already-bound events end as toasts here.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.velvonex.mvvm.base.BaseFragment;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.login.ThirdLoginType;
import com.velvonex.sdk.usercenter.BR;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.databinding.JhPersonalCenterBindFragmentBinding;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel;

import java.util.Locale;

/**
 * 绑定账号: what the account can bind, and whether it is bound. The email comes first; then each
 * third-party login whose module is in this build. Binding itself runs in
 * PersonalCenterBindViewModel.
 */
public class PersonalCenterBindFragment extends BaseFragment<JhPersonalCenterBindFragmentBinding, PersonalCenterBindViewModel> {

    public PersonalCenterBindFragment() {
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.jh_personal_center_bind_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Built on each view, from the account as it is now; the view model outlives a recreated view,
     * so its old rows are dropped first.
     */
    @Override
    public void initData() {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        viewModel.onBack();
                    }
                });
        viewModel.recyclerViewItems.clear();
        UserEntity user = UserManager.newInstance().getUser();
        if (user == null) {
            // With no saved user, no rows are built and the view model's finishNoAnim is called.
            viewModel.finishNoAnim();
            return;
        }
        // The email row is always first, with TYPE_EMAIL as its user type.
        viewModel.recyclerViewItems.add(new PersonalCenterBindItemViewModel(viewModel,
                PersonalCenterBindItemViewModel.TYPE_EMAIL, R.drawable.jh_personal_center_bind_email_icon,
                getString(R.string.jh_bind_email_title), statusText(user, PersonalCenterBindItemViewModel.TYPE_EMAIL)));
        // Rows follow the enum's declaration order. Types whose module is missing are skipped, so
        // the list may hold only the email row.
        for (ThirdLoginType type : ThirdLoginType.values()) {
            if (!ThirdLoginManager.get().hasLoginModule(type)) {
                continue;
            }
            // The type's id is the row's user type, the same key that statusText and
            // getBoundAccount read.
            viewModel.recyclerViewItems.add(new PersonalCenterBindItemViewModel(viewModel, type.getId(),
                    R.drawable.jh_personal_center_bind_third_icon, displayName(type), statusText(user, type.getId())));
        }
    }

    @Override
    public void initViewObservable() {
        // A null or empty failure message falls back to the generic bind-failed text.
        viewModel.uc.bindThirdLoginFailEvent.observe(getViewLifecycleOwner(), message ->
                ToastUtils.showShort(TextUtils.isEmpty(message) ? getString(R.string.jh_bind_fail) : message));
        viewModel.uc.bindThirdLoginExistEvent.observe(getViewLifecycleOwner(), exist ->
                ToastUtils.showShort(R.string.jh_bind_account_exist));
    }

    private String statusText(UserEntity user, int userType) {
        // Any non-empty bound account counts as bound; null or empty counts as unbound.
        boolean bound = !TextUtils.isEmpty(PersonalCenterBindItemViewModel.getBoundAccount(user, userType));
        return getString(bound ? R.string.jh_bind_status_bound : R.string.jh_bind_status_unbound);
    }

    /**
     * The login's own name, capitalised ("google" gives "Google").
     */
    private static String displayName(ThirdLoginType type) {
        String name = type.getName();
        return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }
}
