/*
 * Rating prompt at priority 1, so it waits behind higher-priority dialogs. It reports its message
 * tip once when first shown, but only when it came from a tip. A tap on the rate button closes it
 * and starts the review flow, whose callback falls back to the store page.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.widget.VelvoNexTextView;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

/**
 * Asks the player to rate the game (message tip type 4, or the game's own request). "Rate now"
 * starts the Google Play in-app review; when Play cannot run it, the game's store page opens
 * instead. "Later" closes it.
 */
public class UserScoreDialog extends PriorityBaseDialog {
    private static final String TAG = "UserScoreDialog";

    private final int mViewId;
    private final int mType;
    private final String mGamePkg;
    /**
     * Keeps a dialog that is shown again from reporting twice.
     */
    private boolean mReported;
    private VelvoNexTextView mRate;
    private VelvoNexTextView mLater;

    /**
     * @param viewId  id of the message tip it comes from (reported when shown); 0 or less when the
     *                game asked for it directly
     * @param type    where the tips were asked for (1 after login, 2 after payment); logged
     * @param gamePkg package of the game, for the store page
     */
    public UserScoreDialog(Context context, int viewId, int type, String gamePkg) {
        super(context, 1);
        mViewId = viewId;
        mType = type;
        mGamePkg = gamePkg;
        setContentView(R.layout.jh_msg_tips_dialog);
    }

    @Override
    public void initVariable() {
        TextView title = findViewById(R.id.jh_msg_title);
        title.setText(R.string.jh_score_title);
        TextView text = findViewById(R.id.jh_msg_text);
        text.setText(R.string.jh_score_content);
        mRate = findViewById(R.id.jh_confirm);
        mRate.setText(R.string.jh_score_rate);
        mLater = findViewById(R.id.jh_cancel);
        mLater.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        mLater.setOnClickListener(v -> dismiss());
        mRate.setOnClickListener(v -> {
            // Closed first: the review sheet shows over the game, not over this dialog.
            dismiss();
            // The callback gets a code; any code other than 0 opens the store page for mGamePkg
            // instead.
            SocialManager.get().showGoogleComment((code, data) -> {
                Log.d(TAG, "rate", "review finished", "code", code);
                if (code != 0) {
                    ApkInfo.launchAppDetail(mGamePkg);
                }
            });
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart", "shown", "viewId", mViewId, "type", mType);
        // A dialog the game asked for directly (viewId 0 or less) is never reported.
        if (mViewId > 0 && !mReported) {
            mReported = true;
            SdkHttpData.getInstance().reportMessageTipStatus(mViewId);
        }
    }
}
