/*
 * Implements the wallet balance binding. A static table maps the included head layout and eight
 * view ids to slots of a bindings array, and the constructor passes those slots to the parent's
 * fields. Dirty state is a bitmask guarded by synchronized(this): setViewModel and invalidateAll
 * set bits and request a rebind, and executeBindings reads and clears them under the lock, then
 * passes the model to jhHeadLayout and runs that binding's pending work. Changes reported by the
 * included binding arrive through onFieldChange as local field 0.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.BR;

public class JhWalletBalanceActivityBindingImpl extends JhWalletBalanceActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 10 slots: slot 0 is the root LinearLayout, slot 1 is the included head layout,
        // and slots 2 to 9 are the views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits inside slot 0 (the root) and is stored in slot 1, with its layout taken
        // from the core module's resources.
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance_img, 2);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_user_name, 3);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_vip_logo, 4);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance, 5);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance_tip, 6);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance_tip1, 7);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance_tip2, 8);
        sViewsWithIds.put(com.velvonex.sdk.usercenter.R.id.jh_balance_tip3, 9);
    }

    public JhWalletBalanceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 10-element array indexed by the tables
        // above, and the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private JhWalletBalanceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for observing jhHeadLayout; the casts follow
        // the slot numbers set in the static block, for example slot 5 is jh_balance.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Registers the include as a child binding, so changes to it are reported back to this
        // binding.
        setContainedBinding(this.jhHeadLayout);
        // Clears the tag that mapBindings used, and setRootTag then tags the root view with this
        // binding.
        this.jhRoot.setTag(null);
        setRootTag(root);
        // Forces a full first bind even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all flag. Because 0x4 & 0x6 is nonzero, the next
                // executeBindings still passes the model to jhHeadLayout.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the include as well, so a full refresh reaches its views.
        jhHeadLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, because executeBindings runs it.
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the viewModel id; any other id returns false, so callers know nothing was
        // set.
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.usercenter.viewModel.WalletBalanceModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.usercenter.viewModel.WalletBalanceModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding about the change, since mViewModel is @Bindable in the
        // parent.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the include, the only field that the constructor's count of 1
                // reserves.
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        // Only a change to all fields marks the include dirty; a specific field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is outside the 0x6 mask, so this bit alone leads only to
                    // executeBindingsOn and not to another setViewModel.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits that setters add afterwards wait for
            // the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velvonex.sdk.usercenter.viewModel.WalletBalanceModel viewModel = mViewModel;
        // Example: after setViewModel alone, dirtyFlags is 0x2, and 0x2 & 0x6 is nonzero, so the
        // model, which may be null, is passed on.
        if ((dirtyFlags & 0x6L) != 0) {
            this.jhHeadLayout.setViewModel(viewModel);
        }
        // Runs the include's own pending bindings on every pass, whatever the flags.
        executeBindingsOn(jhHeadLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
