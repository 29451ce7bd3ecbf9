/*
 * Web page for deleting the account: sets the head title and hands the deletion address from
 * SdkInfo's term-agreement settings to the web base class.
 */
package com.velvonex.sdk.usercenter.fragment;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.usercenter.R;

/**
 * 注销账号: the server's account-deletion page, whose address comes with the init settings. The
 * player confirmed in the personal centre before this page opened.
 */
public class PersonalCenterDeleteAccountFragment extends PersonalCenterWebFragment {

    public PersonalCenterDeleteAccountFragment() {
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.jh_account_destroy);
    }

    @Override
    protected void loadPage() {
        showUrl(SdkInfo.get().getTermAgreementConfig().getAccountDeleteUrl());
    }
}
