/*
 * Gives a list item's model access to its screen's model, so item actions can use that model's
 * navigation and dialogs.
 */
package com.velvonex.mvvm.base;

import androidx.annotation.NonNull;

/**
 * The model of one list item, tied to the view model of its screen.
 */
public class ItemViewModel<VM extends BaseViewModel> {

    protected VM viewModel;

    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
