/*
 * Shows a server-supplied picture with a close button. The picture loads through Glide as soon as
 * the dialog is built, and a tap on it opens the tip's jump link and closes the tip.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.utils.ApkInfo;

/**
 * Message tip type 1: a picture. Tapping it opens the tip's link in the browser (when it has
 * one) and closes the tip.
 */
public class ImageMsgTipsDialog extends BaseMsgTipsDialog {
    private ImageView mImage;
    private ImageView mClose;

    public ImageMsgTipsDialog(Context context, PopEntity popEntity) {
        super(context, popEntity);
        setContentView(R.layout.jh_image_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        mImage = findViewById(R.id.jh_msg_image);
        mClose = findViewById(R.id.jh_close);
        // Loaded at once, so a queued tip has its picture ready when its turn comes. The
        // placeholder is passed as a Drawable: Glide resolves resource ids through appcompat,
        // which this build does not ship.
        Drawable placeholder = getContext().getDrawable(R.drawable.jh_msg_image_placeholder);
        // The same drawable is used on failure, so a broken image still fills the frame.
        Glide.with(getContext())
                .load(content().getImage())
                .placeholder(placeholder)
                .error(placeholder)
                .into(mImage);
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(v -> dismiss());
        mImage.setOnClickListener(v -> {
            // Read at tap time; without a link the tap does nothing and the tip stays open.
            String link = content().getJumpLink();
            if (!TextUtils.isEmpty(link)) {
                // The browser opens before the dismiss that frees the queue slot.
                ApkInfo.gotoBrowser(link);
                dismiss();
            }
        });
    }
}
