/*
 * Passes its context and layout attributes to RecyclerView with default style 0 and adds no
 * behaviour of its own.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the float-ball menu.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
