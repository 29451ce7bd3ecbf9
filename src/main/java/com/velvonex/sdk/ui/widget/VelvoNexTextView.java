/*
 * Reads the jh_tint_main flag from the layout attributes and, when it is set, rebuilds the shape
 * background as a pressed/normal state list in SdkInfo's colours. applyMainColor works from the
 * current background. After a first call that background is the state list, so any later call
 * leaves the view as it is. When the flag is off, the layout's background is never touched.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.utils.Log;

/**
 * A TextView that can wear the SDK main colour, which the server may change per game. With
 * {@code app:jh_tint_main="true"} and a shape background, the shape is filled with
 * SdkInfo's main colour, and with the pressed colour while pressed. Without it, it is a plain
 * TextView (labels, secondary buttons).
 */
public class VelvoNexTextView extends TextView {
    private static final String TAG = "VelvoNexTextView";

    public VelvoNexTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VelvoNexTextView);
        // The flag defaults to false, so a layout that omits the attribute keeps its own
        // background.
        boolean tintMain = a.getBoolean(R.styleable.VelvoNexTextView_jh_tint_main, false);
        a.recycle();
        if (tintMain) {
            applyMainColor();
        }
    }

    /**
     * Fills the shape background with the main colour (pressed: the main press colour). A colour
     * the server sent that does not parse keeps the background of the layout.
     */
    public void applyMainColor() {
        Drawable background = getBackground();
        // Only a GradientDrawable with a constant state can be cloned. Any other background,
        // including the state list a previous call installed, is left alone.
        if (!(background instanceof GradientDrawable) || background.getConstantState() == null) {
            return;
        }
        try {
            // Both colours are parsed before any drawable is built, so a bad value leaves the
            // background untouched.
            int normalColor = Color.parseColor(SdkInfo.get().getMainColor());
            int pressedColor = Color.parseColor(SdkInfo.get().getMainPressColor());
            // Each state gets its own mutated copy, so recolouring one copy changes neither the
            // other nor other views that share the layout's drawable.
            GradientDrawable normal = (GradientDrawable) background.getConstantState().newDrawable().mutate();
            normal.setColor(normalColor);
            GradientDrawable pressed = (GradientDrawable) background.getConstantState().newDrawable().mutate();
            pressed.setColor(pressedColor);
            StateListDrawable states = new StateListDrawable();
            // The pressed state goes first because a StateListDrawable uses the first matching
            // entry, and the empty set matches every state.
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{}, normal);
            setBackground(states);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "applyMainColor", "bad main colour", "color", SdkInfo.get().getMainColor());
        }
    }
}
