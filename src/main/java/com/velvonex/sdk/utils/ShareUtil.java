package com.velvonex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvonex.sdk.entity.ShareEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;

/**
 * Shares what the server set up under a share id, through the system share sheet.
 */
public class ShareUtil {

    private static final String TAG = "ShareUtil";

    /**
     * Started the share sheet.
     */
    public static final int SHARE_STARTED = 0;
    /**
     * The server had no share for the id.
     */
    public static final int SHARE_NO_INFO = 1;
    /**
     * The sheet could not be started (the activity is gone or nothing can share text).
     */
    public static final int SHARE_FAILED = 2;

    private ShareUtil() {
    }

    /**
     * Fetches the share text and link of shareId and offers them to the apps that share text. The
     * callback gets 0 and the shared link once the sheet is up (the system does not tell whether
     * the player then shared), or a non-zero code with the reason.
     */
    public static void shareFromId(final Activity activity, int shareId, final ApiCallBack<String> apiCallBack) {
        Log.d(TAG, "shareFromId", "start", "shareId", shareId);
        SdkHttpData.getInstance().getShareInfo(shareId, (code, shareEntity) -> {
            if (code != 0 || shareEntity == null) {
                Log.w(TAG, "shareFromId", "no share info", "code", code);
                finish(apiCallBack, SHARE_NO_INFO, "share info unavailable");
                return;
            }
            if (activity == null || activity.isFinishing()) {
                finish(apiCallBack, SHARE_FAILED, "activity is closed");
                return;
            }
            try {
                activity.startActivity(Intent.createChooser(buildSendIntent(shareEntity), shareEntity.getTitle()));
                Log.d(TAG, "shareFromId", "share sheet started");
                finish(apiCallBack, SHARE_STARTED, shareEntity.getLink());
            } catch (Exception e) {
                Log.e(TAG, "shareFromId", "exception", e);
                finish(apiCallBack, SHARE_FAILED, String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * The text is the content followed by the link, so apps that take only EXTRA_TEXT still get
     * both.
     */
    private static Intent buildSendIntent(ShareEntity shareEntity) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareEntity.getContent())) {
            text.append(shareEntity.getContent());
        }
        if (!TextUtils.isEmpty(shareEntity.getLink())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(shareEntity.getLink());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(shareEntity.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, shareEntity.getTitle());
        }
        return send;
    }

    private static void finish(ApiCallBack<String> apiCallBack, int code, String message) {
        if (apiCallBack != null) {
            apiCallBack.onFinished(code, message);
        }
    }
}
