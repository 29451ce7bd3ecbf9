/*
 * Shows one personal-centre row. The icon and title come from the model's UserCenterItem, and the
 * model's click command goes on the row root. Nothing is observed: setViewModel sets flag 0x1 and
 * invalidateAll sets flag 0x2, and either one makes executeBindings re-read the item and reapply
 * all three values. The item is read through its getters on each pass, so changes to it show only
 * after the model is set again or the binding is invalidated.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.BR;

public class JhPersonalCenterItemViewBindingImpl extends JhPersonalCenterItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 3 binding slots: the clickable root (0), the icon (binding_1) and the title (binding_2).
        sIncludes = null;
        sViewsWithIds = null;
    }
    // The root has no id, so it gets no public field: it is held here.
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JhPersonalCenterItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots only: unlike the bind row, there is no status text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JhPersonalCenterItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields: the row's item is a plain object.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.jhItemIcon.setTag(null);
        this.jhItemTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs, hasPendingBindings reports true.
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
            setViewModel((com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel) variable);
        }
        else {
            // Only BR.viewModel is taken; other ids return false and leave the flags alone.
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x1 is matched by mask 0x3, so even setting the same model again rewrites the
            // row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change callback returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; bits set during the pass wait for the next one.
            mDirtyFlags = 0;
        }
        com.velvonex.sdk.entity.UserCenterItem viewModelUserCenterItem = null;
        java.lang.Integer viewModelUserCenterItemIconResId = null;
        java.lang.String viewModelUserCenterItemTitle = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnItemClick = null;
        com.velvonex.sdk.usercenter.viewModel.PersonalCenterItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.userCenterItem
                    viewModelUserCenterItem = viewModel.userCenterItem;
                    // read viewModel.onItemClick
                    viewModelOnItemClick = viewModel.onItemClick;
                }
                // Both links of the chain are null-checked: a null model or a null item leaves
                // both the icon id and the title null.
                if (viewModelUserCenterItem != null) {
                    // read viewModel.userCenterItem.iconResId
                    viewModelUserCenterItemIconResId = viewModelUserCenterItem.getIconResId();
                    // read viewModel.userCenterItem.title
                    viewModelUserCenterItemTitle = viewModelUserCenterItem.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns a null icon id into 0, so a missing item loads no drawable instead
            // of throwing on unboxing.
            this.jhItemIcon.setImageResource(safeUnbox(viewModelUserCenterItemIconResId));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhItemTitle, viewModelUserCenterItemTitle);
            // The command is attached to the root, so the whole row is clickable; the third
            // argument is passed as true.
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
