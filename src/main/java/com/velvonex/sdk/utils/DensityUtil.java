package com.velvonex.sdk.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.velvonex.mvvm.base.AppManager;

/**
 * dp to px, and rounded corners for a view.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float scale = AppManager.getIns().getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Clips the view to a rectangle whose corners have the given radius in dp.
     */
    public static void setRoundRect(View view, final float radiusDp) {
        final int radius = dip2px(radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
