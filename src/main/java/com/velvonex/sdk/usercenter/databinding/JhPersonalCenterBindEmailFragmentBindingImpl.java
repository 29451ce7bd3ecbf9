/*
 * Keeps the email binding screen in step with a PersonalCenterBindEmailViewModel in both
 * directions. Model changes arrive through five observed fields, each setting its own dirty bit,
 * while setViewModel and invalidateAll set broader bits. executeBindings reads and clears the bits
 * once and updates only the views whose mask matches. Text typed into the email or code input
 * flows back through the two InverseBindingListeners into the model's observable fields. The head
 * include shares the view model and lifecycle owner, and its own pending pass runs last.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.BR;

public class JhPersonalCenterBindEmailFragmentBindingImpl extends JhPersonalCenterBindEmailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 10 binding slots: the root (0), the head include (1) and the bound views binding_2 to
        // binding_9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        sViewsWithIds = null;
    }
    // The root has no id, so it gets no public field: it is held here.
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse binding of android:text="@={viewModel.emailObservable}": typing writes the field.
    private androidx.databinding.InverseBindingListener jhEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change in jhEmail once executeBindings has installed the watcher.
        // With no model, or no email field, the typed text is simply not stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.emailObservable.get()
            //         is viewModel.emailObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhEmail);
            // mViewModel is read when the text changes, not when the watcher is installed, so a
            // model set later still receives the typing.
            com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel viewModel = mViewModel;
            androidx.databinding.ObservableField<java.lang.String> viewModelEmailObservable = null;
            if (viewModel != null) {
                viewModelEmailObservable = viewModel.emailObservable;
                // This set in turn notifies the binding: it marks bit 0x2 and schedules a pass
                // that writes the same text to jhEmail and jhBoundEmail.
                if (viewModelEmailObservable != null) {
                    viewModelEmailObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Inverse binding of android:text="@={viewModel.codeObservable}".
    private androidx.databinding.InverseBindingListener jhCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.codeObservable.get()
            //         is viewModel.codeObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(jhCode);
            // A null model drops the typed code, just as the email listener drops the email.
            com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel viewModel = mViewModel;
            androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
            if (viewModel != null) {
                viewModelCodeObservable = viewModel.codeObservable;
                if (viewModelCodeObservable != null) {
                    viewModelCodeObservable.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public JhPersonalCenterBindEmailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 10 slots from the layout's tags; the private constructor's casts
        // depend on that slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private JhPersonalCenterBindEmailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observed local fields: the head include (0) and the view model's emailObservable (1),
        // codeObservable (2), bindVisibleObservable (3), bindSuccessVisibleObservable (4) and
        // textTipObservable (5).
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        // The tags only served mapBindings to find the views; they are cleared once the views are
        // held.
        this.jhBindLayout.setTag(null);
        this.jhBindSuccessLayout.setTag(null);
        this.jhBoundEmail.setTag(null);
        this.jhCode.setTag(null);
        this.jhEmail.setTag(null);
        this.jhGetCode.setTag(null);
        // Links the head's binding to this one, so the head's rebind requests are passed up to
        // this binding.
        setContainedBinding(this.jhHeadLayout);
        this.jhProblemTip.setTag(null);
        this.jhSubmit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Every bit starts set, but invalidateAll narrows the flags to 0x80, which still matches
        // every mask. The first pass it schedules also installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 7 (0x80) means everything: every mask in executeBindings includes it.
                mDirtyFlags = 0x80L;
        }
        // The head keeps its own flags, so it is invalidated separately.
        jhHeadLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while this binding or the head still has a pass waiting.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 6 marks the view model as replaced: every expression is re-read.
            mDirtyFlags |= 0x40L;
        }
        // Observers of the viewModel property hear of the swap before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The head gets the same lifecycle owner, so both bindings follow the same screen.
        this.jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is the head
        // and 1 to 5 are the model's observables. A true return makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelEmailObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCodeObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelBindVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelBindSuccessVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelTextTipObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        // Only whole-object notifications count for the head; named property changes are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelEmailObservable, int fieldId) {
        // ObservableField.set notifies with BR._all, so every real change to the email lands here;
        // setting an equal value sends nothing.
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
    private boolean onChangeViewModelBindVisibleObservable(androidx.databinding.ObservableInt ViewModelBindVisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBindSuccessVisibleObservable(androidx.databinding.ObservableInt ViewModelBindSuccessVisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextTipObservable(androidx.databinding.ObservableField<java.lang.String> ViewModelTextTipObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so changes during the pass schedule a
        // new pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelEmailObservable = null;
        java.lang.String viewModelEmailObservableGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCodeObservable = null;
        java.lang.String viewModelCodeObservableGet = null;
        androidx.databinding.ObservableInt viewModelBindVisibleObservable = null;
        int viewModelBindVisibleObservableGet = 0;
        androidx.databinding.ObservableInt viewModelBindSuccessVisibleObservable = null;
        int viewModelBindSuccessVisibleObservableGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelTextTipObservable = null;
        java.lang.String viewModelTextTipObservableGet = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnGetCodeClick = null;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelOnSubmitClick = null;
        // The model is read once into a local, so a setViewModel during the pass takes effect only
        // in the next pass.
        com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindEmailViewModel viewModel = mViewModel;

        // 0xfe is any bit except the head's 0x1; a change to the head alone reads nothing from the
        // model.
        if ((dirtyFlags & 0xfeL) != 0) {
            // Each block reads one observable when its own bit, the model bit 0x40 or the all bit
            // 0x80 is set. For example, a change to emailObservable alone gives 0x2, which matches
            // 0xc2 but not 0xc4, so only the email text is read and rewritten.
            if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.emailObservable
                        viewModelEmailObservable = viewModel.emailObservable;
                    }
                    // Registration follows the current field and is dropped when there is no
                    // model, so the binding never listens to a replaced model's field.
                    updateRegistration(1, viewModelEmailObservable);

                    if (viewModelEmailObservable != null) {
                        // read viewModel.emailObservable.get()
                        viewModelEmailObservableGet = viewModelEmailObservable.get();
                    }
            }
            // For example, typing a code sets bit 0x4, which only this block and the jhCode text
            // step match.
            if ((dirtyFlags & 0xc4L) != 0) {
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
            // With no model or field the visibility stays 0, which is View.VISIBLE, so both the
            // bind layout and the success layout show.
            if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.bindVisibleObservable
                        viewModelBindVisibleObservable = viewModel.bindVisibleObservable;
                    }
                    updateRegistration(3, viewModelBindVisibleObservable);

                    if (viewModelBindVisibleObservable != null) {
                        // read viewModel.bindVisibleObservable.get()
                        viewModelBindVisibleObservableGet = viewModelBindVisibleObservable.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.bindSuccessVisibleObservable
                        viewModelBindSuccessVisibleObservable = viewModel.bindSuccessVisibleObservable;
                    }
                    // Bit 0x10 and the model or all bits bring this value in; it sets only
                    // jhBindSuccessLayout's visibility.
                    updateRegistration(4, viewModelBindSuccessVisibleObservable);

                    if (viewModelBindSuccessVisibleObservable != null) {
                        // read viewModel.bindSuccessVisibleObservable.get()
                        viewModelBindSuccessVisibleObservableGet = viewModelBindSuccessVisibleObservable.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textTipObservable
                        viewModelTextTipObservable = viewModel.textTipObservable;
                    }
                    updateRegistration(5, viewModelTextTipObservable);

                    if (viewModelTextTipObservable != null) {
                        // read viewModel.textTipObservable.get()
                        viewModelTextTipObservableGet = viewModelTextTipObservable.get();
                    }
            }
            // The click commands are read only on a model swap or a full invalidation. They are
            // not observed, so replacing them inside the model has no effect until the model is
            // set again.
            if ((dirtyFlags & 0xc0L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onGetCodeClick
                        viewModelOnGetCodeClick = viewModel.onGetCodeClick;
                        // read viewModel.onSubmitClick
                        viewModelOnSubmitClick = viewModel.onSubmitClick;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc0L) != 0) {
            // The head's model and both click commands are rebound together, only under the 0xc0
            // mask.
            this.jhHeadLayout.setViewModel(viewModel);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhGetCode, viewModelOnGetCodeClick, true);
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhSubmit, viewModelOnSubmitClick, true);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.jhBindLayout.setVisibility(viewModelBindVisibleObservableGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.jhBindSuccessLayout.setVisibility(viewModelBindSuccessVisibleObservableGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Both views take the same email value, so the bound-email label mirrors the input.
            // TextViewBindingAdapter.setText leaves a view alone when its text already matches, so
            // text typed into jhEmail is not written back over itself.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhBoundEmail, viewModelEmailObservableGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhEmail, viewModelEmailObservableGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhCode, viewModelCodeObservableGet);
        }
        // Only the all bit installs the watchers, so they are attached on the first pass and after
        // each invalidateAll. A model swap alone (0x40) does not reattach them, and it does not
        // need to, since the listeners read mViewModel each time.
        if ((dirtyFlags & 0x80L) != 0) {
            // The before, on and after callbacks are null; only the inverse listener is attached
            // to each input's watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jhEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jhEmailandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhProblemTip, viewModelTextTipObservableGet);
        }
        // The head's pass runs after it has been given the model above.
        executeBindingsOn(jhHeadLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.emailObservable
        flag 2 (0x4L): viewModel.codeObservable
        flag 3 (0x8L): viewModel.bindVisibleObservable
        flag 4 (0x10L): viewModel.bindSuccessVisibleObservable
        flag 5 (0x20L): viewModel.textTipObservable
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
