/*
 * Lets a layout set onClickCommand on any view. The adapter installs a click listener that runs
 * the command, throttled when isThrottleFirst is true.
 */
package com.velvonex.mvvm.binding.viewadapter.view;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.velvonex.mvvm.binding.command.BindingCommand;

/**
 * Binding adapters for any View.
 */
public class ViewAdapter {

    /**
     * A throttled command ignores clicks that follow the last accepted one within this time.
     */
    public static final int CLICK_INTERVAL = 1000;

    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        if (clickCommand == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Starts at 0, so the first click always passes.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // E.g. clicks at 0, 400 and 1200 ms: the first runs, the second is dropped, and
                // the third runs because 1200 − 0 ≥ 1000. Dropped clicks don't move lastClick.
                if (isThrottleFirst && now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                clickCommand.execute();
            }
        });
    }
}
