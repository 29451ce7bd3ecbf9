/*
 * Keeps the head bar's back button and title in step with a BaseViewModel. Dirty bits record what
 * changed: setViewModel, the two observable callbacks and invalidateAll each set a bit and request
 * a rebind. executeBindings later takes and clears the bits, re-reads only the expressions whose
 * mask they hit, and writes the results to the views.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhPersonalCenterHeadViewBindingImpl extends JhPersonalCenterHeadViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 3 binding slots: the root in slot 0 and the two bound views, found by their tags
        // binding_1 and binding_2. No includes, and no views that are found by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // The root has no id, so it gets no public field: it is held here.
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the inflated tree into a 3-slot array, which the private constructor
     * unpacks.
     */
    public JhPersonalCenterHeadViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JhPersonalCenterHeadViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: viewModel.titleText (0) and viewModel.backVisibilityObservable (1).
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The bound views and the root lose their binding tags; the root keeps the binding.
        this.jhHeadBack.setTag(null);
        this.jhHeadTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with everything dirty, so the first rebind fills the views even if no view model
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) means everything: every mask in executeBindings includes it.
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

    /**
     * Entry point for callers holding only a BR id: only BR.viewModel is accepted, and any other
     * id returns false with nothing changed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.mvvm.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.mvvm.base.BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 marks the view model as replaced: all three expressions are re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // notifyPropertyChanged tells listeners on this binding that its view model changed;
        // requestRebind then schedules executeBindings rather than running it now.
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration reports a change;
     * localFieldId is the slot given at registration, 0 for the title and 1 for the back
     * visibility. Returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBackVisibilityObservable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only the title is re-read (mask 0xd).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackVisibilityObservable(androidx.databinding.ObservableInt ViewModelBackVisibilityObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only the back visibility is re-read (mask 0xe).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing happen as one step under the lock, so a change that arrives while
        // the views are being written sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        java.lang.String viewModelTitleTextGet = null;
        androidx.databinding.ObservableInt viewModelBackVisibilityObservable = null;
        int viewModelBackVisibilityObservableGet = 0;
        com.velvonex.mvvm.binding.command.BindingCommand viewModelBackOnClickCommand = null;
        // Read once into a local so that one pass never mixes two view models.
        com.velvonex.mvvm.base.BaseViewModel viewModel = mViewModel;

        // Worked example: only the title changed, so dirtyFlags is 0x1; 0x1 & 0xd is nonzero and
        // the title is read, while 0x1 & 0xe and 0x1 & 0xc are zero, so the back button is left
        // alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.titleText
                        viewModelTitleText = viewModel.titleText;
                    }
                    // Registering null when there is no view model or no titleText drops the
                    // listener on the earlier observable, so an old view model no longer triggers
                    // rebinds.
                    updateRegistration(0, viewModelTitleText);

                    if (viewModelTitleText != null) {
                        // read viewModel.titleText.get()
                        viewModelTitleTextGet = viewModelTitleText.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backVisibilityObservable
                        viewModelBackVisibilityObservable = viewModel.backVisibilityObservable;
                    }
                    updateRegistration(1, viewModelBackVisibilityObservable);

                    if (viewModelBackVisibilityObservable != null) {
                        // read viewModel.backVisibilityObservable.get()
                        viewModelBackVisibilityObservableGet = viewModelBackVisibilityObservable.get();
                    }
            }
            // The click command is not observable, so it is re-read only when the view model is
            // replaced or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backOnClickCommand
                        viewModelBackOnClickCommand = viewModel.backOnClickCommand;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            com.velvonex.mvvm.binding.viewadapter.view.ViewAdapter.onClickCommand(this.jhHeadBack, viewModelBackOnClickCommand, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The int is passed to setVisibility unchanged; with no view model or no observable it
            // stays 0, which is View.VISIBLE, so the back button shows.
            this.jhHeadBack.setVisibility(viewModelBackVisibilityObservableGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged;
            // a null title ends up as empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jhHeadTitle, viewModelTitleTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleText
        flag 1 (0x2L): viewModel.backVisibilityObservable
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
