/*
 * Shows one bind-list row from a PersonalCenterBindItemViewModel: icon, title, status text and a
 * click command on the row. Nothing is observed, so the only triggers are setViewModel (flag 0x1)
 * and invalidateAll (flag 0x2). Either one makes executeBindings copy every field again. A change
 * to the model's fields after binding appears only when the model is set again or the binding is
 * invalidated.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.BR;

public class JhPersonalCenterBindItemViewBindingImpl extends JhPersonalCenterBindItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 4 binding slots: the clickable root (0), the icon (binding_1), the title (binding_2) and
        // the bound state (binding_3).
        sIncludes = null;
        sViewsWithIds = null;
    }
    // The root has no id, so it gets no public field: it is held here.
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JhPersonalCenterBindItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots from the row's tags; the private constructor casts slot 3 to
        // the status and slot 2 to the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private JhPersonalCenterBindItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields: the row's values are final fields of its view model.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.jhBindIcon.setTag(null);
        this.jhBindStatus.setTag(null);
        this.jhBindTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first pass; it replaces the all-ones starting flags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel) variable);
        }
        else {
            // Only BR.viewModel is accepted; other ids return false and change nothing.
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x1 alone is enough: mask 0x3 in executeBindings matches it, so a new or null
            // model rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to map, so every callback reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a model set during this pass is kept for the
            // next one.
            mDirtyFlags = 0;
        }
        int viewModelIconResId = 0;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelStatusText = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnItemClick = null;
        com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves icon 0, null texts and a null command; these are still
                // applied below, so a cleared row shows no values rather than the previous item's.
                if (viewModel != null) {
                    // read viewModel.iconResId
                    viewModelIconResId = viewModel.iconResId;
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.statusText;
                    // read viewModel.onItemClick
                    viewModelOnItemClick = viewModel.onItemClick;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.jhBindIcon.setImageResource(viewModelIconResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhBindTitle, viewModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhBindStatus, viewModelStatusText);
            // The row root, not a child, carries the click command; the third argument is passed
            // as true.
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView0, viewModelOnItemClick, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
