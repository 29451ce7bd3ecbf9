/*
 * Keeps the guest screenshot views in step with an AccountScreenShotViewModel through a bit set of
 * dirty flags. Setters and observable listeners only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits under one lock and refreshes only the views
 * whose masks overlap them. The userNameText and passwordText fields are registered as local
 * fields 1 and 2, so their changes come back through onFieldChange. The head bar binding gets the
 * same view model and lifecycle owner, and its bindings run at the end of each pass.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhGuestScreenshotActivityBindingImpl extends JhGuestScreenshotActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seven slots: 0 root, 1 included head bar, 2 user name, 3 password, 4
        // shot-and-enter button, 5 set-password button, 6 screenshot area.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        sViewsWithIds = new android.util.SparseIntArray();
        // The screenshot area carries no bound expression, so it is found by its id and placed in
        // slot 6.
        sViewsWithIds.put(com.velvonex.sdk.core.R.id.jh_screen_shots_area, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners

    public JhGuestScreenshotActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private JhGuestScreenshotActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observable slots: 0 head bar, 1 userNameText, 2 passwordText, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[4]
            );
        // A rebind that the head bar requests is routed to this binding, which then runs it
        // through executeBindingsOn.
        setContainedBinding(this.jhHeadLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags used to find the bound views; the screenshot area was found by id and is
        // left alone.
        this.mboundView0.setTag(null);
        this.jhGuestUserName.setTag(null);
        this.jhGuestPassword.setTag(null);
        this.jhShotAndEnter.setTag(null);
        this.jhGuestSetPassword.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x10 rather than ORing it in; the bit lies inside every mask in
                // executeBindings, so the next pass rewrites every view.
                mDirtyFlags = 0x10L;
        }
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
        // Work pending in the head bar counts as well, because this binding's pass is what
        // executes it.
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.ui.viewModel.AccountScreenShotViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.ui.viewModel.AccountScreenShotViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask, so a new model makes the pass re-read both texts, move the
            // listeners to the new model's fields, and rebind the buttons and the head bar.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUserNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPasswordText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is in no mask below, so a head bar change only causes a pass, and
                    // that pass's final executeBindingsOn refreshes the head bar.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserNameText(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordText(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that arrives during
            // this pass sets new bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameText = null;
        java.lang.String viewModelUserNameTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordText = null;
        java.lang.String viewModelPasswordTextGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnShotAndEnterClick = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnSetPasswordClick = null;
        com.velvonex.sdk.ui.viewModel.AccountScreenShotViewModel viewModel = mViewModel;

        // 0x1e spans bits 0x2 to 0x10; with only 0x1 set, no model field is read.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userNameText
                        viewModelUserNameText = viewModel.userNameText;
                    }
                    // Registering, even with null, replaces the field held in slot 1, so a
                    // previous model's field no longer triggers this binding.
                    updateRegistration(1, viewModelUserNameText);

                    if (viewModelUserNameText != null) {
                        // read viewModel.userNameText.get()
                        viewModelUserNameTextGet = viewModelUserNameText.get();
                    }
            }

            // Example: passwordText.set(...) alone sets 0x4. 0x4 & 0x1a is 0, so the user name is
            // skipped, while 0x4 & 0x1c is 0x4, so only the password is read and written.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordText
                        viewModelPasswordText = viewModel.passwordText;
                    }
                    updateRegistration(2, viewModelPasswordText);

                    if (viewModelPasswordText != null) {
                        // read viewModel.passwordText.get()
                        viewModelPasswordTextGet = viewModelPasswordText.get();
                    }
            }

            // The commands are plain fields with no listener, so they are re-read only when the
            // model changes or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onShotAndEnterClick
                        viewModelOnShotAndEnterClick = viewModel.onShotAndEnterClick;
                    }

                    if (viewModel != null) {
                        // read viewModel.onSetPasswordClick
                        viewModelOnSetPasswordClick = viewModel.onSetPasswordClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.jhHeadLayout.setViewModel(viewModel);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhShotAndEnter, viewModelOnShotAndEnterClick, false);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhGuestSetPassword, viewModelOnSetPasswordClick, false);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhGuestUserName, viewModelUserNameTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhGuestPassword, viewModelPasswordTextGet);
        }
        // Runs last, after this pass may have given the head bar a new view model.
        executeBindingsOn(jhHeadLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.userNameText
        flag 2 (0x4L): viewModel.passwordText
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
