/*
 * Builds the terms screen from the init settings' term agreement config. The service terms entry
 * shows only when it has an address, and one link is added per policy that has a URL. Each link
 * opens its page through LoginUiManager.openWebViewFragment, while the three fixed views share
 * onClick.
 */
package com.velvonex.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.entity.PolicyEntity;
import com.velvonex.sdk.login.LoginUiManager;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import java.util.List;

/**
 * The terms screen LoginRuleManager opens until the player agrees. It lists the service terms and
 * the policies of the init settings, each opening its page. Agree stores "protocol_confirm" and
 * goes on to the login picker; decline only closes, so the next login call shows the terms again.
 */
public class PolicyActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PolicyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_policy_activity);
        // Read once here; onClick reads the service terms link from SdkInfo again rather than from
        // this value.
        InitEntity.TermAgreementConfig config = SdkInfo.get().getTermAgreementConfig();

        TextView serviceTerms = findViewById(R.id.jh_policy_service_terms);
        // Without a service terms address the entry is hidden, so its click branch is never
        // reached.
        if (TextUtils.isEmpty(config.getServiceTermsLink())) {
            serviceTerms.setVisibility(View.GONE);
        } else {
            serviceTerms.setOnClickListener(this);
        }
        // Policy links are appended after any views the list container already holds.
        addPolicies(findViewById(R.id.jh_policy_list), config.getPolicyEntityList());
        findViewById(R.id.jh_policy_agree).setOnClickListener(this);
        findViewById(R.id.jh_policy_decline).setOnClickListener(this);
    }

    /**
     * One link per policy that has an address, titled with its display name (its name when the
     * settings give none).
     */
    private void addPolicies(LinearLayout list, List<PolicyEntity> policies) {
        if (policies == null) {
            return;
        }
        // 12dp converted to pixels for the current density, e.g. 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (PolicyEntity policy : policies) {
            if (policy == null || TextUtils.isEmpty(policy.getUrl())) {
                continue;
            }
            // A policy with a URL but no display name falls back to its name, which may itself be
            // empty.
            String title = TextUtils.isEmpty(policy.getDisplayName()) ? policy.getName() : policy.getDisplayName();
            TextView link = new TextView(this);
            link.setId(View.generateViewId());
            link.setText(title);
            link.setTextColor(getResources().getColor(R.color.jh_login_link, getTheme()));
            link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            link.setPadding(0, padding, 0, padding);
            // title and policy are captured per iteration, so each link opens its own page.
            link.setOnClickListener(v -> LoginUiManager.get().openWebViewFragment(title, policy.getUrl()));
            list.addView(link, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jh_policy_agree) {
            Log.d(TAG, "onClick", "agreed");
            // Only agree writes the flag; leaving any other way, back included, records nothing.
            SPUtil.putBoolean("protocol_confirm", true);
            goToLogin();
        } else if (id == R.id.jh_policy_decline) {
            Log.d(TAG, "onClick", "declined");
            finish();
        } else if (id == R.id.jh_policy_service_terms) {
            LoginUiManager.get().openWebViewFragment(getString(R.string.jh_login_policy_service_terms),
                    SdkInfo.get().getTermAgreementConfig().getServiceTermsLink());
        }
    }

    /**
     * Opens the picker as LoginUiManager.invokeLoginUI does, without a transition, in place of
     * this screen.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // No animation, so the swap looks like one screen changing its content.
        overridePendingTransition(0, 0);
        finish();
    }
}
