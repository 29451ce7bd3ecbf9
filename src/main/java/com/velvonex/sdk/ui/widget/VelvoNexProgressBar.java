/*
 * Builds a determinate horizontal bar with range 0..100. It tints the progress with SdkInfo's main
 * colour, read once when the view is created.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.velvonex.sdk.common.SdkInfo;

/**
 * A horizontal 0..100 progress bar in the SDK main colour (page loading).
 */
public class VelvoNexProgressBar extends ProgressBar {

    public VelvoNexProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, which is caught below.
        try {
            setProgressTintList(ColorStateList.valueOf(Color.parseColor(SdkInfo.get().getMainColor())));
        } catch (IllegalArgumentException e) {
            // A main colour that does not parse keeps the theme's colour.
            setProgressTintList(null);
        }
    }
}
