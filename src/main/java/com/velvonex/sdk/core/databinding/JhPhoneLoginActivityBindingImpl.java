/*
 * Binds the phone login screen to a PhoneLoginViewModel in both directions. In the forward
 * direction, executeBindings reads the phone and code observables into the two text fields,
 * attaches the get-code and login commands to the buttons, hands the view model to the nested head
 * bar and then runs the bar's own pass. In the backward direction, text watchers installed on a
 * full pass feed every edit into the same observables through inverse listeners. Dirty bits decide
 * which steps a pass repeats. Invalidation, pending state and the lifecycle owner are passed down
 * to the head bar.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhPhoneLoginActivityBindingImpl extends JhPhoneLoginActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: root 0, head bar 1, phone input 2, code input 3, get-code button 4, login
        // button 5. The include sits directly in the root view (index 0), is matched to the
        // jh_personal_center_head_view layout, and its binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener jhPhoneInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each text change in the phone field and stores the text, as a String, into
        // viewModel.phoneObservable. With no view model or no observable, the edit stays only in
        // the view. Setting the observable sets bit 0x2, and the rebind that follows writes the
        // same text back. TextViewBindingAdapter.setText skips that write because the contents
        // match, so the cursor holds and the round trip ends there.
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneObservable.get()
            //         is viewModel.phoneObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhPhoneInput);
            // localize variables for thread safety
            // viewModel.phoneObservable
            androidx.databinding.ObservableField<java.lang.String> viewModelPhoneObservable = null;
            // viewModel
            com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel viewModel = mViewModel;
            // viewModel.phoneObservable != null
            boolean viewModelPhoneObservableJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneObservable.get()
            java.lang.String viewModelPhoneObservableGet = null;



            // The view model was read once into a local, so the null check and the write below see
            // the same object.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneObservable = viewModel.phoneObservable;

                viewModelPhoneObservableJavaLangObjectNull = (viewModelPhoneObservable) != (null);
                if (viewModelPhoneObservableJavaLangObjectNull) {




                    viewModelPhoneObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener jhCodeInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same flow as the phone listener, for the code field and viewModel.codeObservable (bit
        // 0x4).
        @Override
        public void onChange() {
            // Inverse of viewModel.codeObservable.get()
            //         is viewModel.codeObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhCodeInput);
            // localize variables for thread safety
            // viewModel.codeObservable
            androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
            // viewModel
            com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel viewModel = mViewModel;
            // viewModel.codeObservable != null
            boolean viewModelCodeObservableJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.codeObservable.get()
            java.lang.String viewModelCodeObservableGet = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCodeObservable = viewModel.codeObservable;

                viewModelCodeObservableJavaLangObjectNull = (viewModelCodeObservable) != (null);
                if (viewModelCodeObservableJavaLangObjectNull) {




                    viewModelCodeObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public JhPhoneLoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JhPhoneLoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed slots: 0 for the head bar binding, 1 for phoneObservable and 2 for
        // codeObservable; the view slots follow the layout given in sIncludes.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[5]
            );
        // Makes this binding the head bar's container: a rebind the head bar requests is passed up
        // here, and the bar's views are then updated by executeBindingsOn at the end of this
        // binding's pass.
        setContainedBinding(this.jhHeadLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.jhPhoneInput.setTag(null);
        this.jhCodeInput.setTag(null);
        this.jhGetCode.setTag(null);
        this.jhPhoneLoginBtn.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask in executeBindings, including the 0x10-only one that
                // installs the text watchers, so only a full invalidation installs them.
                mDirtyFlags = 0x10L;
        }
        // The head bar keeps its own dirty bits, so it is invalidated separately.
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
        // A change still waiting in the head bar counts as pending here too.
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls in the 0x1a, 0x1c and 0x18 masks, so a new view model re-reads both
            // fields, re-attaches both commands and re-sends the head bar its view model; the text
            // watchers stay as they are.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The head bar gets the same owner, so both bindings follow one lifecycle.
        jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slots match the updateRegistration calls in executeBindings: 1 for phoneObservable and 2 for
     * codeObservable; slot 0 is the head bar binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCodeObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelPhoneObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelCodeObservable, int fieldId) {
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
            // Bits are taken and cleared under the lock, so an edit that arrives mid-pass sets a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelPhoneObservable = null;
        java.lang.String viewModelPhoneObservableGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
        java.lang.String viewModelCodeObservableGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnGetCodeClick = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnLoginClick = null;
        com.velvonex.sdk.ui.viewModel.PhoneLoginViewModel viewModel = mViewModel;

        // Worked example: typing in the code field sets 0x4 only. 0x4 & 0x1c is nonzero, so the
        // code is re-read and rewritten. 0x4 & 0x1a, 0x4 & 0x18 and 0x4 & 0x10 are all zero, so
        // the phone field, the buttons, the head bar and the watchers are left untouched.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneObservable
                        viewModelPhoneObservable = viewModel.phoneObservable;
                    }
                    // Re-registers slot 1 on the current observable; with null, the listener on
                    // any earlier observable is dropped.
                    updateRegistration(1, viewModelPhoneObservable);

                    if (viewModelPhoneObservable != null) {
                        // read viewModel.phoneObservable.get()
                        viewModelPhoneObservableGet = viewModelPhoneObservable.get();
                    }
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.codeObservable
                        viewModelCodeObservable = viewModel.codeObservable;
                    }
                    updateRegistration(2, viewModelCodeObservable);

                    if (viewModelCodeObservable != null) {
                        // read viewModel.codeObservable.get()
                        viewModelCodeObservableGet = viewModelCodeObservable.get();
                    }
            }

            // Commands are not observable, so they are re-read only when the view model is
            // replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onGetCodeClick
                        viewModelOnGetCodeClick = viewModel.onGetCodeClick;
                    }

                    if (viewModel != null) {
                        // read viewModel.onLoginClick
                        viewModelOnLoginClick = viewModel.onLoginClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.jhHeadLayout.setViewModel(viewModel);
            // With no view model, both commands reach ViewAdapter.onClickCommand as null.
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhGetCode, viewModelOnGetCodeClick, false);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhPhoneLoginBtn, viewModelOnLoginClick, false);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhPhoneInput, viewModelPhoneObservableGet);
        }
        // Only the full-invalidation bit reaches this block, so in the usual flow the watchers are
        // installed once, on the first pass after construction. Their before, on and after
        // callbacks stay null; only the inverse listener is used.
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhPhoneInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhPhoneInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhCodeInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhCodeInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhCodeInput, viewModelCodeObservableGet);
        }
        // Runs after the head bar received its view model above, so the bar binds the new view
        // model in this same pass.
        executeBindingsOn(jhHeadLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.phoneObservable
        flag 2 (0x4L): viewModel.codeObservable
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
