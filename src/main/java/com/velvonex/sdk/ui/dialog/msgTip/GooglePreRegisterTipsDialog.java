/*
 * Shows a fixed title and the granted reward text, filled into the pre-registration string, at
 * priority 5 in the dialog queue.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

/**
 * Tells the player which Google Play pre-registration reward was granted; OK closes it.
 */
public class GooglePreRegisterTipsDialog extends PriorityBaseDialog {
    private final GoogleRewardBean mReward;
    private VelvoNexTextView mConfirm;

    public GooglePreRegisterTipsDialog(Context context, GoogleRewardBean reward) {
        super(context, 5);
        mReward = reward;
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        TextView title = findViewById(R.id.jh_msg_title);
        title.setText(R.string.jh_pre_register_title);
        TextView text = findViewById(R.id.jh_msg_text);
        // A missing reward text becomes empty, so the format string still gets an argument;
        // mReward itself must not be null.
        String reward = mReward.getRewardContent() != null ? mReward.getRewardContent() : "";
        text.setText(getContext().getString(R.string.jh_pre_register_content, reward));
        mConfirm = findViewById(R.id.jh_confirm);
    }

    @Override
    public void initListener() {
        // dismiss also hands the queue slot to the next waiting dialog.
        mConfirm.setOnClickListener(v -> dismiss());
    }
}
