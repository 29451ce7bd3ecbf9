/*
 * Builds the account-link tip from the tip's text and bind list, using the default prompt when the
 * text is empty. Both buttons close the tip; only the confirm button then opens the personal
 * centre.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.base.UserCenterManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

import java.util.List;

/**
 * Message tip type 5: asks the player to link the account, listing the ways still open
 * (MessageTipsManager has already cut the bind list down to those). "Link now" opens the
 * personal centre, where "Bind account" is; "Later" closes the tip.
 */
public class BindAccountTipsDialog extends BaseMsgTipsDialog {
    private VelvoNexTextView mConfirm;
    private VelvoNexTextView mLater;

    public BindAccountTipsDialog(Context context, PopEntity popEntity) {
        super(context, popEntity);
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        showTitle(findViewById(R.id.jh_msg_title));
        TextView text = findViewById(R.id.jh_msg_text);
        String message = content().getText();
        // A null or empty text falls back to the built-in link prompt.
        text.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.jh_bind_account_tip) : message);
        TextView bindList = findViewById(R.id.jh_bind_list);
        bindList.setText(describe(content().getBindList()));
        // Made visible here, because this tip uses the bind-list row of the shared layout.
        bindList.setVisibility(View.VISIBLE);
        mConfirm = findViewById(R.id.jh_confirm);
        mConfirm.setText(R.string.jh_bind_account_now);
        mLater = findViewById(R.id.jh_cancel);
        // The second button is made visible so the player can put the link off.
        mLater.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        mLater.setOnClickListener(v -> dismiss());
        mConfirm.setOnClickListener(v -> {
            // Dismissed before the centre opens, which also frees the queue slot for the next
            // dialog.
            dismiss();
            UserCenterManager.get().openPersonalCenter(false);
        });
    }

    /**
     * One line per bind type: the SDK's own ones by name, third-party logins by their label
     * with a capital letter ("google" -> "Google").
     */
    private String describe(List<String> bindTypes) {
        StringBuilder lines = new StringBuilder();
        // A null list gives an empty block instead of a failure.
        if (bindTypes == null) {
            return "";
        }
        for (String type : bindTypes) {
            // Null or empty entries are skipped, so they add no blank bullet.
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            String label;
            switch (type) {
                case "platform":
                    label = getContext().getString(R.string.jh_bind_type_platform);
                    break;
                case "email":
                    label = getContext().getString(R.string.jh_bind_type_email);
                    break;
                case "telephone":
                    label = getContext().getString(R.string.jh_bind_type_telephone);
                    break;
                default:
                    // Other types show as sent, with the first letter upper-cased; a one-letter
                    // type becomes just that letter.
                    label = Character.toUpperCase(type.charAt(0)) + type.substring(1);
                    break;
            }
            // Example: ["email", "", "facebook"] gives a bullet with the email label, then a
            // newline, then "• Facebook"; the empty entry is skipped, and a newline goes only
            // between lines, never at the end.
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append("• ").append(label);
        }
        return lines.toString();
    }
}
