/*
 * Shows the tip's title and text in the shared layout, with OK to close.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

/**
 * Message tip type 2: a title and a text; OK closes it.
 */
public class TextMsgTipsDialog extends BaseMsgTipsDialog {
    private VelvoNexTextView mConfirm;

    public TextMsgTipsDialog(Context context, PopEntity popEntity) {
        super(context, popEntity);
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        showTitle(findViewById(R.id.jh_msg_title));
        TextView text = findViewById(R.id.jh_msg_text);
        // A null text shows as empty.
        text.setText(content().getText());
        // A long text scrolls inside its 10 lines.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mConfirm = findViewById(R.id.jh_confirm);
    }

    @Override
    public void initListener() {
        // Closing frees the queue slot for the next waiting dialog.
        mConfirm.setOnClickListener(v -> dismiss());
    }
}
