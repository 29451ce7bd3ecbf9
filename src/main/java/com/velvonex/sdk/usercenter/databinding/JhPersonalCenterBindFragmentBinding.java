/*
 * Holds the views of the bind screen and a slot for its view model; a subclass fills the fields
 * from the inflated layout and implements setViewModel to store the model and queue a rebind. The
 * head is itself a binding, so it keeps its own variables and is driven through this one.
 */
package com.velvonex.sdk.usercenter.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonex.sdk.core.databinding.JhPersonalCenterHeadViewBinding;
import com.velvonex.sdk.usercenter.viewModel.PersonalCenterBindViewModel;

/**
 * Binding for R.layout.jh_personal_center_bind_fragment: the shared head, the bind list and the
 * loading view.
 */
public abstract class JhPersonalCenterBindFragmentBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final LinearLayout jhLoadingView;

  public final RecyclerView jhRecyclerView;

// variables

  @Bindable
  protected PersonalCenterBindViewModel mViewModel;



  /**
   * Only stores the views it is handed; the base constructor also takes the number of observed
   * fields the subclass will track.
   */
  protected JhPersonalCenterBindFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, LinearLayout jhLoadingView, RecyclerView jhRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhLoadingView = jhLoadingView;
    this.jhRecyclerView = jhRecyclerView;

  }

  public abstract void setViewModel(@Nullable PersonalCenterBindViewModel viewModel) ;

}
