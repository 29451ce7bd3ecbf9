/*
 * Keeps one login-grid cell in step with a LoginItemViewModel through a bitmask of dirty flags.
 * setViewModel and the observable callbacks only set bits and request a rebind. executeBindings
 * later swaps the mask to zero under the lock and rewrites only the views whose bits are set. The
 * icon and name ObservableFields are registered in local slots 0 and 1, so a later set on either
 * causes a partial rebind. The click command is reread only when the model is replaced or
 * everything is invalidated.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhLoginGirdviewItemsBindingImpl extends JhLoginGirdviewItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    // values
    // listeners

    public JhLoginGirdviewItemsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns three views in layout order: the cell LinearLayout at
        // index 0, the icon at 1 and the name at 2. There are no includes and no id-only views,
        // hence the two null tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JhLoginGirdviewItemsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags used to locate the views are cleared once mapping is done, and setRootTag links
        // the root back to this binding.
        this.jhLoginGridItem.setTag(null);
        this.jhLoginGridItemIcon.setTag(null);
        this.jhLoginGridItemName.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit and is part of every mask in executeBindings
                // (0xd, 0xe, 0xc), so all three views are rewritten. It replaces the all-ones
                // starting value rather than adding to it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id leaves the binding untouched and returns
        // false, so a generic caller can tell the variable does not belong here.
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.ui.viewModel.LoginItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.ui.viewModel.LoginItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in all three masks, so a new model, or null, refreshes the icon, the name
            // and the click command together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIcon((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIcon(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelIcon, int fieldId) {
        // Only a whole-field change (BR._all, which ObservableField.set reports) marks the icon
        // dirty. Returning true tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means changes that arrive during
            // this pass set fresh bits and are handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelIcon = null;
        android.graphics.drawable.Drawable viewModelIconGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        java.lang.String viewModelNameGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnItemClick = null;
        com.velvonex.sdk.ui.viewModel.LoginItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: after icon.set(d) only 0x1 is set. 0x1 & 0xd is nonzero, so the icon is
            // reread, while 0x1 & 0xe and 0x1 & 0xc are zero, so the name text and click listener
            // are left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon = viewModel.icon;
                    }
                    // Registering even a null field moves slot 0 off the previous model's
                    // observable, so an old model's icon can no longer mark this cell dirty.
                    updateRegistration(0, viewModelIcon);

                    if (viewModelIcon != null) {
                        // read viewModel.icon.get()
                        viewModelIconGet = viewModelIcon.get();
                    }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    updateRegistration(1, viewModelName);

                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }

            // The command is a plain field, not an observable, so it is reread only on a model
            // swap (0x4) or a full refresh (0x8).
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemClick
                        viewModelOnItemClick = viewModel.onItemClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhLoginGridItem, viewModelOnItemClick, false);
        }
        // With no model or no icon value the drawable passed is null, which clears the image.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.jhLoginGridItemIcon.setImageDrawable(viewModelIconGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhLoginGridItemName, viewModelNameGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.icon
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
