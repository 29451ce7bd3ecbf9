/*
 * Keeps the login screen's two RecyclerViews and head bar in step with a LoginViewModel through a
 * bit set of dirty flags. setViewModel and the list listeners only set bits and request a rebind.
 * executeBindings takes the bits under a lock and re-runs setAdapter only for the list or grid
 * whose mask they hit. listViewItems and gridViewItems are registered as local fields 1 and 2, so
 * edits to those lists come back through onFieldChange. The included head bar gets the same view
 * model and lifecycle owner, and its bindings run at the end of each pass.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velvonex.sdk.core.BR;

public class JhLoginActivityBindingImpl extends JhLoginActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four slots: 0 root LinearLayout, 1 included head bar, 2 list, 3 grid.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"jh_personal_center_head_view"},
            new int[] {1},
            new int[] {com.velvonex.sdk.core.R.layout.jh_personal_center_head_view});
        // With no id map, every bound view is found by its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners

    public JhLoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private JhLoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The grid comes from slot 3 and the list from slot 2, and the super constructor takes
        // them in field order, grid first.
        super(bindingComponent, root, 3
            , (com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        setContainedBinding(this.jhHeadLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags mapBindings relied on, since every view here was found that way.
        this.jhLoginList.setTag(null);
        this.jhLoginGrid.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x10, which every mask below contains, so the next pass rebinds the
                // head bar and both lists.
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
        if (jhHeadLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.velvonex.sdk.ui.viewModel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setViewModel(@Nullable com.velvonex.sdk.ui.viewModel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls in every mask, so a new model moves the list listeners to its lists
            // and rebuilds both adapters.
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
        // Slots match the registrations in executeBindings, and returning true tells the caller a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeJhHeadLayout((com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding) object, fieldId);
            case 1 :
                return onChangeViewModelListViewItems((androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModelGridViewItems((androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJhHeadLayout(com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding JhHeadLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is outside every mask below, so the pass it causes only reaches the
                    // head bar through executeBindingsOn.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelListViewItems(androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> ViewModelListViewItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only notifications carrying BR._all set a bit; other field ids are ignored.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGridViewItems(androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> ViewModelGridViewItems, int fieldId) {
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
            // The snapshot and reset happen under the lock, so bits that a listener sets mid-pass
            // wait for the next pass instead of vanishing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> viewModelListViewBinding = null;
        androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> viewModelListViewItems = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> viewModelGridBinding = null;
        androidx.databinding.ObservableList<com.velvonex.sdk.ui.viewModel.LoginItemViewModel> viewModelGridViewItems = null;
        com.velvonex.sdk.ui.viewModel.LoginViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    // listViewBinding is read alongside the items but never registered, so
                    // replacing that field on its own triggers no rebind.
                    if (viewModel != null) {
                        // read viewModel.listViewBinding
                        viewModelListViewBinding = viewModel.listViewBinding;
                        // read viewModel.listViewItems
                        viewModelListViewItems = viewModel.listViewItems;
                    }
                    // When there is no model this registers null, which drops the old list's
                    // listener from slot 1.
                    updateRegistration(1, viewModelListViewItems);
            }

            // Example: adding an item to gridViewItems sets 0x4. 0x4 & 0x1a is 0, so the list is
            // untouched, and 0x4 & 0x1c is 0x4, so only the grid's setAdapter runs again.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.gridBinding
                        viewModelGridBinding = viewModel.gridBinding;
                        // read viewModel.gridViewItems
                        viewModelGridViewItems = viewModel.gridViewItems;
                    }
                    updateRegistration(2, viewModelGridViewItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.jhHeadLayout.setViewModel(viewModel);
        }
        // The trailing nulls supply no custom adapter, item ids, view holder factory or diff
        // config, only the item binding and the items.
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.jhLoginList, viewModelListViewBinding, viewModelListViewItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds<? super com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null, (androidx.recyclerview.widget.AsyncDifferConfig<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.jhLoginGrid, viewModelGridBinding, viewModelGridViewItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds<? super com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory)null, (androidx.recyclerview.widget.AsyncDifferConfig<com.velvonex.sdk.ui.viewModel.LoginItemViewModel>)null);
        }
        // Runs the head bar's pending bindings last, after it may have received a new model above.
        executeBindingsOn(jhHeadLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jhHeadLayout
        flag 1 (0x2L): viewModel.listViewItems
        flag 2 (0x4L): viewModel.gridViewItems
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
