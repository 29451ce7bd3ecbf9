package com.velvonex.sdk.usercenter.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.PolicyEntity;
import com.velvonex.sdk.usercenter.R;

import java.util.List;

/**
 * 条款配置: the terms the init settings list (TermAgreementConfig), one row each. A row opens
 * that term's page here; back from a page returns to the list.
 */
public class PersonalCenterPolicyListFragment extends PersonalCenterWebFragment {

    private View listLayout;
    private View webLayout;
    private ViewGroup policyList;

    public PersonalCenterPolicyListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jh_personal_center_policy_list_fragment;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.jh_terms_configuration);
    }

    @Override
    protected void initView(@NonNull View root) {
        listLayout = root.findViewById(R.id.jh_policy_scroll);
        webLayout = root.findViewById(R.id.jh_policy_web_layout);
        policyList = root.findViewById(R.id.jh_policy_list);
        super.initView(root);
    }

    /**
     * Rows in the settings' order; a term without a display name shows its name.
     */
    @Override
    protected void loadPage() {
        policyList.removeAllViews();
        List<PolicyEntity> policies = SdkInfo.get().getTermAgreementConfig().getPolicyEntityList();
        if (policies == null || policies.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (final PolicyEntity policy : policies) {
            TextView row = (TextView) inflater.inflate(R.layout.jh_personal_center_policy_item, policyList, false);
            final String title = TextUtils.isEmpty(policy.getDisplayName()) ? policy.getName() : policy.getDisplayName();
            row.setText(title);
            row.setOnClickListener(v -> openPolicy(title, policy.getUrl()));
            policyList.addView(row);
        }
    }

    private void openPolicy(String title, String url) {
        setPageTitle(title);
        listLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        showUrl(url);
    }

    private boolean isPolicyOpen() {
        return webLayout != null && webLayout.getVisibility() == View.VISIBLE;
    }

    private void showList() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        setPageTitle(getPageTitle());
    }

    @Override
    protected void onBack() {
        // A term page goes straight back to the list: its own history is not stepped through.
        if (isPolicyOpen()) {
            showList();
            return;
        }
        openPersonalCenter();
    }

    /**
     * A term page that closes itself goes back to the list.
     */
    @Override
    public void onWindowClose() {
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            if (isPolicyOpen()) {
                showList();
            }
        });
    }
}
