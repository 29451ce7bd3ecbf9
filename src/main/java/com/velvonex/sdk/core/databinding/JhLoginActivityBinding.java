/*
 * Declares the login screen's views and its LoginViewModel slot. JhLoginActivityBindingImpl finds
 * the views, passes them to the protected constructor, and implements setViewModel to rebind them.
 */
package com.velvonex.sdk.core.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonex.sdk.ui.viewModel.LoginViewModel;

/**
 * Binding for R.layout.jh_login_activity, the login method picker: the head bar and two
 * lists of LoginItemViewModel rows (the first three methods in the list, the rest in the
 * grid), each adapted by bindingcollectionadapter2 from the view model's item bindings.
 */
public abstract class JhLoginActivityBinding extends ViewDataBinding {

// views

  public final JhPersonalCenterHeadViewBinding jhHeadLayout;

  public final RecyclerView jhLoginGrid;

  public final RecyclerView jhLoginList;

// variables

  @Bindable
  protected LoginViewModel mViewModel;



  /**
   * Arguments follow the field order, and the list and grid are both RecyclerViews, so passing
   * them the other way round would swap them without any error.
   */
  protected JhLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, JhPersonalCenterHeadViewBinding jhHeadLayout, RecyclerView jhLoginGrid, RecyclerView jhLoginList) {
    super(_bindingComponent, _root, _localFieldCount);

    this.jhHeadLayout = jhHeadLayout;
    this.jhLoginGrid = jhLoginGrid;
    this.jhLoginList = jhLoginList;

  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel) ;

}
