/*
 * Base of the server-driven message tips: it holds the tip's PopEntity and reports the tip once
 * when it first shows. It also gives subclasses a content() that is never null and a shared title
 * helper.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * A message tip from the server's list (PopEntity). When it has really been shown, it tells the
 * server once (SdkHttpData.reportMessageTipStatus), which records that the user saw it. A tip
 * that waits in the queue and never shows is not reported. The priority is set by
 * MessageTipsManager before show().
 */
public abstract class BaseMsgTipsDialog extends PriorityBaseDialog {
    protected final PopEntity mPopEntity;
    private boolean mReported;

    public BaseMsgTipsDialog(Context context, PopEntity popEntity) {
        // Starts at priority 0 until setPriority changes it.
        super(context, 0);
        mPopEntity = popEntity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the flag keeps a dialog that is shown again from
        // reporting twice.
        if (!mReported) {
            mReported = true;
            SdkHttpData.getInstance().reportMessageTipStatus(mPopEntity.getId());
        }
    }

    /**
     * Never null, so the dialogs can read the fields without checks.
     */
    protected PopEntity.Content content() {
        // With no content from the server, a fresh empty Content is made on every call.
        return mPopEntity.getContent() != null ? mPopEntity.getContent() : new PopEntity.Content();
    }

    /**
     * The tip's title, or "Notice" when the server sent none.
     */
    protected void showTitle(TextView titleView) {
        String title = content().getTitle();
        titleView.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.jh_msg_tip_title) : title);
    }
}
