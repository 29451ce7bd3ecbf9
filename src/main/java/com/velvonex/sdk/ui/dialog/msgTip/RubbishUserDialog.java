/*
 * Shows a fixed restricted-account notice built only from string resources, with no server data.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

/**
 * Tells the player that the account is restricted. It goes before any other waiting dialog
 * (priority 3000) and closes only with OK, so the player reads it.
 */
public class RubbishUserDialog extends PriorityBaseDialog {
    private VelvoNexTextView mConfirm;

    public RubbishUserDialog(Context context) {
        super(context, 3000);
        // Back does not cancel it; only the OK button dismisses it.
        setCancelable(false);
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        TextView title = findViewById(R.id.jh_msg_title);
        title.setText(R.string.jh_rubbish_user_title);
        TextView text = findViewById(R.id.jh_msg_text);
        text.setText(R.string.jh_rubbish_user_content);
        mConfirm = findViewById(R.id.jh_confirm);
    }

    @Override
    public void initListener() {
        // Dismissing frees the queue slot for the dialogs that waited behind this one.
        mConfirm.setOnClickListener(v -> dismiss());
    }
}
