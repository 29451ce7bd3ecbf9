/*
 * Confirms that a third-party login was bound. It names the login in the head and the tip and
 * shows the account now bound for that user type, read from the saved user. Back opens the bind
 * list in a new container activity and closes this one.
 */
package com.velvonex.sdk.usercenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvonex.mvvm.base.ContainerActivity;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.usercenter.R;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel;

/**
 * A third-party login is bound to the account. The bundle holds "user_info", the bound login's
 * user type, and "title", that login's name. Back returns to the bind list.
 */
public class PersonalCenterBindThirdSuccessFragment extends PersonalCenterPageFragment {

    public PersonalCenterBindThirdSuccessFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jh_personal_center_bind_third_success_fragment;
    }

    @Override
    protected String getPageTitle() {
        // Missing arguments or an empty title fall back to the generic bind-account title.
        String title = getArguments() == null ? null : getArguments().getString("title");
        return TextUtils.isEmpty(title) ? getString(R.string.jh_bind_account) : title;
    }

    @Override
    protected void initView(@NonNull View root) {
        Bundle args = getArguments();
        // Gives 0 when there are no arguments or no "user_info" key, since getInt returns 0 for a
        // missing key.
        int userType = args == null ? 0 : args.getInt("user_info");
        TextView tip = root.findViewById(R.id.jh_bind_third_tip);
        TextView account = root.findViewById(R.id.jh_bind_third_account);
        // getPageTitle is called again so the tip names the same login as the head.
        tip.setText(getString(R.string.jh_bind_third_success, getPageTitle()));
        UserEntity user = UserManager.newInstance().getUser();
        String openId = user == null ? null : PersonalCenterBindItemViewModel.getBoundAccount(user, userType);
        // With no user or no bound account, the account line is left empty.
        account.setText(openId == null ? "" : openId);
    }

    @Override
    protected void onBack() {
        if (getActivity() == null) {
            return;
        }
        // Overrides the base's back so it leads to the bind list, not the personal centre. The new
        // container starts before this one finishes.
        Intent intent = new Intent(requireActivity(), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, PersonalCenterBindFragment.class.getCanonicalName());
        startActivity(intent);
        finishPage();
    }
}
