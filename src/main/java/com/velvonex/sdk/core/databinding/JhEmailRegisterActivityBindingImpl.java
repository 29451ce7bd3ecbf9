/*
 * Keeps the email sign-up views and an EmailRegisterViewModel in step in both directions.
 * Construction maps the eight tagged views, adopts the included head binding and invalidates
 * everything. Each later change only sets bits in mDirtyFlags; executeBindings reads and clears
 * those bits in one pass, rereads just the view model values whose bits are set and pushes them
 * into the views. Typed text flows back through three InverseBindingListener fields that write the
 * view model's observable fields, and their change notices return through onFieldChange as
 * per-field bits. The head layout gets the same view model, lifecycle owner, invalidation and
 * pending checks, and runs its own bindings at the end of each pass.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhEmailRegisterActivityBindingImpl extends JhEmailRegisterActivityBinding  {

    /**
     * Describes the layout's single include: the head layout sits under binding slot 0, the root,
     * and its binding object lands in bindings[1].
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 8 is the total number of binding slots, indices 0 to 7, the same count later passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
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
    private androidx.databinding.InverseBindingListener jhEmailInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when jhEmailInput's text changes, through the watcher attached in executeBindings,
        // and copies that text into viewModel.userNameObservable.
        @Override
        public void onChange() {
            // Inverse of viewModel.userNameObservable.get()
            //         is viewModel.userNameObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhEmailInput);
            // localize variables for thread safety
            // viewModel.userNameObservable
            androidx.databinding.ObservableField<java.lang.String> viewModelUserNameObservable = null;
            // viewModel
            com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel viewModel = mViewModel;
            // viewModel.userNameObservable != null
            boolean viewModelUserNameObservableJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.userNameObservable.get()
            java.lang.String viewModelUserNameObservableGet = null;



            // With no view model, or a null userNameObservable, the typed text is dropped and
            // nothing is written.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUserNameObservable = viewModel.userNameObservable;

                viewModelUserNameObservableJavaLangObjectNull = (viewModelUserNameObservable) != (null);
                if (viewModelUserNameObservableJavaLangObjectNull) {




                    // set notifies this binding through slot 1, raising flag 0x2, so the next pass
                    // calls setText with the same text, which the adapter then leaves alone.
                    viewModelUserNameObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener jhCodeInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the email listener, for jhCodeInput and codeObservable, which is slot 2 and
        // flag 0x4.
        @Override
        public void onChange() {
            // Inverse of viewModel.codeObservable.get()
            //         is viewModel.codeObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhCodeInput);
            // localize variables for thread safety
            // viewModel.codeObservable
            androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
            // viewModel
            com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel viewModel = mViewModel;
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
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener jhPasswordInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path again for jhPasswordInput and passwordObservable, which is slot 3 and flag
        // 0x8.
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordObservable.get()
            //         is viewModel.passwordObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhPasswordInput);
            // localize variables for thread safety
            // viewModel.passwordObservable
            androidx.databinding.ObservableField<java.lang.String> viewModelPasswordObservable = null;
            // viewModel
            com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel viewModel = mViewModel;
            // viewModel.passwordObservable != null
            boolean viewModelPasswordObservableJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.passwordObservable.get()
            java.lang.String viewModelPasswordObservableGet = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPasswordObservable = viewModel.passwordObservable;

                viewModelPasswordObservableJavaLangObjectNull = (viewModelPasswordObservable) != (null);
                if (viewModelPasswordObservableJavaLangObjectNull) {




                    viewModelPasswordObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree from root and fills an eight-slot array from the views'
     * binding tags and the include table; the private constructor then casts each slot.
     */
    public JhEmailRegisterActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private JhEmailRegisterActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots: 0 for the head binding and 1 to 3 for the three text observables,
        // matching onFieldChange. Slot order: bindings[2] is the email input, [3] the code input,
        // [5] the password input, [4], [6] and [7] the three clickable views.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[4]
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.Button) bindings[7]
            );
        // Makes this binding the head binding's container, so the head's rebind requests go
        // through this binding and its work runs inside executeBindingsOn below.
        setContainedBinding(this.jhHeadLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The bindings array is filled, so the tags used to find these views are cleared;
        // setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.jhEmailInput.setTag(null);
        this.jhCodeInput.setTag(null);
        this.jhGetCode.setTag(null);
        this.jhPasswordInput.setTag(null);
        this.jhPasswordEye.setTag(null);
        this.jhRegisterCommit.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x20 rather than ORing, since 0x20 is part of every mask in
     * executeBindings: the next pass rereads all values and also reattaches the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        jhHeadLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Pending while any dirty bit is set here, or while the head binding has work of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id but BR.viewModel so the caller can tell the variable isn't part of
     * this layout; a value of another type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    /**
     * Flag 0x10 selects every view-model block in executeBindings but not the watcher block, which
     * needs 0x20; notifyPropertyChanged tells observers of this binding that viewModel changed,
     * and requestRebind schedules the pass.
     */
    public void setViewModel(@Nullable com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The head binding is given the same owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot number given to updateRegistration; the result tells the caller
     * whether the change made this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUserNameObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCodeObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notice (BR._all) sets flag 0x1 and returns true; any other field id is
     * ignored. Bit 0x1 is in none of executeBindings' masks, the head's own work runs through
     * executeBindingsOn.
     */
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableField.set reports with BR._all, so edits of userNameObservable always reach flag
     * 0x2.
     */
    private boolean onChangeViewModelUserNameObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Code field edits set 0x4, picked up by the 0x34 mask.
     */
    private boolean onChangeViewModelCodeObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelCodeObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Password field edits set 0x8, picked up by the 0x38 mask.
     */
    private boolean onChangeViewModelPasswordObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so a bit set by a change during this pass
     * is kept for the next pass instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameObservable = null;
        java.lang.String viewModelUserNameObservableGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
        java.lang.String viewModelCodeObservableGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnGetCodeClick = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordObservable = null;
        java.lang.String viewModelPasswordObservableGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnPasswordEyeClick = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnCommitClick = null;
        com.velvonex.sdk.ui.viewModel.EmailRegisterViewModel viewModel = mViewModel;

        // 0x3e covers bits 1 to 5, every reason to read from the view model. Example: only the
        // code field changed, dirtyFlags is 0x4, so only the 0x34 block runs and only
        // jhCodeInput's text is set.
        if ((dirtyFlags & 0x3eL) != 0) {


            // 0x32 is the userName bit 0x2, the view model bit 0x10 or the full rebind bit 0x20.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userNameObservable
                        viewModelUserNameObservable = viewModel.userNameObservable;
                    }
                    // Moves slot 1 onto the current observable, dropping the previous one after a
                    // view model swap; a null observable just unregisters the slot.
                    updateRegistration(1, viewModelUserNameObservable);

                    if (viewModelUserNameObservable != null) {
                        // read viewModel.userNameObservable.get()
                        viewModelUserNameObservableGet = viewModelUserNameObservable.get();
                    }
            }

            if ((dirtyFlags & 0x34L) != 0) {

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

            // The three click commands are plain fields, not observables, so they're reread only
            // when the view model itself changes or on a full rebind.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onGetCodeClick
                        viewModelOnGetCodeClick = viewModel.onGetCodeClick;
                    }

                    if (viewModel != null) {
                        // read viewModel.onPasswordEyeClick
                        viewModelOnPasswordEyeClick = viewModel.onPasswordEyeClick;
                    }

                    if (viewModel != null) {
                        // read viewModel.onCommitClick
                        viewModelOnCommitClick = viewModel.onCommitClick;
                    }
            }

            // 0x38 is the password bit 0x8 plus the view model and full rebind bits.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordObservable
                        viewModelPasswordObservable = viewModel.passwordObservable;
                    }
                    updateRegistration(3, viewModelPasswordObservable);

                    if (viewModelPasswordObservable != null) {
                        // read viewModel.passwordObservable.get()
                        viewModelPasswordObservableGet = viewModelPasswordObservable.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            this.jhHeadLayout.setViewModel(viewModel);
            // With a null view model all three views receive null commands.
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhGetCode, viewModelOnGetCodeClick, false);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhPasswordEye, viewModelOnPasswordEyeClick, false);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhRegisterCommit, viewModelOnCommitClick, false);
        }
        // setText skips the write when the text is unchanged, so text that came from the user's
        // own typing isn't written back into the field.
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhEmailInput, viewModelUserNameObservableGet);
        }
        // Watchers are attached only on a full rebind, which the constructor's invalidateAll makes
        // the first pass; they read mViewModel when they fire, so a new view model needs no new
        // watchers.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhEmailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhEmailInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhCodeInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhCodeInputandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhPasswordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhPasswordInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhCodeInput, viewModelCodeObservableGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhPasswordInput, viewModelPasswordObservableGet);
        }
        // Runs the head's pending bindings after this pass has handed it the view model.
        executeBindingsOn(jhHeadLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.userNameObservable
        flag 2 (0x4L): viewModel.codeObservable
        flag 3 (0x8L): viewModel.passwordObservable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
