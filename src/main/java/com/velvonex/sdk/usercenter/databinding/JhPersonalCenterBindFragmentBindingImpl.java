/*
 * Binds the bind screen to a PersonalCenterBindViewModel. Setting the model, or a change to its
 * observed list or observed int, sets bits in one dirty-flag word. executeBindings later reads
 * that word once to decide which views to refresh. The word is shared by the setters, the change
 * callbacks and the binding pass, and is only touched under the object's lock. Each pass hands a
 * replaced model to the head include and then runs the include's own pending bindings, so the two
 * layouts stay in step.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.usercenter.BR;

public class JhPersonalCenterBindFragmentBindingImpl extends JhPersonalCenterBindFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 4 binding slots: the root (0), the head include (1), and the two bound views found by
        // their tags binding_2 (the list) and binding_3 (the loading view).
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 1 is the head, inflated from the core module's layout; its binding is created along
        // with this one and lands in bindings[1].
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        sViewsWithIds = null;
    }
    // The root has no id, so it gets no public field: it is held here.
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JhPersonalCenterBindFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 4-slot array, which the private constructor
        // casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private JhPersonalCenterBindFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: the head include (0), viewModel.recyclerViewItems (1) and
        // viewModel.loadViewVisibleObservable (2).
        super(bindingComponent, root, 3
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Marks the head as contained, so a rebind it requests is scheduled through this binding.
        setContainedBinding(this.jhHeadLayout);
        // The tags used to find these views are cleared once the views are held; setRootTag then
        // puts this binding on the root.
        this.jhLoadingView.setTag(null);
        this.jhRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; this overwrites the all-ones starting value of
        // mDirtyFlags with 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) means everything: every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        // The include keeps its own flags, so it has to be invalidated separately; its pass runs
        // at the end of executeBindings.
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
        // The head's pending work counts too, since it is only flushed from this binding's pass.
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel) variable);
        }
        else {
            // Any id other than BR.viewModel is refused with false, so the caller learns this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 marks the view model as replaced: every expression is re-read.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The head gets the same owner, so any lifecycle-aware values it observes follow this
        // screen.
        this.jhHeadLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots: 0 the head, 1 the list, 2 the
        // loading int. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelRecyclerViewItems((androidx.databinding.ObservableList<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModelLoadViewVisibleObservable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        // Only whole-object changes (BR._all) set a flag; returning true asks the base class for a
        // rebind, while false leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // No mask in executeBindings contains 0x1, so this change only causes a pass
                    // whose sole effect is executeBindingsOn for the head.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecyclerViewItems(androidx.databinding.ObservableList<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel> ViewModelRecyclerViewItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only the list's adapter binding is re-run (mask 0x1a).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadViewVisibleObservable(androidx.databinding.ObservableInt ViewModelLoadViewVisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only the loading view's visibility is re-read (mask 0x1c).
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
            // The word is read and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel> viewModelRecyclerViewBinding = null;
        androidx.databinding.ObservableList<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel> viewModelRecyclerViewItems = null;
        androidx.databinding.ObservableInt viewModelLoadViewVisibleObservable = null;
        int viewModelLoadViewVisibleObservableGet = 0;
        com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel viewModel = mViewModel;

        // 0x1e covers flags 1 to 4, which is every change that needs a value read from the model;
        // a head-only change (0x1) skips all reads.
        if ((dirtyFlags & 0x1eL) != 0) {
            // Mask 0x1a is flags 1, 3 and 4. For example, dirty 0x4 (visibility only) gives 0x4 &
            // 0x1a = 0, so the list and its adapter are left as they are.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.recyclerViewBinding
                        viewModelRecyclerViewBinding = viewModel.recyclerViewBinding;
                        // read viewModel.recyclerViewItems
                        viewModelRecyclerViewItems = viewModel.recyclerViewItems;
                    }
                    // Re-points listener slot 1 at the current list; with a null model the value
                    // is null, so this binding no longer observes any list.
                    updateRegistration(1, viewModelRecyclerViewItems);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loadViewVisibleObservable
                        viewModelLoadViewVisibleObservable = viewModel.loadViewVisibleObservable;
                    }
                    // Registering before get() means that later set() calls on this int reach
                    // onFieldChange as local field 2.
                    updateRegistration(2, viewModelLoadViewVisibleObservable);

                    // With no model or no int the value stays 0, which is View.VISIBLE, so the
                    // loading view shows.
                    if (viewModelLoadViewVisibleObservable != null) {
                        // read viewModel.loadViewVisibleObservable.get()
                        viewModelLoadViewVisibleObservableGet = viewModelLoadViewVisibleObservable.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // Mask 0x18 (flags 3 and 4) passes the model to the head only when the model is
            // replaced or everything is invalidated, not when just the list or the int changes.
            this.jhHeadLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The int goes to setVisibility as it stands, so the model must hold View.VISIBLE,
            // INVISIBLE or GONE.
            this.jhLoadingView.setVisibility(viewModelLoadViewVisibleObservableGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Only the item binding and the list are supplied; the adapter, item ids, view holder
            // factory and differ config are passed as null.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.jhRecyclerView, viewModelRecyclerViewBinding, viewModelRecyclerViewItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel>) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds<? super com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel>) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null, (androidx.recyclerview.widget.AsyncDifferConfig<com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindItemViewModel>) null);
        }
        // Runs the head's pending bindings after its model was set above, so both layouts update
        // in the same pass.
        executeBindingsOn(jhHeadLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.recyclerViewItems
        flag 2 (0x4L): viewModel.loadViewVisibleObservable
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
