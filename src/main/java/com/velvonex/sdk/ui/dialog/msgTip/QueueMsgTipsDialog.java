/*
 * Shows the player's queue number in the shared tip layout, under the tip's title and an optional
 * text, with OK to close.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;

/**
 * Message tip type 3: the player's place in the server queue, with the tip's title and text.
 */
public class QueueMsgTipsDialog extends BaseMsgTipsDialog {
    private VelvoNexTextView mConfirm;

    public QueueMsgTipsDialog(Context context, PopEntity popEntity) {
        super(context, popEntity);
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        showTitle(findViewById(R.id.jh_msg_title));
        TextView text = findViewById(R.id.jh_msg_text);
        String message = content().getText();
        text.setText(message);
        // Hidden when empty, so no blank line sits between the title and the number.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        TextView queueNumber = findViewById(R.id.jh_queue_number);
        // The number from the content is formatted into the queue string, and the row is then made
        // visible.
        queueNumber.setText(getContext().getString(R.string.jh_queue_tip, content().getQueueNumber()));
        queueNumber.setVisibility(View.VISIBLE);
        mConfirm = findViewById(R.id.jh_confirm);
    }

    @Override
    public void initListener() {
        mConfirm.setOnClickListener(v -> dismiss());
    }
}
